/*
 * Supplies the ordered list of sections for the publications hub and chooses which list applies.
 * The pubHubConfiguration getter reads the app config flag on every access, returning the layout
 * parsed from a raw resource when the flag is set and the hard-coded default otherwise. Each
 * resource-backed layout reads its raw file once, on first use, and passes the text to parse. The
 * service locator's context must be ready before that first access.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.lnc.android.R
import app.di.AppComponent2
import app.di.AppComponent2 as ServiceLocator
import util.FileUtil

data class PubHubConfiguration(val items: List<Section>) {
    companion object {
        val pubHubConfiguration: PubHubConfiguration
            get() = if (AppComponent2.getInstance().getConfig().settings.isEnabled) oem_explorer else default

        /**
         * Ten sections in fixed order; CategoryButtons is the only one that hides its title.
         */
        val default: PubHubConfiguration = PubHubConfiguration(
                listOf(
                        Section(Type.Recommended, sort = Sort.Order),
                        Section(Type.HotSpot, sort = Sort.Order),
                        Section(Type.MyPublications, sort = Sort.Date),
                        Section(Type.TopNewspapers, sort = Sort.Rate),
                        Section(Type.TopMagazines, sort = Sort.Rate),
                        Section(Type.Books, sort = Sort.Rate),
                        Section(Type.LinkedServices, sort = Sort.Alpha),
                        Section(Type.RecentlyRead, sort = Sort.Date),
                        Section(Type.CategoryButtons, sort = Sort.Alpha, show_title = false),
                        Section(Type.Categories, sort = Sort.Alpha)
                )
        )

        /**
         * If reading or parsing throws, lazy keeps no value and retries on the next access.
         */
        val oem_explorer: PubHubConfiguration by lazy {
            ServiceLocator.getInstance().context.resources.openRawResource(R.raw.pubhub_config).use { parse(FileUtil.readStream(it).toString()) }
        }

        val oem_home: PubHubConfiguration by lazy {
            ServiceLocator.getInstance().context.resources.openRawResource(R.raw.home_config).use { parse(FileUtil.readStream(it).toString()) }
        }

        // Accepts either a single section object or an array of sections
        fun parse(json: String): PubHubConfiguration {
            return when {
                // Empty text yields a configuration with no sections rather than reaching Gson.
                json.isEmpty() -> PubHubConfiguration(emptyList())
                // A leading brace means a single section object, wrapped into a one-element list;
                // leading whitespace sends the text to the array branch instead.
                json.startsWith("{") -> PubHubConfiguration(listOf(Gson().fromJson<Section>(json, Section::class.java)))
                else -> {
                    // The anonymous TypeToken subclass keeps the List<Section> element type at
                    // runtime so Gson builds Section objects.
                    val typeToken = object : TypeToken<List<Section>>() {}.type
                    PubHubConfiguration(Gson().fromJson(json, typeToken))
                }
            }
        }
    }
}
