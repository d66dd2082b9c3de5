/*
 * Builds a lowercase catalog link from an optional filter and search query and reports it to the
 * analytics tracker as a catalog screen view.
 */
package app.navigation3

import android.app.Activity
import android.text.TextUtils
import app.di.AppComponent2 as ServiceLocator
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Locale

class CatalogRouter {
    companion object {
        fun openCatalog(activity: Activity, filter: NewspaperFilter?, query: String?) {
            val sb = StringBuilder()
            var path: String? = null
            if (filter != null) {
                // fall back to the title when the filter has no path
                path = if (TextUtils.isEmpty(filter.path)) filter.title else filter.path
            }
            // A path of "all" adds no segment, the same as a missing or empty path.
            val isRoot = "all" == path
            if (!isRoot && path != null && path.isNotEmpty()) {
                sb.append("/").append(path)
            }
            if (query != null && query.isNotEmpty()) {
                sb.append("/").append("filter=").append(query)
            }
            // With no usable path and no query the link is just "/"; a filter path "News" with
            // query "Tech" gives "/news/filter=tech".
            if (sb.isEmpty()) {
                sb.append("/")
            }
            // keep the link at most 100 characters long
            val storageScreenDeedLink = sb.toString().lowercase(Locale.US)
            // coerceAtMost keeps the end index within bounds for links shorter than 100
            // characters.
            val shrinkedLink = storageScreenDeedLink.substring(0, storageScreenDeedLink.length.coerceAtMost(100))
            val appComponent = ServiceLocator.getInstance()
            appComponent.analyticsTracker.trackCatalogScreen(activity, shrinkedLink)
        }
    }
}
