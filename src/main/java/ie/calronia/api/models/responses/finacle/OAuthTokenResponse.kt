package ie.calronia.api.models.responses.finacle

import g.b.c.y.c

/**
 * In an OAuth 2.0 token response, expires_in is the token lifetime in seconds, not an absolute
 * time.
 */
data class OAuthTokenResponse(
    @c("token_type")
    val tokenType: String,
    @c("access_token")
    val accessToken: String,
    @c("expires_in")
    val expiresIn: Long
)
