package app.search;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.Intrinsics;
import app.authorization.ServiceLocator;
import app.catalog.CatalogManagers;
import app.events.CatalogListing;
import app.events.ServicePair;
import app.events.ServiceState;
import bus.EventBus;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import disposables.DisposableHandle;
import disposables.Subscription2;
import functions.Consumer;
import lang.Unit;
import lists.Serial;
import mainthread.MainThreadScheduler;
import operators.ElementAtSingle;
import reactive.EventStream;
import schedulers.IoScheduler;
import sources.FromCallable;

import java.util.concurrent.Callable;

/**
 * Tracks catalog loading for search. Loading starts false, and every subscription goes into
 * disposables so that clear() cancels them together.
 */
public final class CatalogViewModel extends AndroidViewModel implements SearchUiState {

    public final Subscription2 disposables;

    public final MutableLiveData<Boolean> loading;

    public final MutableLiveData<SearchUiState.SearchStatus> events;

    public CatalogViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.disposables = new Subscription2();
        this.loading = new MutableLiveData<>();
        this.events = new MutableLiveData<>();
        this.loading.setValue(Boolean.FALSE);
        // An added service loads its catalog only when it is non-null and enabled. Events are
        // handled on the main thread.
        this.disposables.add(EventBus.channel.listen(ServicePair.class).observeOn(MainThreadScheduler.get()).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) {
                        ServicePair serviceAddedEvent = (ServicePair) o;
                        Intrinsics.checkNotNullExpressionValue(serviceAddedEvent, "serviceAddedEvent");
                        Service service = serviceAddedEvent.first;
                        if (service != null && service.enabled) {
                            CatalogViewModel catalogViewModel = CatalogViewModel.this;
                            Intrinsics.checkNotNullExpressionValue(service, "serviceAddedEvent.service");
                            CatalogViewModel.loadCatalogFor(catalogViewModel, service);
                        }
                    }
                }
        ));
        // Any service state change resets the status to Idle, whichever service changed.
        CatalogViewModel.this.disposables.add(EventBus.channel.listen(ServiceState.class)
                .observeOn(MainThreadScheduler.get())
                .subscribe(
                        new Consumer() {
                            @Override
                            public void accept(Object o) {
                                ServiceState it = (ServiceState) o;
                                CatalogViewModel catalogViewModel = CatalogViewModel.this;
                                Intrinsics.checkNotNullExpressionValue(it, "it");
                                Service service = it.service;
                                Intrinsics.checkNotNullExpressionValue(service, "it.service");
                                catalogViewModel.events.postValue(new SearchUiState.SearchStatus.Idle());
                            }
                        }));
    }

    /**
     * Does nothing when no catalog manager exists for the service. An updating catalog sets
     * loading to true and waits for the first CatalogListing event, with a listing for this
     * catalog as the default. A catalog that is not updating goes straight to Idle.
     */
    public static final void loadCatalogFor(CatalogViewModel viewModel, Service service) {
        CatalogManager catalog = CatalogManagers.find(service);
        if (catalog != null) {
            if (catalog.isUpdating()) {
                // postValue is used because this also runs from onRetry on the IO scheduler, off
                // the main thread.
                viewModel.loading.postValue(Boolean.TRUE);
                Subscription2 destroy = viewModel.disposables;
                EventStream catalogEvents = EventBus.channel.listen(CatalogListing.class);
                CatalogListing catalogListing = new CatalogListing(catalog, Serial.INSTANCE);
                ElementAtSingle listing =
                        new ElementAtSingle<>(catalogEvents, 0L, catalogListing);
                destroy.add(listing.observeOn(MainThreadScheduler.get())
                        .subscribe(new ServiceLoadCallback<>(catalog, viewModel,
                                catalog)));
            } else {
                Intrinsics.checkNotNullExpressionValue(catalog.service, "it.service");
                viewModel.events.postValue(new SearchUiState.SearchStatus.Idle());
            }
        }
    }

    @Override
    public LiveData getLoading() {
        return this.loading;
    }

    @Override
    public LiveData getStatus() {
        return this.events;
    }

    /**
     * Cancels every subscription added so far, including catalog loads still waiting.
     */
    @Override
    public void clear() {
        this.disposables.clear();
    }

    @Override
    public void onRetry() {
        // Looks up the selected service on the IO scheduler and reloads its catalog. With no
        // selected service nothing is loaded. The handle is kept so that clear() cancels it too.
        Callable<Unit> fn = new Callable() {
            @Override
            public Object call() {
                Service selected = ServiceLocator.getSelectedService("ServiceLocator.getInstance()");
                Unit unit;
                if (selected != null) {
                    loadCatalogFor(CatalogViewModel.this, selected);
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
                return unit;
            }
        };
        DisposableHandle disposable = new FromCallable<>(fn, 1)
                .subscribeOn(IoScheduler.IO).subscribe();
        disposables.add(disposable);
    }
}
