package app.catalog3

import androidx.lifecycle.LiveData
import app.service.Resource
import app.sort.BundleItem

/**
 * The bundle list's state as the Kotlin view model (IssuesViewModel) declares it: properties under their
 * Kotlin names. BundleListViewModel extends it, so the view model's `override val`s land here; the
 * contract's getters (getResults, getTitleLive) are what the Java screens call.
 */
interface BundleListState {
    val results: LiveData<Resource<List<BundleItem<*>>>>
    val titleLive: LiveData<String>
}
