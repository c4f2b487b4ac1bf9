package ie.calronia.api.models.responses.dp

import g.b.c.y.c

/**
 * Holds only the user's identifiers and type; no token value is carried.
 */
data class TwoFATokenResponse(

        @c("userId")
        val userId: String,
        @c("userType")
        val userType: String,
        @c("uniqueId")
        val uniqueId: String
)
