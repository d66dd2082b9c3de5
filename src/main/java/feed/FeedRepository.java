package feed;

import android.content.Context;

import app.settings2.DeviceIdProvider;

/**
 * The feeds' shared dependencies as the graph builds them (MultiProvider kind 3): the application
 * context, the device identifiers sent with feed requests, and the feed source the graph passes
 * third.
 */
public final class FeedRepository {
    public final Context context;
    public final DeviceIdProvider deviceIds;
    public final Object source;

    public FeedRepository(Context context, DeviceIdProvider deviceIds, Object source) {
        this.context = context;
        this.deviceIds = deviceIds;
        this.source = source;
    }
}
