/*
 * RxJava function that ProfileFeed uses in two roles, selected by mode. Mode 0 turns a loaded
 * SocialProfile into a MemberItem and marks the feed cache-only. Any other mode takes a
 * NullableHolder carrying a profile id and returns a Single that zips the full profile with its
 * collections, then maps the pair through ApiMapper.pairToFollowers. When the feed has no
 * initialProfileId, both halves fall back to local sources while offline.
 */
package feed;

import app.api.ApiMapper;
import app.api.CollectionsApi;
import app.api.SocialProfileApi;
import catalog.CatalogOrdering;
import com.evsanor.pressreader.android.core.Service;
import app.service.NetworkUtils;
import app.service.NullableHolder;
import fallback.NoOpMapper;
import io.reactivex.functions.Function;
import app.feed.items.MemberItem;
import newspaper.NewspaperMapper;
import app.profile.SocialProfile;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import sources.CollectionMapper;
import ci.CollectionsStore;
import sources.ProfileSource;

import java.util.Objects;

public final class FeedSwitchMapper implements Function {
    /**
     * 0 selects the profile-to-item role, and every other value selects the loading role.
     */
    public final int mode;
    public final ProfileFeed feed;

    public FeedSwitchMapper(ProfileFeed profileFeed, int i) {
        this.mode = i;
        this.feed = profileFeed;
    }

    @Override
    public final Object apply(Object t) {
        switch (this.mode) {
            case 0: {
                ProfileFeed profileFeed = this.feed;
                SocialProfile profile = (SocialProfile) t;
                // cacheOnly is set as a side effect of the mapping, each time a profile passes
                // through.
                profileFeed.cacheOnly = true;
                boolean enabled = profile.socialInfo.isCurrentUser;
                return new MemberItem(profile);
            }
            default: {
                ProfileFeed profileFeed = this.feed;
                NullableHolder nullableHolder = (NullableHolder) t;
                Single profileSingle;
                // With an initial profile id, the full profile is fetched remotely whatever the
                // connectivity.
                if (profileFeed.initialProfileId != null) {
                    ProfileSource profileSource = profileFeed.profileSource;
                    String id = (String) nullableHolder.value;
                    Objects.requireNonNull(profileSource);
                    profileSingle = SocialProfileApi.fetchFullProfile(id);
                } else {
                    ProfileSource profileSource = profileFeed.profileSource;
                    String id = (String) nullableHolder.value;
                    Objects.requireNonNull(profileSource);
                    if (NetworkUtils.isNetworkConnected()) {
                        Single remoteProfile = SocialProfileApi.fetchFullProfile(id);
                        NewspaperMapper newspaperMapper = new NewspaperMapper(profileSource);
                        // Online, the fetched profile passes through NewspaperMapper built on the
                        // profile source.
                        profileSingle = new SingleMap<>(remoteProfile, newspaperMapper);
                    } else {
                        // Offline, the profile half comes from NoOpMapper's callable.
                        profileSingle = new SingleFromCallable<>(NoOpMapper.INSTANCE);
                    }
                }
                Single collectionsSingle;
                if (profileFeed.initialProfileId != null) {
                    // With an initial profile id, the collections come from the repository's
                    // fetchCollections, starting at 0.
                    collectionsSingle = profileFeed.repository.fetchCollections(profileFeed.service, (String) nullableHolder.value, 0L, false);
                } else {
                    CollectionsStore repository = profileFeed.repository;
                    Service service = profileFeed.service;
                    String id = (String) nullableHolder.value;
                    Objects.requireNonNull(repository);
                    if (NetworkUtils.isNetworkConnected()) {
                        Single remoteCollections = CollectionsApi.getCollections(service, id, false);
                        CollectionMapper collectionMapper = new CollectionMapper(repository, 3);
                        collectionsSingle = new SingleMap<>(remoteCollections, collectionMapper);
                    } else {
                        // Offline, the collections come from the repository's cached entry named
                        // collections_cache.
                        collectionsSingle = repository.loadCached("collections_cache");
                    }
                }
                // zip waits for both Singles, and if either fails, the combined Single fails.
                return Single.zip(profileSingle, collectionsSingle, CatalogOrdering.INSTANCE).map(ApiMapper.pairToFollowers);
            }
        }
    }
}
