/*
 * Groups region entries under one title, as held in a search result's regions.
 */
package com.evsanor.pressreader.android.publications.model

data class RegionsInfo(
    val title: String,
    val regions: List<Region>
)
