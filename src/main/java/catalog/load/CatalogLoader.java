/*
 * Loads a list of code strings for a service through an Rx pipeline and records each stage of that
 * load in nameState. newspapersState is not written here; ListReceiver, FilterCallback and
 * ErrorHandler fill it. The Single-returning loadNewspapers caches: once nameState is a Success,
 * later calls return that list without loading again. The callback form picks the active service,
 * subscribes, keeps the subscription in subscriptions and hands nameState to the callback when the
 * load ends.
 */
package catalog.load;

import android.content.Context;

import app.api.CatalogMapper;
import app.api.ListMapper;
import app.api.ResultMessageMapper;
import app.api.SuccessResultFilter;
import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.messages.ViewHelpers;
import app.search2.CatalogRepository;
import app.service.Resource;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableFlattenIterable;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableToListSingle;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class CatalogLoader {

    public final Context context;
    public final CatalogRepository repository;
    public final CompositeDisposable subscriptions;
    /**
     * Starts Idle, becomes Cached with a null value while a load runs, then holds Success with the
     * list or the state built by ViewHelpers.errorState.
     */
    public Resource<List<String>> nameState;
    /**
     * Starts Idle; the loaders in this class never set it, only the consumers in this package that
     * call setNewspapersState.
     */
    public Resource<List<CatalogItem>> newspapersState;

    public CatalogLoader(Context context) {

        this.context = context;
        this.repository = new CatalogRepository();
        this.subscriptions = new CompositeDisposable();
        this.nameState = new Resource.Idle<>();
        this.newspapersState = new Resource.Idle<>();
    }

    public final Single<List<String>> loadNewspapers(Service service) {
        final Resource nameState1 = nameState;
        // Cache hit: a Success state returns its stored list with no repository work, while Idle,
        // Cached or an error state starts a new load.
        if (nameState1 instanceof Resource.Success) {
            return Single.just((List<String>) nameState1.getValue());
        }

        AppComponent2 instance = AppComponent2.getInstance();
        // Loads with the all filter, then ListMapper flattens the result into single items and
        // CatalogMapper maps each one for the given service; concatMap keeps the source order.
        Single vellaLio = instance.getFilterRepository().load(NewspaperFiltersKt.createAllFilter());
        Observable items = vellaLio.flatMapObservable(ListMapper.instance)
                .concatMap(new CatalogMapper<>(service));
        // Only items accepted by SuccessResultFilter go on, and ResultMessageMapper turns each of
        // them into the string put in the list.
        ObservableFilter filtered = new ObservableFilter<>(items, SuccessResultFilter.INSTANCE);
        ObservableMap codes = new ObservableMap<>(filtered, ResultMessageMapper.INSTANCE);
        // 16 is only the starting capacity of the collecting list; longer results still fit
        // because the list grows.
        ObjectHelper.verifyPositive(16, "capacityHint");
        // The load runs on the io scheduler, and success or error is delivered on the main thread.
        Single codeList = new ObservableToListSingle<>(codes, 16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        SingleDoOnSubscribe withSubscribe = new SingleDoOnSubscribe<>(codeList, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposableHandle) {
                // Marks the load as running as soon as it is subscribed, so nameState holds no
                // list until the load ends.
                CatalogLoader.this.setNameState(new Resource.Cached<>(null, false));
            }
        });
        SingleDoOnSuccess withSuccess = new SingleDoOnSuccess<>(withSubscribe, new Consumer<List<String>>() {
            @Override
            public void accept(List<String> nameList) {
                CatalogLoader.this.setNameState(
                        new Resource.Success<>(nameList, false));
            }
        });
        // Because these hooks set nameState before the subscriber sees success or error, a
        // subscriber can read nameState and get the final state.
        return new SingleDoOnError<>(withSuccess, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                CatalogLoader.this.setNameState(ViewHelpers.errorState(t, CatalogLoader.this.context));
            }
        });
    }

    /**
     * Loads the names for the current service (as loadNewspapers(Service)); callback gets nameState once the
     * load ends, the list or the failure. No current service loads nothing.
     */
    public final void loadNewspapers(final kotlin.jvm.functions.Function1<? super Resource<List<String>>, kotlin.Unit> callback) {
        Service service = AppComponent2.getInstance().getActiveService();
        // With no active service nothing is subscribed and the callback is never called.
        if (service == null) {
            return;
        }
        // Both paths give the callback nameState rather than the raw list or throwable, since the
        // doOn hooks have already stored the outcome there.
        subscriptions.add(loadNewspapers(service).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> names) {
                callback.invoke(nameState);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                callback.invoke(nameState);
            }
        }));
    }

    public final void setNameState(Resource<List<String>> nameState) {
        this.nameState = nameState;
    }

    public final void setNewspapersState(Resource<List<CatalogItem>> newspapersState) {
        this.newspapersState = newspapersState;
    }

}
