/*
 * Keeps a loading flag and a search status for a catalog screen, driven by service events from the
 * app's EventBus. Added enabled services and retries both go through loadCatalogFor. A catalog
 * that is still updating sets loading and waits for the first CatalogListing on the bus, while a
 * ready catalog or any service state event posts Idle. Every subscription goes into one
 * CompositeDisposable, so clear() stops the bus listeners and any pending wait together.
 */
package app.search;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.catalog.CatalogManagers;
import app.events.CatalogListing;
import app.events.ServicePair;
import app.events.ServiceState;
import app.bus.EventBus;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableElementAtSingle;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

import java.util.concurrent.Callable;

public final class CatalogViewModel extends AndroidViewModel implements SearchUiState {

    /**
     * Holds the two bus listeners from the constructor plus each catalog wait and retry task.
     */
    public final CompositeDisposable disposables;

    /**
     * Starts FALSE, becomes TRUE while a catalog update is awaited, and is set back to FALSE by
     * ServiceLoadCallback.
     */
    public final MutableLiveData<Boolean> loading;

    public final MutableLiveData<SearchUiState.SearchStatus> events;

    public CatalogViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.disposables = new CompositeDisposable();
        this.loading = new MutableLiveData<>();
        this.events = new MutableLiveData<>();
        this.loading.setValue(Boolean.FALSE);
        // Added services are handled on the main thread, and only when the pair's first service is
        // non-null and enabled.
        this.disposables.add(EventBus.INSTANCE.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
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
        // Any service state change resets the status to Idle, whatever the service. The not-null
        // check throws if the event carries no service.
        CatalogViewModel.this.disposables.add(EventBus.INSTANCE.listen(ServiceState.class)
                .observeOn(AndroidSchedulers.mainThread())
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
     * Called from the ServicePair listener on the main thread and from onRetry on an IO thread. It
     * writes through postValue, which LiveData accepts from any thread.
     */
    public static final void loadCatalogFor(CatalogViewModel viewModel, Service service) {
        CatalogManager catalog = CatalogManagers.get(service);
        // A service with no catalog manager leaves both loading and status unchanged.
        if (catalog != null) {
            if (catalog.isUpdating()) {
                viewModel.loading.postValue(Boolean.TRUE);
                CompositeDisposable destroy = viewModel.disposables;
                Observable catalogEvents = EventBus.INSTANCE.listen(CatalogListing.class);
                CatalogListing catalogListing = new CatalogListing(catalog, EmptyList.INSTANCE);
                // Takes element 0 of the bus stream, falling back to a listing of this catalog
                // with an empty list if the stream completes first. With that fallback,
                // ServiceLoadCallback sees the expected catalog and ends loading. If the first
                // listing is for another catalog, loading stays TRUE.
                ObservableElementAtSingle listing =
                        new ObservableElementAtSingle<>(catalogEvents, 0L, catalogListing);
                destroy.add(listing.observeOn(AndroidSchedulers.mainThread())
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

    @Override
    public void clear() {
        // CompositeDisposable.clear disposes every held subscription but leaves the container
        // usable, so later loadCatalogFor calls still register.
        this.disposables.clear();
    }

    @Override
    public void onRetry() {
        // Runs on Schedulers.io(). When no service comes back, the callable returns null and
        // nothing is loaded.
        Callable<Unit> fn = new Callable() {
            @Override
            public Object call() {
                Service selected = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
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
        Disposable disposable = new CompletableFromCallable(fn)
                .subscribeOn(Schedulers.io()).subscribe();
        disposables.add(disposable);
    }
}
