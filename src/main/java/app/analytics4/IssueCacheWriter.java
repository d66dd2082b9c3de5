/*
 * Stores a fetched issue profile list in the repository's issueLists under the given key. Used as
 * the success callback of the issue request.
 */
package app.analytics4;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class IssueCacheWriter implements Consumer<List<AnalyticProfile>> {

    public final AnalyticProfileRepository cache;
    public final String key;

    public final int mode;

    public IssueCacheWriter(AnalyticProfileRepository cache, String key, int mode) {
        this.mode = mode;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void accept(List<AnalyticProfile> analyticProfiles) {
        // Both branches do the same thing: the list goes to issueLists, which also persists it to
        // preferences.
        switch (mode) {
            case 0:
                cache.issueLists.put(key, analyticProfiles);
                break;
            default:
                cache.issueLists.put(key, analyticProfiles);
                break;
        }
    }
}
