/*
 * Turns a resolved profile id into the next page of the profile feed. It requests 20 items at the
 * feed's pageToken and source id with the archive flag false, retries up to three times on the io
 * scheduler, and lets ProfileSearchParser parse the reply.
 */
package feed;

import app.api.SocialProfileApi;
import app.service.NullableHolder;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ProfileFeedFetcher implements Function {
    public final ProfileFeed feed;

    public ProfileFeedFetcher(ProfileFeed profileFeed) {
        this.feed = profileFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        String str = (String) ((NullableHolder) obj).value;
        ProfileFeed profileFeed = this.feed;
        return SocialProfileApi.fetchProfileFeed(str, profileFeed.sourceId, false, profileFeed.pageToken, 20).retry(3L).subscribeOn(Schedulers.io()).flatMap(new ProfileSearchParser(this));
    }
}
