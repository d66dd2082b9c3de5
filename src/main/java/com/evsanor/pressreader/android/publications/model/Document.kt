/*
 * A publication document as nested immutable values that Moshi reads and writes as JSON through
 * generated adapters. A document holds an optional thumbnail and an optional list of formats, each
 * format holds pages, each page holds elements, and each element holds rectangular areas given as
 * Double coordinates.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

/**
 * Only id and title are non-null at this level; id is typed Any, so Moshi's object adapter accepts
 * any JSON value there, and a JSON number arrives as a Double.
 */
@JsonClass(generateAdapter = true)
data class Document(
    val id: Any,
    val title: String,
    val language: String?,
    val readingDirection: String?,
    val ownerId: Int?,
    val thumbnail: Thumbnail?,
    val formats: List<Format>?
) {
    @JsonClass(generateAdapter = true)
    data class Thumbnail(val width: Int?, val height: Int?, val imageId: String?)

    @JsonClass(generateAdapter = true)
    data class Format(
        val contentType: String?,
        val contentId: String?,
        val contentLength: Int?,
        val pages: List<Page>?
    ) {
        @JsonClass(generateAdapter = true)
        data class Page(
            val pageNumber: Int,
            val width: Int,
            val height: Int,
            val imageId: String?,
            val elements: List<Element>?
        )

        @JsonClass(generateAdapter = true)
        data class Element(
            val url: String,
            val type: String,
            val areas: List<Area>
        )

        @JsonClass(generateAdapter = true)
        data class Area(
            val x: Double,
            val y: Double,
            val width: Double,
            val height: Double
        )
    }
}
