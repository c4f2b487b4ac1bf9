package ie.calronia.api.models.requests

import g.b.c.y.c

/**
 * Both tokens default to null, but intent alone has a non-null default.
 */
data class WelraVoAccessTokenRequest(
    @field: c("access-token")
    val accessToken: String? = null,
    @field: c("n-refresh-token")
    val refreshToken: String? = null,
    @field: c("intent")
    val intent:  String? = ""
    )
