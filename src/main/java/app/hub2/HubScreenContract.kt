/*
 * Declares what a hub screen's view model offers its UI: observable LiveData for categories,
 * download status, errors, favorites visibility and one-off actions, plus plain snapshot values
 * such as the newspaper list, feed settings and offline or signed-in state, and commands to
 * dismiss a dialog, refresh, reload or build a per-service newspaper filter.
 */
package app.hub2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog5.IssueDatesLoader
import app.service.Resource
import app.service.StateFlag
import app.publication.model.PublicationData
import app.settings2.AppConfig
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

interface HubScreenContract {
    val categories: LiveData<Resource<List<String>>>
    /**
     * Mutable, unlike the other streams, so the screen can write the selected position back into
     * the view model.
     */
    val currentPosition: MutableLiveData<Int>
    val downloadStatus: LiveData<Resource<Boolean>>
    val errors: LiveData<Resource<PublicationData>>
    val favoritesVisibility: LiveData<Boolean>
    val actions: LiveData<HubAction>
    val newspapers: List<HubItem.Newspaper>
    val settings: AppConfig.NewsFeedType
    val tracker: IssueDatesLoader
    val isOffline: Boolean
    val isSignedIn: Boolean

    fun dismissDialog()
    fun newspaperFilter(service: Service): NewspaperFilter
    fun refresh()
    fun reload()

    /**
     * Sealed, so an observer of actions can handle both cases in an exhaustive when.
     */
    sealed class HubAction : StateFlag(){
       class HubActionDismiss: HubAction()
       class HubActionRefresh: HubAction()
    }
}
