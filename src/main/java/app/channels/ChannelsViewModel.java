/*
 * Builds the channel list from two asynchronous results: the newspaper catalog held by a
 * CatalogLoader, and the followed sources fetched through a CatalogRepository. loadChannels starts
 * both loads. RefreshHandler and ResultHandler then call updateChannels, which publishes only once
 * both states are data or error. The output is a Resource with a flat list of header and source
 * items, followed sources first. refresh resets failed states to Idle before it reloads, and
 * onCleared disposes the subscriptions and clears both caches.
 */
package app.channels;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import catalog.load.CatalogLoader;
import catalog.load.ErrorHandler;
import catalog.load.ListReceiver;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.catalog.NewspaperFiltersKt;

import app.newspaper.CommonExtensionsKt;

import items.ChannelItem;

import kotlin.collections.EmptyList;

import app.di.AppComponent2;

import app.service.Resource;

import app.search2.CatalogRepository;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChannelsViewModel extends AndroidViewModel implements ChannelsSource {
    /**
     * Holds the catalog's newspapersState and nameState; the constructor may seed nameState from
     * the bundle.
     */
    public final CatalogLoader repository;
    /**
     * Fetches the followed newspapers; its cache is cleared after a failure in refresh and in
     * onCleared.
     */
    public final CatalogRepository disposables = new CatalogRepository();
    /**
     * Latest followed-sources result: Idle at first, then set to the value returned in
     * loadChannels, and overwritten by ResultHandler when the result arrives.
     */
    public Resource<List<CatalogItem>> channels;
    /**
     * Backs getChannels; it is written with setValue, which LiveData requires on the main thread.
     */
    public final MutableLiveData<Resource<List<ChannelItem<?>>>> channelsLiveData;

    public ChannelsViewModel(Application application, Bundle bundle) {
        super(application);
        this.repository = new CatalogLoader(application);
        this.channels = new Resource.Idle<>();
        this.channelsLiveData = new MutableLiveData<>();
        // The bundle must not be null. When it carries channel ids, they become a successful
        // nameState, so loadChannels treats the names as loaded.
        ArrayList<String> stringArrayList = bundle.getStringArrayList("CHANNEL_CIDS");
        if (stringArrayList != null) {
            this.repository.nameState = new Resource.Success<>(stringArrayList, false);
        }
        // If no service is available, loadChannels returns at once and the LiveData stays unset.
        loadChannels();
    }

    /**
     * Does nothing until both states are data or error, so an early callback cannot publish a
     * partial list. A failure in either state wins, with the catalog checked first. Otherwise each
     * catalog newspaper goes into the followed group when any followed item has an equal cid, else
     * into the other group. Example: catalog A, B, C with followed B gives [Header(following), B,
     * Header(other sources), A, C].
     */
    public static final void updateChannels(ChannelsViewModel channelsViewModel) {
        if (CommonExtensionsKt.isDataOrError(channelsViewModel.repository.newspapersState) && CommonExtensionsKt.isDataOrError(channelsViewModel.channels)) {
            Resource<List<CatalogItem>> newspapersState = channelsViewModel.repository.newspapersState;
            Resource failure;
            if (newspapersState instanceof Resource.Failure) {
                failure = (Resource.Failure) newspapersState;
            } else {
                Resource<List<CatalogItem>> channels = channelsViewModel.channels;
                if (channels instanceof Resource.Failure) {
                    failure = (Resource.Failure) channels;
                } else {
                    failure = null;
                }
            }
            if (failure != null) {
                channelsViewModel.channelsLiveData.setValue(failure.map(null));
            } else {
                MutableLiveData liveData = channelsViewModel.channelsLiveData;
                Resource<List<CatalogItem>> channels = channelsViewModel.channels;
                Object items;
                // A null list on either side yields an empty Success rather than a failure.
                if (channels != null) {
                    Iterable followed = (List<CatalogItem>) channels.getValue();
                    if (followed != null) {
                        Iterable newspapers = (List<CatalogItem>) channelsViewModel.repository.newspapersState.getValue();
                        if (newspapers != null) {
                            ArrayList arrayList = new ArrayList<>();
                            ArrayList arrayList2 = new ArrayList<>();
                            // Split the catalog into followed and other sources
                            for (CatalogItem item : (Iterable<CatalogItem>) newspapers) {
                                // Linear scan of the followed list for each catalog item; match
                                // ends as null when no cid is equal.
                                Iterator it = followed.iterator();
                                Object match;
                                do {
                                    if (!it.hasNext()) {
                                        match = null;
                                        break;
                                    }
                                    match = it.next();
                                } while (!Intrinsics.areEqual(((CatalogItem) match).cid, item.cid));
                                if (match != null) {
                                    arrayList.add(item);
                                } else {
                                    arrayList2.add(item);
                                }
                            }
                            ArrayList result = new ArrayList<>();
                            items = result;
                            // The "following" header is added only when at least one followed
                            // source exists.
                            if (!arrayList.isEmpty()) {
                                String title = CommonExtensionsKt.getAppString(channelsViewModel, R.string.following);
                                result.add(new ChannelItem.Header(title));
                                for (CatalogItem item : (ArrayList<CatalogItem>) arrayList) {
                                    result.add(new ChannelItem.Source(item));
                                }
                            }
                            if (!arrayList2.isEmpty()) {
                                // With no followed group above it, the remaining items are titled
                                // plainly as sources; otherwise they are titled as other sources.
                                String title = arrayList.isEmpty() ? CommonExtensionsKt.getAppString(channelsViewModel, R.string.channels_sources)
                                        : CommonExtensionsKt.getAppString(channelsViewModel, R.string.channels_other_sources);
                                result.add(new ChannelItem.Header(title));
                                for (CatalogItem item : (ArrayList<CatalogItem>) arrayList2) {
                                    result.add(new ChannelItem.Source(item));
                                }
                            }
                        } else {
                            items = EmptyList.INSTANCE;
                        }
                    } else {
                        items = EmptyList.INSTANCE;
                    }
                } else {
                    items = EmptyList.INSTANCE;
                }
                liveData.setValue(new Resource.Success<>(items, false));
            }
        }
    }

    @Override
    public LiveData getChannels() {
        return this.channelsLiveData;
    }

    @Override
    public void onCleared() {
        CatalogLoader catalogLoader = this.repository;
        catalogLoader.subscriptions.dispose();
        catalogLoader.repository.clear();
        this.disposables.clearCache();
    }

    /**
     * Returns without touching the LiveData when there is no service. Otherwise it publishes a
     * Cached(null) placeholder and reloads the catalog unless both newspapersState and nameState
     * are already Success. The favorites request runs on every call that passes the service check.
     */
    public final void loadChannels() {
        Service serviceLocator = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
        if (serviceLocator == null) {
            return;
        }
        this.channelsLiveData.setValue(new Resource.Cached<>(null, false));
        CatalogLoader catalogLoader = this.repository;
        if (!(CommonExtensionsKt.isSuccess(catalogLoader.newspapersState) && CommonExtensionsKt.isSuccess(catalogLoader.nameState))) {
            CatalogLoader catalogLoader2 = this.repository;
            RefreshHandler refreshHandler = new RefreshHandler(this);
            // ListReceiver and ErrorHandler both receive the RefreshHandler, which re-runs
            // updateChannels.
            catalogLoader2.subscriptions.add(catalogLoader2.loadNewspapers(serviceLocator).subscribe(new ListReceiver<>(catalogLoader2, refreshHandler, serviceLocator), new ErrorHandler<>(catalogLoader2, refreshHandler)));
        }
        ResultHandler resultHandler = new ResultHandler(this);
        // The returned Resource is stored at once; ResultHandler later replaces it with the
        // delivered result and triggers the merge.
        this.channels = this.disposables.getNewspapers(NewspaperFiltersKt.createFavoritesFilter(CollectionsKt.listOf(serviceLocator)), resultHandler);
    }

    @Override
    public void refresh() {
        CatalogLoader catalogLoader;
        CatalogLoader catalogLoader2 = this.repository;
        int i = (CommonExtensionsKt.isError(catalogLoader2.newspapersState) || CommonExtensionsKt.isError(catalogLoader2.nameState)) ? 1 : 0;
        if (i != 0) {
            catalogLoader = this.repository;
            if (CommonExtensionsKt.isError(catalogLoader.newspapersState)) catalogLoader.newspapersState = new Resource.Idle<>();
            if (CommonExtensionsKt.isError(catalogLoader.nameState)) catalogLoader.nameState = new Resource.Idle<>();
        }
        if (this.channels instanceof Resource.Failure) {
            this.channels = new Resource.Idle<>();
            this.disposables.clearCache();
        }
        loadChannels();
    }
}
