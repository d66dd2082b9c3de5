package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * One resource of a publication as the reading system processed it (the manifest's
 * "fp:processedResources" list): the resource's link and the length of its text.
 */
@JsonClass(generateAdapter = true)
data class ProcessedResource(
    val href: String,
    val textLength: Int
)
