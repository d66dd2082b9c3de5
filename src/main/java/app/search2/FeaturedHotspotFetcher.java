/*
 * Produces the featured hotspot data as a JSON string. It reuses the copy stored in the FeaturedBy
 * preferences when that copy belongs to the current hotzone and is still fresh. Otherwise it
 * fetches the data from the catalog featured hotspot endpoint of the given service and stores it
 * with the hotzone id and the current time. The fetch runs on the io scheduler, but blockingGet
 * holds the calling thread until it completes.
 */
package app.search2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import app.di.AppComponent2;
import app.sponsorship.Sponsorship;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import java.util.Date;
import java.util.concurrent.Callable;

public final class FeaturedHotspotFetcher<V> implements Callable {
    public final FeaturedContentManager $tmp0;
    public final Service $service;

    @Override
    public Object call() {
        AppComponent2 appComponent2 = AppComponent2.getInstance();
        SharedPreferences preferences = appComponent2.appContext.getSharedPreferences("FeaturedBy", Context.MODE_PRIVATE);
        // Stored data is reused for at most an hour
        boolean isExpired = new Date().getTime() - preferences.getLong("updatedAt", 0L) > 3600000;
        String featureData = "";
        String hotspotId = preferences.getString("hotspot_id", "");
        Sponsorship status = this.$tmp0.currentStatus;
        if (kotlin.jvm.internal.Intrinsics.areEqual(hotspotId, status != null ? status.hotzoneId : null) && !isExpired) {
            String storedData = preferences.getString("featured_data", "");
            if (storedData != null) {
                featureData = storedData;
            }
        } else {
            Integer limit = 100;
            ApiRequest request = new ApiRequest(this.$service, "catalog/v1/featured/hotspot");
            if (limit != null) {
                limit.intValue();
                String limitValue = String.valueOf(limit.intValue());
                Uri.Builder uriBuilder = request.uriBuilder;
                if (limitValue != null) {
                    featureData = limitValue;
                }
                // The request asks for at most 100 items through the limit query parameter.
                // featureData holds that text only briefly, before the response overwrites it.
                uriBuilder.appendQueryParameter("limit", featureData);
            }
            featureData = ((JsonElement) request.execute().subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()).toString();
            SharedPreferences.Editor editor = preferences.edit();
            Sponsorship sponsorship = this.$tmp0.currentStatus;
            editor.putString("hotspot_id", sponsorship != null ? sponsorship.hotzoneId : null);
            editor.putString("featured_data", featureData);
            editor.putLong("updatedAt", new Date().getTime());
            // apply() writes the preferences asynchronously, so the fresh data is returned without
            // waiting for the write.
            editor.apply();
        }
        return featureData;
    }

    public FeaturedHotspotFetcher(FeaturedContentManager featuredContentManager, Service service) {
        this.$tmp0 = featuredContentManager;
        this.$service = service;
    }
}
