package app.loaders;

import java.util.List;

import app.catalog.CatalogManagers;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import kotlin.collections.EmptyList;

/**
 * The featured publications of a catalog/v1/featured reply (none when it has no items). The hub
 * lists them from the service's catalog by cid, so that catalog is read first when it is still
 * empty.
 */
public final class FeaturedPublicationsMapper<T, R> implements Function<FeaturedContentRecommendedResponse, SingleSource<List<FeaturedContent.FeaturedContentPublication>>> {
    public final Service service;

    public FeaturedPublicationsMapper(Service service) {
        this.service = service;
    }

    @Override
    public SingleSource<List<FeaturedContent.FeaturedContentPublication>> apply(FeaturedContentRecommendedResponse response) {
        final List<FeaturedContent.FeaturedContentPublication> items = response.getItems();
        return Single.fromCallable(() -> {
            CatalogManager catalog = CatalogManagers.get(service);
            if (catalog != null && catalog.isEmpty()) {
                catalog.load();
            }
            return items != null ? items : (List<FeaturedContent.FeaturedContentPublication>) (List) EmptyList.INSTANCE;
        });
    }
}
