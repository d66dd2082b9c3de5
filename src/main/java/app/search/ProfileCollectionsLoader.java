/*
 * For a profile id, fetches that profile's collections from CollectionsApi for the stored service
 * and parses the JSON into a CollectionList. It maps the list to the profile id itself when a
 * "latest-news" collection is present, and to "" otherwise. For example, profile "p1" with
 * collections "latest-news" and "sports" yields "p1".
 */
package app.search;

import app.api.CollectionsApi;
import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Function;

public final class ProfileCollectionsLoader<T, R> implements Function {

    public final Service service;

    public ProfileCollectionsLoader(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object o) {
        String profileId = (String) o;
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        return CollectionsApi.getCollections(this.service, profileId, true)
                .map(JsonToCollections.INSTANCE)
                .map(new LatestNewsSelector<>(profileId));
    }
}
