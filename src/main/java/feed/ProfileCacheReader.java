/*
 * Reads the profile feed cache file from app-private storage and parses it as a JSON array for
 * ProfileFeed's offline load; a missing file or non-array content fails the call.
 */
package feed;

import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import app.di.AppComponent2;
import util.FileUtil;

public class ProfileCacheReader implements Callable {
    public ProfileCacheReader(ProfileFeed profileFeed) {
    }

    @Override
    public Object call() throws Exception {
        StringBuilder builder = FileUtil.readStream(AppComponent2.getInstance().appContext.openFileInput("profile_feed_cache"));
        return new JsonParser().parse(builder.toString()).getAsJsonArray();
    }
}
