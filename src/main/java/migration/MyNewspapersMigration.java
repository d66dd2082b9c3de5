/*
 * Copies the followed publications of one account to a target service. Two GetMyNewspapers
 * requests run, one on the current service with the source cid and one on the target service with
 * no cid. Their cid lists are zipped, and the strategy decides which source list goes on.
 * PublicationsMapper then follows each cid in that list on the target service. All of this runs on
 * the computation scheduler.
 */
package migration;

import app.api.CidListMapper;
import app.api.NewspaperSubscriptions;
import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import kotlin.collections.EmptyList;

/**
 * Loads publications from user accounts by the given cid. Then subscribes publications to the
 * target account according to the current migration strategy.
 */
public final class MyNewspapersMigration implements Migration {

    public final MigrationStrategy strategy;

    public MyNewspapersMigration(MigrationStrategy strategy) {
        Intrinsics.checkNotNullParameter(strategy, "strategy");
        this.strategy = strategy;
    }

    @Override
    public io.reactivex.Completable migrate(final String cid, final Service service) {
        AppComponent2 component = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
        component.getFilterRepository();
        AppComponent2 component2 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component2, "ServiceLocator.getInstance()");
        AppComponent2 component3 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component3, "ServiceLocator.getInstance()");
        ApiRequest activeServiceRequest = new ApiRequest(component3.getServiceRepository().getCurrentService(), "mynewspapers/GetMyNewspapers");
        activeServiceRequest.cid = cid;
        Single currentPublicationsSingle = activeServiceRequest.execute().map(CidListMapper.INSTANCE);
        AppComponent2 component4 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component4, "ServiceLocator.getInstance()");
        component4.getFilterRepository();
        AppComponent2 component5 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component5, "ServiceLocator.getInstance()");
        ApiRequest accountRequest = new ApiRequest(service, "mynewspapers/GetMyNewspapers");
        // A null cid makes this request read the target service's own list, not the source
        // account's.
        accountRequest.cid = null;
        // The zip waits for both lists, so no strategy choice is made until both requests have
        // succeeded.
        currentPublicationsSingle = Single.zip(currentPublicationsSingle, accountRequest.execute().map(CidListMapper.INSTANCE), new io.reactivex.functions.BiFunction() {
            @Override
            public Object apply(Object o, Object o2) {
                List fromPublications = (List) o;
                List<String> toPublications = (List<String>) o2;

                Intrinsics.checkNotNullParameter(fromPublications, "fromPublications");
                Intrinsics.checkNotNullParameter(toPublications, "toPublications");
                MigrationStrategy strategy = MyNewspapersMigration.this.strategy;
                // With source [a, b] and target [b, c], Overwrite first calls subscribeByCid with
                // false for b and c and then passes [a, b] on, Merge passes [a, b] on and leaves
                // the target list alone, and Skip passes an empty list, so nothing is followed.
                switch (strategy) {
                    case Overwrite:
                        for (String cid2 : toPublications) {
                            // blockingAwait waits for each call to finish on the thread that runs
                            // the zip function before the next cid is handled.
                            new NewspaperSubscriptions().subscribeByCid(service, cid2, false).blockingAwait();
                        }
                        break;
                    case Merge:
                        break;
                    default:
                        // Skip is the only enum value that reaches this default branch, and the
                        // empty list makes the flatMap below complete at once.
                        fromPublications = EmptyList.INSTANCE;
                        break;
                }
                return fromPublications;
            }
        });
        PublicationsMapper publicationsMapper = new PublicationsMapper<>(service);
        return currentPublicationsSingle.flatMapCompletable(publicationsMapper).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }
}
