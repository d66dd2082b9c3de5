package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

import text.Text

/**
 * value may be null; NonLocalizedJsonAdapter reads a null or missing "value" back as null.
 */
@JsonClass(generateAdapter = true)
data class NonLocalized(
    val value: String?
): Text()
