/*
 * Contract for the publications hub screen, joining the filter data of FilterContract with
 * HubScreenModel. It exposes the hub items as a Resource list, and sign-in, subscription and
 * service state as writable LiveData. It takes commands to open items or regions in a
 * ReaderActivity, refresh the catalog or rebuild the hub.
 */
package app.search;

import androidx.lifecycle.LiveData;

import app.catalog4.GenreViewContract;
import app.newspaper.ReaderActivity;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.List;

public interface HubScreen extends FilterContract, HubScreenModel {
    void dismissDialog();

    GenreViewContract getCatalogController();

    String getCountry();

    androidx.lifecycle.MutableLiveData<Boolean> getHasSubscription();

    LiveData<Resource<List<HubItemView<?>>>> getHubItems();

    androidx.lifecycle.MutableLiveData<Boolean> getIsSignedIn();

    LiveData<Boolean> getIsRefreshing();

    LiveData<Boolean> getIsRegionsLoaded();

    String getLanguage();

    androidx.lifecycle.MutableLiveData<Service> getService();

    void openItem(int i, String str, ReaderActivity readerActivity);

    void openRegion(int i, ReaderActivity readerActivity);

    void refreshCatalog();

    void reloadHub();

    /** A trial has started from the hub: the hub is built again (its trial banner and access change). */
    default void onTrialStarted() {
        reloadHub();
    }
}
