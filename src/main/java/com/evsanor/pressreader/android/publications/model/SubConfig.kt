/*
 * Holds a nested mode and sort pair read by Gson, defaulting to List and Rate.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class SubConfig(
    @SerializedName("mode")
    var mode: Mode = Mode.List,
    @SerializedName("sort")
    var sort: Sort = Sort.Rate
)
