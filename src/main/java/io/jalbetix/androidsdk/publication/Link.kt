/*
 * A link with a required href and optional metadata; alternate and children nest further Link
 * lists, and every optional field defaults to null.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass
import text.Text

@JsonClass(generateAdapter = true)
data class Link(
    val href: String,
    val type: String? = null,
    val templated: Boolean? = null,
    val title: String? = null,
    val rel: List<String>? = null,

    val height: Int? = null,
    val width: Int? = null,
    val bitrate: Float? = null,
    val duration: Float? = null,
    val language: List<Text>? = null,
    val alternate: List<Link>? = null,
    val children: List<Link>? = null
)
