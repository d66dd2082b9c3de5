/*
 * Pages through a user profile's feed with the archive flag chosen at construction, using the
 * inherited pageToken and 20 items per request. Replies go through DispatchFunction, and
 * SearchParams supplies the socialProfileId used to resolve items.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.List;

import app.api.SocialProfileApi;
import app.feed.items.FeedItem;
import app.newspaper.DispatchFunction;
import app.profile.UserProfile;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SearchFeed extends PagedFeed {
    public final boolean includeArchived;
    public UserProfile profile;

    public static class SearchParams extends HashMap<String, String> {
        public SearchParams(SearchFeed searchFeed) {
            // profile must be non-null here, because its profileId is read directly.
            put("socialProfileId", searchFeed.profile.profileId);
        }
    }

    public SearchFeed(Service service, UserProfile userProfile, boolean z) {
        super(service);
        this.profile = userProfile;
        this.includeArchived = z;
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        return SocialProfileApi.fetchProfileFeed(this.profile.profileId, null, this.includeArchived, this.pageToken, 20).retry(3L).subscribeOn(Schedulers.io()).flatMap(new DispatchFunction(this)).toObservable();
    }

    @Override
    public HashMap<String, String> createRequestParams() {
        return new SearchParams(this);
    }

    @Override
    public String getSectionName() {
        // This feed shares the section name of ProfileFeed.
        return "profile";
    }
}
