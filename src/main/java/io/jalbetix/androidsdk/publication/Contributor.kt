/*
 * A contributor with a required Text name and optional identifier, sortAs, roles and links.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass
import text.Text

@JsonClass(generateAdapter = true)
data class Contributor(
    val name: Text,
    val identifier: String?, 
    val sortAs: String?, 
    val role: List<String>?,
    val links: List<Link>?
)
