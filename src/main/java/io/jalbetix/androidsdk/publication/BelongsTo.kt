/*
 * Holds optional series and collection lists of contributors, with a generated Moshi adapter.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BelongsTo(
    val series: List<Contributor>?,
    val collection: List<Contributor>?
)
