/*
 * Holds a decoded recommendations response: an optional list of featured publications plus
 * optional total, offset and limit.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedContentRecommendedResponse(
    val items: List<FeaturedContent.FeaturedContentPublication>?,
    val meta: Meta?
) {
    data class Meta(
        val totalCount: Int?,
        val offset: Int?,
        val limit: Int?
    )
}
