package ie.calronia.api.models.requests.servicemesh

import g.b.c.y.c

/**
 * Carries only an access token, with no separate refresh token field.
 */
data class SMRefreshTokenRequest(
        @c("access_token")
        val accessToken: String
)
