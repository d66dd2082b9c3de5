package app.filters;

import java.util.List;

import androidx.collection.LruCache;

import app.di.AppComponent2;
import app.settings2.AppConfig;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Keeps the common filter buttons built per catalog filter (cache; callers take its lock while
 * they read or fill it) and the app configuration they are built with.
 */
public final class CommonFiltersProvider {
    private static CommonFiltersProvider instance;

    public final LruCache<NewspaperFilter, List<CommonFilter>> cache = new LruCache<>(16);
    public final AppConfig config;

    private CommonFiltersProvider(AppConfig config) {
        this.config = config;
    }

    public static synchronized CommonFiltersProvider getInstance() {
        if (instance == null) {
            instance = new CommonFiltersProvider(AppComponent2.getInstance().getConfig());
        }
        return instance;
    }
}
