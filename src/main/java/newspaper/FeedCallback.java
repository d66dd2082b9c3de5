package newspaper;

import app.profile.SocialProfile;
import feed.ProfileFeed;
import io.reactivex.functions.Consumer;

/**
 * Takes the profile that ProfileFeed loaded for its profile id and hands it to the feed's buffer,
 * from which createSource maps it into the feed's items.
 */
public final class FeedCallback implements Consumer<SocialProfile> {
    public final ProfileFeed feed;

    public FeedCallback(ProfileFeed profileFeed) {
        this.feed = profileFeed;
    }

    @Override
    public void accept(SocialProfile profile) {
        this.feed.buffer.onNext(profile);
    }
}
