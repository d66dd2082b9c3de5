package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

import text.Text

/**
 * value may be null here, but NonLocalizedJsonAdapter reads back only a non-null "value".
 */
@JsonClass(generateAdapter = true)
data class NonLocalized(
    val value: String?
): Text()
