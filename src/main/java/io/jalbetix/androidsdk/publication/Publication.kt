package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * A publication available for reading
 */
@JsonClass(generateAdapter = true)
data class Publication(
    /**
     * Book properties
     */
    val metadata: Metadata,

    val links: List<Link>,

    /**
     * List of the publication's main resources
     */
    val readingOrder: List<Link>,

    val resources: List<Link>?,

    /**
     * A list of link objects to the publication's table of contents.
     */
    val toc: List<Link>,

    /**
     * An ordered list of links, representing pagebreaks markers.
     */
    val pageList: List<Link>?,

    val landmarks: List<Link>?,
    val loa: List<Link>?,
    val loi: List<Link>?,
    val lot: List<Link>?,
    val lov: List<Link>?,

    @Json(name="fp:processedResources")
    val processedResources: List<ProcessedResource>?,

    @Json(name="fp:positionList")
    val positionList: List<Locator>?
)
