/*
 * Reads the menu from a raw JSON resource once and splits it between the nav bar and an overflow
 * list. The nav bar gets the first unfolded items plus a final MORE entry; the overflow list gets
 * the rest of the unfolded items, then all folded ones. Both getters return null unless the build
 * params report a menu config.
 */
package com.evsanor.pressreader.android.publications.model

import android.util.TypedValue
import app.di.AppComponent2 as ServiceLocator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.lnc.android.R
import util.FileUtil

data class NavBarConfiguration(
    val items: List<MenuItem>
) {
    companion object {
        /**
         * Parsed only on first access; after that every getter reuses the same list.
         */
        private val config by lazy {
            ServiceLocator.getInstance().run{
                context.resources.openRawResource(R.raw.app_menu).use {
                    parse(FileUtil.readStream(it).toString())
                }
            }
        }

        private fun parse(json: String) =
            if (json.isEmpty()) NavBarConfiguration(emptyList())
            else {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds MenuItem
                // objects.
                val typeToken = object : TypeToken<List<MenuItem>>() {}.type
                Gson().fromJson<List<MenuItem>>(json, typeToken).let {
                    NavBarConfiguration(it)
                }
            }

        fun getNavBarItems(): MutableList<MenuItem>? =
            if (isConfigExists()) mutableListOf<MenuItem>().apply {
                val maxItemsNumber = ServiceLocator.getInstance().context.run {
                    val outValue = TypedValue()
                    resources.getValue(R.integer.max_nav_bar_items, outValue, true)
                    outValue.data
                }
                // One slot is kept for MORE: with a maximum of 5, four unfolded items are taken,
                // then MORE.
                addAll(config.items.filter { !it.isFolded }.take(maxItemsNumber -1))
                add(MenuItem(MenuItemType.MORE, null, null, null, false))
            }
        else null

        // Unfolded items that do not fit into the nav bar, followed by the folded ones
        fun getFoldedItems(): MutableList<MenuItem>? =
            if (isConfigExists()) mutableListOf<MenuItem>().apply {
                val maxItemsNumber = ServiceLocator.getInstance().context.run {
                    val outValue = TypedValue()
                    resources.getValue(R.integer.max_nav_bar_items, outValue, true)
                    outValue.data
                }
                // Dropping the same count as the nav bar takes makes the lists complementary: six
                // unfolded items with a maximum of 5 leaves two here.
                addAll(config.items.filter { !it.isFolded }.drop(maxItemsNumber - 1))
                addAll(config.items.filter { it.isFolded })
            }
            else null

        /**
         * Both getters check this before touching config, so the resource is read only when this
         * is true.
         */
        fun isConfigExists() = ServiceLocator.getInstance().appConfig.oemBuildParams.isNavBarConfigExists
    }
}
