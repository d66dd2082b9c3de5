/*
 * Holds a decoded hot-spot response: an optional list of featured content plus optional paging
 * counts.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedContentHotSpotResponse(
    val items: List<FeaturedContent>?,
    val meta: Meta?
) {
    data class Meta(
        val totalCount: Int?,
        val offset: Int?,
        val limit: Int?
    )
}
