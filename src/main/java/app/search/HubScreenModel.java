package app.search;

import androidx.lifecycle.LiveData;

import app.catalog4.GenreViewContract;
import app.newspaper.ReaderActivity;
import com.evsanor.pressreader.android.core.Service;

/**
 * The publications hub screen under its view model's own names (PublicationsHubViewModel);
 * HubScreen gives the controller's names for the same members.
 */
public interface HubScreenModel {
    GenreViewContract getBooksModel();

    androidx.lifecycle.MutableLiveData<Boolean> getShouldRequestPermissionForGiftBanner();

    androidx.lifecycle.MutableLiveData<app.filters.FilterBase> getNavigation();

    void clearAll();

    String getImagesUrl();

    androidx.lifecycle.MutableLiveData<Service> getSelectedService();

    LiveData<Boolean> getShowDialog();

    void openFeaturedDocument(int documentId, String issueId, ReaderActivity owner);

    String getSelectedId();

    LiveData<FilterContract.FilterData> getFilterPanel();

    androidx.lifecycle.MutableLiveData<Boolean> getShowProgress();
}
