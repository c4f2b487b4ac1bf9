package ie.calronia.api.models.responses.app2app

import g.b.c.y.c

/**
 * Only the header title is read from this response.
 */
data class ScaAuthenticateResponse(
        @c("HeaderTitle")
        val headerTitle: String
)
