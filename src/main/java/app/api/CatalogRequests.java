/*
 * Builds RxJava Singles for catalog publication requests against a given service.
 * fetchPublicationInfo chains two requests. It first loads the publication's owner profile, then
 * fetches that profile's collections and maps them with NamedElementMapper into the pair
 * PublicationMapper expects. That mapper turns the pair into a CollectionList tagged with the
 * profile id. fetchMastheads and fetchProfile each issue one request under catalog/publications/
 * followed by the given id, and map the JSON result.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.catalog.ImageInfo;

import app.profile.UserProfile;

import models.CollectionList;

import io.reactivex.Single;

import io.reactivex.functions.Function;


public final class CatalogRequests {
    public static final Single<CollectionList> fetchPublicationInfo(final Service service, String str) {
        Single fetchProfile = fetchProfile(service, str);
        
        Function processor = new Function() {
            @Override
            public Object apply(Object o) {
                UserProfile userProfile = (UserProfile) o;
                // The collections request needs the profile id, so flatMap starts it only after
                // the owner lookup succeeds. An error in either step ends the whole Single.
                return CollectionsApi.getCollections(service, userProfile.profileId, true).map(new NamedElementMapper<>(userProfile));
            }
            
        };

        return fetchProfile.flatMap(processor).map(PublicationMapper.INSTANCE);
    }

    public static final Single<ImageInfo> fetchMastheads(Service service, String str) {
        return new ApiRequest(service, "catalog/publications/" + str + "/mastheads").execute().map(MastheadMapper.INSTANCE);
    }

    public static final Single<UserProfile> fetchProfile(Service service, String str) {
        return new ApiRequest(service, "catalog/publications/" + str + "/owner").execute().map(ProfileMapper.INSTANCE);
    }
}
