/*
 * Serves the tracking config from an in-memory cache with a time limit, backed by
 * SharedPreferences. The constructor restores the last saved JSON config. loadConfig returns the
 * cache while it is fresh; otherwise it fetches on the io scheduler, then saves the result, caches
 * it and pushes the read threshold into the reading settings. A failed fetch falls back to the
 * cached config, even a stale one, or else to a blank config.
 */
package app.kym;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import logging.Logger;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.settings2.AppConfig;

public final class KymAnalyticsConfigRepository {
    public final KymConfigClient service;
    public final AppConfig settings;
    /**
     * Number of milliseconds a config stays fresh after its loadedAt.
     */
    public final long cacheDuration;
    public final SharedPreferences prefs;
    public final JsonAdapter<KymAnalyticsConfig> configAdapter;
    public KymAnalyticsConfig cachedConfig;

    public KymAnalyticsConfigRepository(Context appContext, KymConfigClient service, AppConfig settings, long cacheDuration, int defaultsMask) {
        // bit 0x8 selects the default cache duration of 30 minutes
        long duration = (defaultsMask & 8) != 0 ? 1800000L : cacheDuration;
        this.service = service;
        this.settings = settings;
        this.cacheDuration = duration;
        this.prefs = appContext.getSharedPreferences("KymAnalyticsConfig", Context.MODE_PRIVATE);
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new KotlinJsonAdapterFactory());
        this.configAdapter = builder.build().adapter(KymAnalyticsConfig.class);
        // A restored config keeps its saved loadedAt, so its age counts from the original fetch,
        // not from app start.
        if (this.prefs.contains("config")) {
            try {
                String string = this.prefs.getString("config", null);
                // A missing or unparsable value throws into the catch below, which only logs and
                // leaves cachedConfig null.
                Intrinsics.checkNotNull(string);
                KymAnalyticsConfig fromJson = this.configAdapter.fromJson(string);
                if (fromJson != null) {
                    settings.getReadingSettings().setPageviewImpressionThreshold(fromJson.readTrackThreshold);
                }
                this.cachedConfig = fromJson;
            } catch (Exception e) {
                Logger.error("KymAnalyticsConfigRepository", e);
            }
        }
    }

    public final Single<KymAnalyticsConfig> loadConfig() {
        KymAnalyticsConfig kymAnalyticsConfig = this.cachedConfig;
        if (kymAnalyticsConfig != null) {
            Intrinsics.checkNotNull(kymAnalyticsConfig);
            // Example: with the 30 minute default, a config loaded at time t is returned up to t +
            // 1799999 ms. From t + 1800000 ms on, a new fetch starts.
            if (kymAnalyticsConfig.loadedAt > System.currentTimeMillis() - this.cacheDuration) {
                return Single.just(this.cachedConfig);
            }
        }
        KymConfigClient client = this.service;
        Objects.requireNonNull(client);
        // The callable runs on an io thread, and the map step runs on that same thread.
        return new SingleFromCallable<>(new ConfigFetchCallable<>(client)).subscribeOn(Schedulers.io()).map(new Function() {
            @Override
            public Object apply(Object o) {
                KymAnalyticsConfig config = (KymAnalyticsConfig) o;
                Intrinsics.checkNotNullParameter(config, "");
                SharedPreferences storage = KymAnalyticsConfigRepository.this.prefs;
                Intrinsics.checkNotNullExpressionValue(storage, "storage");
                SharedPreferences.Editor editor = storage.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putString("config", KymAnalyticsConfigRepository.this.configAdapter.toJson(config));
                // apply queues the disk write without blocking; the in-memory cache is updated at
                // once.
                editor.apply();
                KymAnalyticsConfigRepository.this.cachedConfig = config;
                KymAnalyticsConfigRepository.this.settings.getReadingSettings().setPageviewImpressionThreshold(config.readTrackThreshold);
                return config;
            }
        }).onErrorReturn(new Function() {
            @Override
            public Object apply(Object o) {
                Intrinsics.checkNotNullParameter((Throwable) o, "");
                // The blank fallback has loadedAt 0 and is not cached, so the next loadConfig
                // fetches again.
                return KymAnalyticsConfigRepository.this.cachedConfig != null ? KymAnalyticsConfigRepository.this.cachedConfig : new KymAnalyticsConfig("", false, false, 0, 0L, 0);
            }
        });
    }
}
