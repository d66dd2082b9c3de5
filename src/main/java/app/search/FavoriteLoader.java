/*
 * Handles the result of loading one catalog item for the publication details screen. It publishes
 * the item and its favorite status, then makes sure the publication's issues are loaded. Nothing
 * happens when the holder or its value is null; this includes the error case, where RxJava passes
 * a null value to a BiConsumer.
 */
package app.search;

import app.newspaper.CommonExtensionsKt;
import app.service.NullableHolder;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import io.reactivex.functions.BiConsumer;
import kotlin.Pair;

import java.util.Collection;
import java.util.List;

public final class FavoriteLoader<T1, T2> implements BiConsumer {
    public final PublicationDetailsViewModel owner;
    public final String publicationId;

    public FavoriteLoader(PublicationDetailsViewModel publicationDetailsViewModel, String str) {
        this.owner = publicationDetailsViewModel;
        this.publicationId = str;
    }

    @Override
    public void accept(Object o, Object o1) {
        NullableHolder holder = (NullableHolder) o;
        Throwable t = (Throwable) o1;
        if (holder != null) {
            final CatalogItem ci = (CatalogItem) holder.value;
            if (ci != null) {
                this.owner.currentNewspaper.postValue(ci);
                String favoriteName = ci.favoriteName;
                // A null favoriteName is posted as an empty string, and the third FavoriteStatus
                // argument is always false here.
                this.owner.favoriteStatus.postValue(new FavoriteStatus(ci.isFavorite, favoriteName == null ? "" : favoriteName, false));
                final PublicationDetailsViewModel owner = this.owner;
                String title = this.publicationId;
                Service service = owner.getServiceOrDefault();
                // The item and status above are posted even when there is no service or
                // publication id; only the issue loading is skipped.
                if (service == null) {
                    return;
                }
                if (title == null) {
                    return;
                }
                // The (service, publication id) pair keys both the cached lookup and the load.
                Pair key = new Pair<>(service, title);
                Resource<List<CatalogItem>> repository = owner.getRepository().getIssues(key);
                Collection collection = repository.getValue();
                // Issues are requested only when the cached resource has a null or empty list and
                // canLoad allows it. For example, an empty list whose resource fails canLoad
                // triggers nothing.
                if (collection == null || collection.isEmpty()) {
                    if (CommonExtensionsKt.canLoad(repository)) {
                        owner.getRepository().getOrLoadIssues(key, new ResultLoadedMapper(owner));
                    }
                }
            }
        }
    }
}
