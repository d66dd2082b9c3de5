/*
 * Gson model of one menu entry read from JSON, where the keys "localizedKey", "iconName" and
 * "is_folded" fill title, icon and isFolded.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

/**
 * With every property defaulted, Kotlin emits a no-arg constructor, so entries missing a key keep
 * the default, such as isFolded false.
 */
data class MenuItem(
    @SerializedName("type")
    var type: MenuItemType? = null,
    @SerializedName("localizedKey")
    var title: String? = null,
    @SerializedName("iconName")
    var icon: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("is_folded")
    var isFolded: Boolean = false
)
