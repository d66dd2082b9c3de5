/*
 * Declares what a library screen's view model offers: LiveData streams for publications, search
 * results, view state, errors, tab type and navigation, plus commands to refresh, filter, search
 * and change which publications are selected.
 */
package app.catalog2

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import app.model.Interest
import app.service.ErrorEvent
import app.service.Resource
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import images.ImageRequest
import onboarding.OnboardingItem

interface LibraryViewModel {
    fun getSelectedPublication(): LiveData<CatalogItem?>?

    fun refresh()
    fun getPublications(): LiveData<Resource<List<OnboardingItem<*>>>>

    fun openPublication(activity: Activity?, imageRequest: ImageRequest?, target: (Bitmap) -> Unit)
    fun setFilter(filter: String?)
    fun isPublicationSelected(publication: CatalogItem?): Boolean
    fun updatePublication(selected: Boolean, publication: CatalogItem?)
    fun updateInterest(interest: Interest)
    fun openSearch()
    fun hasSelection(): Boolean
    fun clearSelection()
    fun getViewState(): LiveData<ViewState>
    /**
     * Idle carries no data, while Inactive and Active carry an edit-mode flag. Only Active is a
     * data class, so two Active values with the same flag are equal, whereas Inactive instances
     * compare by identity.
     */
    sealed class ViewState {
        class Idle : ViewState()

        class Inactive(@JvmField val isEditMode: Boolean) : ViewState()

        data class Active(@JvmField val isEditMode: Boolean) : ViewState()
    }

    fun getError(): LiveData<ErrorEvent?>

    /**
     * Each tab carries a fixed integer value, 0 or 1.
     */
    enum class TabType(val value: Int) {
        Publications(0),
        PublicationsSearch(1);
    }

    fun getTabType(): LiveData<TabType?>

    fun getTitle(): String
    fun getSearchResults(): LiveData<Resource<List<OnboardingItem<*>>>>
    fun getNavigation(): LiveData<Navigation?>?

    sealed class Navigation {
        data class Finish(@JvmField val destination: String, @JvmField val isSkipped: Boolean) : Navigation()
    }
}
