package feed;

import app.api.SocialProfileApi;
import app.service.NullableHolder;
import functions.MappingFunction;
import schedulers.IoScheduler;

public class ProfileFeedFetcher implements MappingFunction {
    public final ProfileFeed feed;

    public ProfileFeedFetcher(ProfileFeed profileFeed) {
        this.feed = profileFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        String str = (String) ((NullableHolder) obj).value;
        ProfileFeed profileFeed = this.feed;
        return SocialProfileApi.fetchProfileFeed(str, profileFeed.sourceId, false, profileFeed.pageToken, 20).retry(3L).subscribeOn(IoScheduler.IO).flatMap(new ProfileSearchParser(this));
    }
}
