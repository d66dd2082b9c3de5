/*
 * Sends an analytics event when the user settles on a page of the publication details pager. Only
 * onPageSelected acts, and the scroll callbacks are empty. It turns the position into a
 * PublicationPage through the adapter's page list, then calls the matching tracker method with the
 * fragment's activity.
 */
package app.publications

import androidx.viewpager.widget.ViewPager
import app.di.AppComponent2 as ServiceLocator
import com.evsanor.pressreader.android.publications.adapter.PublicationPagerAdapter as PublicationDetailsPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.PublicationPagerAdapter.PublicationPage

class PagerChangeListener(val hubFragment: PublicationDetailsFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {

        // viewPager must be non-null and hold a PublicationPagerAdapter, or the !! or the cast
        // throws.
        val adapter = hubFragment.viewPager!!.adapter as PublicationDetailsPagerAdapter
        // The position indexes adapter.pages directly, so that list must be in the same order as
        // the pages the pager shows.
        when(adapter.pages[position]) {
            PublicationPage.IssueDate -> {
                // No event is sent when the fragment has no activity.
                hubFragment.activity?.apply {
                    ServiceLocator.getInstance()
                        .analyticsTracker
                        .onIssueDateSelected(this)

                }
            }
            PublicationPage.OnlineStories -> {
                hubFragment.activity?.apply {
                    ServiceLocator.getInstance()
                        .analyticsTracker
                        .onOnlineStoriesSelected(this)
                }
            }
            PublicationPage.SupplementsView -> {
                hubFragment.activity?.apply {
                    ServiceLocator.getInstance()
                        .analyticsTracker
                        .onSupplementsSelected(this)
                }
            }
            PublicationPage.EditionsView -> {
                hubFragment.activity?.apply {
                    ServiceLocator.getInstance()
                        .analyticsTracker
                        .onSupplementsSelected(this)
                }
            }
            else -> {
            }
        }
    }
}
