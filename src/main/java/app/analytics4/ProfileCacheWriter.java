package app.analytics4;

import io.reactivex.functions.Consumer;

/**
 * Stores a profile fetched from the server in the given store under the id it was requested by, so the next
 * lookup of that id is served from the store (AnalyticProfileRepository.getProfileContext).
 */
public final class ProfileCacheWriter implements Consumer<AnalyticProfile> {
    public final AnalyticProfileRepository.KeyValueStore<String, AnalyticProfile> cache;
    public final String profileId;

    public ProfileCacheWriter(AnalyticProfileRepository.KeyValueStore<String, AnalyticProfile> cache, String profileId) {
        this.cache = cache;
        this.profileId = profileId;
    }

    @Override
    public void accept(AnalyticProfile profile) {
        cache.put(profileId, profile);
    }
}
