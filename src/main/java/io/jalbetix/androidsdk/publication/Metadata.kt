/*
 * Holds a publication's descriptive metadata as one immutable value in which only title is
 * non-null, and MetadataJsonAdapter maps each property to the JSON key of the same name, except
 * type, which uses "@type".
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

import text.Text

import com.squareup.moshi.Json

/**
 * Moshi finds this class's adapter by the name MetadataJsonAdapter in the same package, so that
 * class has to keep matching these properties.
 */
@JsonClass(generateAdapter = true)
data class Metadata(
    val title: Text,
    val subtitle: Text?,
    val identifier: String?,
    @Json(name = "@type")
    val type: String?,
    val published: String?,
    val modified: String?,
    val language: List<String>?,
    val sortAs: String?,
    val author: List<Contributor>?,
    val translator: List<Contributor>?,
    val editor: List<Contributor>?,
    val artist: List<Contributor>?,
    val illustrator: List<Contributor>?,
    val letterer: List<Contributor>?,
    val penciler: List<Contributor>?,
    val colorist: List<Contributor>?,
    val inker: List<Contributor>?,
    val narrator: List<Contributor>?,
    val contributor: List<Contributor>?,
    val publisher: List<Contributor>?,
    val imprint: List<Contributor>?,
    val subject: List<Subject>?,
    val readingProgression: String?,
    val description: String?,
    val duration: Float?,
    val numberOfPages: Int?,
    val abridged: Boolean?,
    val belongsTo: BelongsTo?
)
