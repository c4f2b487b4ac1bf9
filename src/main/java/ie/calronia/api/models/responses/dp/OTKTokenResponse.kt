package ie.calronia.api.models.responses.dp

import g.b.c.y.c

/**
 * expiresIn is held as a String, so callers must parse it before use.
 */
data class OTKTokenResponse(
        @c("access_token")
        val accessToken: String,
        @c("token_type")
        val tokenType: String,
        @c("expires_in")
        val expiresIn: String,
        @c("scope")
        val scope: String,
        @c("id_token")
        val idToken: String,
        @c("id_token_type")
        val idTokenType: String
)
