/*
 * Read-only view the collections screen gets of its view model: two LiveData streams, the cid, a
 * refresh trigger and the offline check.
 */
package collections2;

import androidx.lifecycle.LiveData;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import models.CollectionList;

public interface CollectionsContract {

    LiveData<Resource<CollectionList>> getCollectionsLiveData();

    String getCid();

    LiveData<Resource<CatalogItem>> getNewspapersLiveData();

    void refresh();

    boolean isOffline();
}
