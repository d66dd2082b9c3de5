package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.util.List;

import app.catalog.CatalogManagers;
import app.service.Resource;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import io.reactivex.Single;
import models.CollectionList;

/**
 * The collections a publication offers: those of the profile that owns it
 * (catalog/publications/{cid}/owner, then users/{profileId}/collections).
 */
public final class PublicationHelper {
    private PublicationHelper() {
    }

    public static Single<CollectionList> fetchPublicationInfo(final Service service, String cid) {
        return CatalogRequests.fetchProfile(service, cid).flatMap(owner -> {
            final String profileId = owner.profileId;
            return CollectionsApi.getCollections(service, profileId, true).map((JsonElement collections) -> {
                CollectionList list = CollectionList.fromJsonArray(collections.getAsJsonArray(), false);
                list.profileId = profileId;
                return list;
            });
        });
    }

    /**
     * The cid of the first title of the account's catalog as it is now (Success), or Idle while the
     * catalog holds no title.
     */
    public static Resource<String> getFirstIssueCiD(Service service) {
        List<CatalogItem> items = CatalogManagers.get(service).getCatalogItems();
        if (items.isEmpty()) {
            return new Resource.Idle<>();
        }
        return new Resource.Success<>(items.get(0).cid, false);
    }
}
