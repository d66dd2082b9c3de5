/*
 * Models a featured item as one of three subtypes. Each subtype fixes its own type tag, which is
 * kept in a field annotated with the JSON name "type".
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.Json

sealed class FeaturedContent(@field:Json(name = "type") val type: FeaturedContentHotSpotType) {

    enum class FeaturedContentHotSpotType {
        @Json(name = "Publication") PUBLICATION,
        @Json(name = "Document") DOCUMENT,
        EMPTY
    }

    data class FeaturedContentPublication(val id: String?, val data: FeaturedPublication) : FeaturedContent(FeaturedContentHotSpotType.PUBLICATION)

    data class FeaturedContentDocument(val id: String?, val data: Document) : FeaturedContent(FeaturedContentHotSpotType.DOCUMENT)

    class FeaturedContentEmpty : FeaturedContent(FeaturedContentHotSpotType.EMPTY)
}
