/*
 * Gives each search result tab its title. The tab position indexes the adapter's visible result
 * types with duplicates removed, and each type maps to a string resource read through the
 * adapter's context.
 */
package app.publications

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter.SearchResultType

class TabTitleConfigurator(private val adapter: SearchPagerAdapter) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val context = adapter.context as Context
        // distinct keeps the first occurrence of each type in order. For example, [All,
        // Publications, All, Articles] becomes [All, Publications, Articles], so position 2 gets
        // the Articles title.
        val type = adapter.visibleTypes.distinct()[position]
        val titleRes: Int = when (type) {
            SearchResultType.All -> R.string.all
            SearchResultType.Publications -> R.string.local_store_title
            SearchResultType.Articles -> R.string.stories
            SearchResultType.Interests -> R.string.userinterests_title
        }
        tab.text = context.resources.getString(titleRes)
    }
}
