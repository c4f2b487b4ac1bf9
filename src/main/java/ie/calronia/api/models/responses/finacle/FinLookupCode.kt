package ie.calronia.api.models.responses.finacle

import g.b.c.y.c

/**
 * As a data class, equality and hashing use all three fields.
 */
data class FinLookupCode(
    @c("codeType")
    val codeType: String,
    @c("cmCode")
    val cmCode: String,
    @c("codeDescription")
    val codeDescription: String
)
