/*
 * Holds three optional strings, each defaulting to null.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Text (
    val before: String? = null,
    val after: String? = null,
    val highlight: String? = null
)
