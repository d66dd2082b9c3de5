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

import rx.RxObservable;
import rx.RxSingle;
import rx.android.MainThreadScheduler;
import rx.disposables.DisposableHandle;
import rx.disposables.Subscription2;
import rx.functions.Consumer;
import rx.internal.ObjectChecks;
import rx.mixed.FlattenIterableObservable;
import rx.observable.FilterObservable;
import rx.observable.MapObservable;
import rx.observable.ToListSingle;
import rx.schedulers.IoScheduler;
import rx.single.DoOnErrorSingle;
import rx.single.DoOnSubscribeSingle;
import rx.single.DoOnSuccessSingle;

/**
 * Holds the name and newspaper load states; both start as Idle and are replaced only through the
 * setters.
 */
public final class CatalogLoader {

    public final Context context;
    public final CatalogRepository repository;
    public final Subscription2 subscriptions;
    public Resource<List<String>> nameState;
    public Resource<List<CatalogItem>> newspapersState;

    public CatalogLoader(Context context) {

        this.context = context;
        this.repository = new CatalogRepository();
        this.subscriptions = new Subscription2();
        this.nameState = new Resource.Idle<>();
        this.newspapersState = new Resource.Idle<>();
    }

    /**
     * Returns the stored list once a Success is held. Otherwise it loads all newspapers, maps each
     * through CatalogMapper, keeps successful results, and collects their messages into a list.
     * The work runs on io and delivers on the main thread.
     */
    public final RxSingle<List<String>> loadNewspapers(Service service) {
        final Resource nameState1 = nameState;
        // Only Success short-circuits, so a call while another load is running, or after a
        // failure, starts a new load.
        if (nameState1 instanceof Resource.Success) {
            return RxSingle.just(nameState1.getValue());
        }

        AppComponent2 instance = AppComponent2.getInstance();
        RxSingle vellaLio = instance.getArticleProvider().load(NewspaperFiltersKt.createAllFilter());
        RxObservable items = new FlattenIterableObservable<>(vellaLio, ListMapper.instance)
                .map(new CatalogMapper<>(service));
        FilterObservable filtered = new FilterObservable<>(items, SuccessResultFilter.INSTANCE);
        MapObservable codes = new MapObservable<>(filtered, ResultMessageMapper.INSTANCE);
        // 16 is only the initial list capacity, not a limit, and the hint must be positive.
        ObjectChecks.verifyPositive(16, "capacityHint");
        RxSingle codeList = new ToListSingle<>(codes, 16)
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread());
        // This sits outside subscribeOn, so the null-valued Cached state is set on the subscribing
        // thread before the io work starts.
        DoOnSubscribeSingle withSubscribe = new DoOnSubscribeSingle<>(codeList, new Consumer<DisposableHandle>() {
            @Override
            public void accept(DisposableHandle disposableHandle) {
                CatalogLoader.this.setNameState(new Resource.Cached<>(null, false, 3));
            }
        });
        // Success and error handlers come after observeOn, so nameState is updated on the main
        // thread.
        DoOnSuccessSingle withSuccess = new DoOnSuccessSingle<>(withSubscribe, new Consumer<List<String>>() {
            @Override
            public void accept(List<String> nameList) {
                CatalogLoader.this.setNameState(
                        new Resource.Success<>(nameList, false, 2));
            }
        });
        // An error state is not Success, so the next call loads again instead of returning it.
        return new DoOnErrorSingle<>(withSuccess, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                CatalogLoader.this.setNameState(ViewHelpers.errorState(t, CatalogLoader.this.context));
            }
        });
    }

    public final void setNameState(Resource<List<String>> nameState) {
        this.nameState = nameState;
    }

    public final void setNewspapersState(Resource<List<CatalogItem>> newspapersState) {
        this.newspapersState = newspapersState;
    }

}
