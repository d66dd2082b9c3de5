package migration;

import app.api.CidListMapper;
import app.api.NewspaperSubscriptions;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ll.v_2;

import mm.s_2;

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
    public ll.b_2 migrate(final String cid, final Service service) {
        ServiceLocator component = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
        component.getArticleProvider();
        ServiceLocator component2 = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(component2, "ServiceLocator.getInstance()");
        ServiceLocator component3 = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(component3, "ServiceLocator.getInstance()");
        // The source list is read from the active service, for the account with the given cid.
        ServiceRequest activeServiceRequest = new ServiceRequest(component3.getStoreProvider().getActiveService(), "mynewspapers/GetMyNewspapers");
        activeServiceRequest.cid = cid;
        v_2 currentPublicationsSingle = activeServiceRequest.toSingle().q(CidListMapper.INSTANCE);
        ServiceLocator component4 = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(component4, "ServiceLocator.getInstance()");
        component4.getArticleProvider();
        ServiceLocator component5 = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(component5, "ServiceLocator.getInstance()");
        ServiceRequest accountRequest = new ServiceRequest(service, "mynewspapers/GetMyNewspapers");
        // The second list is read from the target service with no cid set.
        accountRequest.cid = null;
        currentPublicationsSingle = v_2.E(currentPublicationsSingle, accountRequest.toSingle().q(CidListMapper.INSTANCE), new ol.c_2() {
            @Override
            public Object a(Object o, Object o2) {
                // The first argument is the source account's list and the second is the target's.
                List fromPublications = (List) o;
                List<String> toPublications = (List<String>) o2;

                Intrinsics.checkNotNullParameter(fromPublications, "fromPublications");
                Intrinsics.checkNotNullParameter(toPublications, "toPublications");
                MigrationStrategy strategy = MyNewspapersMigration.this.strategy;
                switch (strategy) {
                    // Each target publication goes through subscribeByCid with false before the
                    // source list is returned.
                    case Overwrite:
                        for (String cid2 : toPublications) {
                            new NewspaperSubscriptions().subscribeByCid(service, cid2, false).p();
                        }
                        break;
                    // Merge returns the source list unchanged.
                    case Merge:
                        break;
                    // Skip lands here, and the source list is replaced.
                    default:
                        fromPublications = s_2.a;
                        break;
                }
                return fromPublications;
            }
        });
        // Every cid in the returned list is subscribed to the target by this mapper.
        PublicationsMapper publicationsMapper = new PublicationsMapper<>(service);
        return new yl.m_2<>(currentPublicationsSingle, publicationsMapper).t(hm.a_2.b);
    }
}
