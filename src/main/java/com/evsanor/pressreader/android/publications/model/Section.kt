/*
 * Holds one publications section's display settings as Gson reads them from the JSON keys named in
 * the annotations. Every property has a default, so Kotlin also emits a no-argument constructor
 * that Gson can use, and any key absent from the input keeps its default here.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

data class Section(
    @SerializedName("type")
    var type: Type = Type.All,
    @SerializedName("mode")
    var mode: Mode = Mode.List,
    @SerializedName("sort")
    var sort: Sort = Sort.Rate,
    @SerializedName("show_title")
    var show_title: Boolean = true,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("title_loc_key")
    var title_res_key: String? = null,
    @SerializedName("see_all")
    var seeAll: Boolean = true,
    @SerializedName("cid")
    var cidFilter: CidFilter? = null,
    @SerializedName("is_combined")
    var isCombined: Boolean = false,
    @SerializedName("sub_config")
    var subConfig: SubConfig? = null
)
