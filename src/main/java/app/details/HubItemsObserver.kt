/*
 * Turns a resource of catalog items into rows for the publication details grid. Each item becomes
 * a newspaper publication row. Header rows are then put in front according to the contract's
 * paging and subscription state, and the list is pushed to the adapter together with the
 * resource's enabled flag.
 */
package app.details

import androidx.lifecycle.Observer
import app.publications.ui.PublicationDetailsGridAdapter as PublicationDetailsGridPagedAdapter
import app.search.PublicationDetailsContract
import app.service.Resource
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class HubItemsObserver<T>(
        private val publicationDetailsView: PublicationDetailsView,
        private val settings: PublicationDetailsContract
) : Observer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: T) {
        (value as Resource<List<CatalogItem>>?)?.let { data ->
            val adapter = (publicationDetailsView.itemsRecycler.adapter as PublicationDetailsGridPagedAdapter)
            val hubItems = data.value?.map<CatalogItem, HubItemView<*>> { HubItemView.Publication(HubItem.Newspaper(it, false)) }?.toMutableList()
            hubItems?.let {
                // Both headers go in at index 0, so when both apply the auto-download header ends
                // up above the service selection header.
                if (settings.hasMorePages()) {
                    it.add(0, HubItemView.ServiceSelectionHeader())
                }
                if (settings.isSubscribed()) {
                    it.add(0, HubItemView.AutoDownloadHeader())
                }
            }
            // If the resource has no value, the adapter receives null rather than an empty list.
            adapter.hubItems = hubItems
            adapter.pagingEnabled = data.enabled
        }
    }
}
