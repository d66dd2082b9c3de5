package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import app.service.Resource;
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
     * The account's thumbnail host (ImageUrlProvider.fetchThumbnailUrls, read blocking: call it off
     * the main thread), the base URL the hubs build publication thumbnails on. Always a Success: the
     * fetch falls back to the built-in hosts.
     */
    public static Resource<String> getFirstIssueCiD(Service service) {
        return new Resource.Success<>(ImageUrlProvider.fetchThumbnailUrls(service).blockingGet(), false);
    }
}
