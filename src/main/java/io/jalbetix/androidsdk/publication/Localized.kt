/*
 * A Text form holding string-to-string entries, with a generated Moshi adapter.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass
import text.Text

@JsonClass(generateAdapter = true)
data class Localized(val entries: Map<String, String>): Text()
