/*
 * Interface the collection screen codes against. It observes the article, catalog and profile
 * LiveData streams, reads the collection and cid, and calls retry to start the profile load again.
 */
package app.collection2;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import models.CollectionList;

import app.service.Resource;

public interface CollectionViewContract {

    LiveData<Resource<CollectionList>> getArticles();

    Collection getCollection();

    void retry();

    String getCid();

    LiveData<Resource<CatalogItem>> getCatalogState();

    boolean isFilterRestricted();

    LiveData<Resource<String>> getProfileState();

}
