/*
 * Shows a social profile's feed, either from the network page by page or, when offline, from a
 * JSON cache file of raw items. The constructor resolves the profile id at once, fetching the
 * current profile's id when none was given, and subscribes the first load to a FeedCallback. With
 * cacheOnly set, createSource reads the cache or fetches the page at pageToken through
 * ProfileFeedFetcher; otherwise it maps profiles pushed into the buffer subject. notifyListener
 * appends the raw item arrays it receives to the cache, but only for a feed created without a
 * profile id.
 */
package feed;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.api.SocialProfileApi;
import app.service.NetworkUtils;
import app.service.NullableHolder;
import app.service.ServiceRepository;
import app.settings2.AppSettings;
import app.di.ProviderGraph;
import app.di.AppComponent2;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import app.feed.items.FeedItem;
import app.preview.ArticlePreviewLayoutManager;
import newspaper.FeedCallback;
import json.JsonUtils;
import io.reactivex.internal.operators.observable.ObservableCache;
import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import premium.ProfilePremiumFilter;
import app.profile.SocialProfile;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.functions.Functions;
import util.FileUtil;

public class ProfileFeed extends FeedProvider {
    private static final String PROFILE_CACHE_FILE = "profile_feed_cache";
    /**
     * The subject replays every profile pushed into it to each new subscriber; 16 is only its
     * initial capacity.
     */
    public ReplaySubject<SocialProfile> buffer = ReplaySubject.create(16);
    /**
     * This flag selects the page-fetch branch of createSource, and resetState clears it.
     */
    public boolean cacheOnly;
    public boolean endReached;
    /**
     * This is the paging token for fetchProfileFeed. It starts at "0", resetState restores that
     * value, and ProfileSearchParser replaces it with the Token of each non-empty reply.
     */
    public String pageToken = "0";
    public String profileId;
    /**
     * This keeps the id passed in, unchanged. When it is null, resolveProfileId fills profileId
     * with the current profile's id.
     */
    public String initialProfileId;
    public final String sourceId;
    public ArticlePreviewLayoutManager store;
    public ServiceRepository serviceProvider;
    public AppSettings settings;

    public static class ProfileParams extends HashMap<String, String> {
        public ProfileParams(ProfileFeed profileFeed) {
            put("socialProfileId", profileFeed.profileId);
        }
    }

    public ProfileFeed(Service service, String str, String str2) {
        super(service);
        this.profileId = str;
        this.initialProfileId = str;
        this.sourceId = str2;
        app.di.ProviderGraph component = (app.di.ProviderGraph) AppComponent2.getInstance().appComponent;
        this.store = component.eventProvider.get();
        this.serviceProvider = component.storeProvider.get();
        this.settings = component.serverProvider.get();
        // When online, a feed opened without a profile id discards the old cache, so
        // notifyListener rebuilds it from this session's pages.
        if (NetworkUtils.isNetworkConnected() && str == null) {
            AppComponent2.getInstance().appContext.deleteFile("profile_feed_cache");
        }
        // Resolves the profile id and feeds the first page into the feed callback
        SingleSource source = resolveProfileId();
        FeedSwitchMapper mapper = new FeedSwitchMapper(this, 1);
        FeedCallback callback = new FeedCallback(this);
        Consumer errorConsumer = Functions.ON_ERROR_MISSING;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(callback, errorConsumer);
        Objects.requireNonNull(observer, "observer is null");
        // A subscription failure is rethrown as a NullPointerException with the cause attached, as
        // RxJava's own subscribe does; fatal errors are rethrown first by throwIfFatal.
        try {
            new SingleFlatMap<>(source, mapper).subscribe(observer);
            return;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    public final Single<NullableHolder<String>> resolveProfileId() {
        // The current profile is fetched only when no id is known and the network is up. The
        // fetched ProfileId is written back to profileId, so later calls reuse it; otherwise the
        // held id, possibly null, is wrapped as it is.
        if (TextUtils.isEmpty(this.profileId) && NetworkUtils.isNetworkConnected()) {
            return SocialProfileApi.fetchCurrentProfile().map(new Function() {
                @Override
                public Object apply(Object obj) throws Exception {
                    ProfileFeed.this.profileId = JsonUtils.getString((JsonElement) obj, "ProfileId");
                    return NullableHolder.of(ProfileFeed.this.profileId);
                }
            });
        }
        NullableHolder holder = NullableHolder.of(this.profileId);
        return new io.reactivex.internal.operators.single.SingleJust<>(holder);
    }

    public boolean matchesProfile(String str) {
        // The result is true when initialProfileId and str are both null; otherwise it is true
        // only if profileId is non-null and equals str. For example, a feed created with null that
        // resolved to id p matches p and null, but not q.
        if ((this.initialProfileId != null || str != null) && (this.profileId == null || !this.profileId.equals(str))) {
            return false;
        }
        return true;
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        if (this.cacheOnly) {
            Single singleSource;
            // When offline, the cache is the whole feed, so endReached is set before the cache is
            // read.
            if (!NetworkUtils.isNetworkConnected()) {
                this.endReached = true;
                ProfileCacheReader cacheReader = new ProfileCacheReader(this);
                singleSource = mapToItems(new SingleFromCallable<>(cacheReader));
            } else {
                // When online, the id is first resolved on the io scheduler, and then
                // ProfileFeedFetcher requests the page at pageToken.
                Single<NullableHolder<String>> profileIdSource = resolveProfileId().subscribeOn(Schedulers.io());
                ProfileFeedFetcher fetcher = new ProfileFeedFetcher(this);
                singleSource = new SingleFlatMap<>(profileIdSource, fetcher);
            }
            return singleSource.toObservable();
        }
        ReplaySubject<SocialProfile> buffer = this.buffer;
        FeedSwitchMapper mapper = new FeedSwitchMapper(this, 0);
        Objects.requireNonNull(buffer);
        ObservableMap mapped = new ObservableMap<>(buffer, mapper);
        // The hidden stream is wrapped in a cache with capacity hint 16, so all subscribers share
        // one upstream subscription and see earlier results replayed.
        Observable observable = mapped.hide();
        Objects.requireNonNull(observable);
        ObjectHelper.verifyPositive(16, "capacityHint");
        return new ObservableCache<>(observable, 16);
    }

    @Override
    public HashMap<String, String> createRequestParams() {
        return new ProfileParams(this);
    }

    @Override
    public boolean isFinished() {
        return this.endReached;
    }

    @Override
    public Observable<List<FeedItem>> loadMissingArticles(List<FeedItem> list) {
        return super.loadMissingArticles(list).map(new ProfilePremiumFilter(this, list));
    }

    @Override
    public void notifyListener(JsonArray jsonArray, int i, int i2) {
        // A feed created with a profile id returns here without touching the file.
        if (this.initialProfileId != null) {
            return;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = AppComponent2.getInstance().appContext.openFileInput(PROFILE_CACHE_FILE);
        } catch (Exception unused) {
        }
        try {
            if (fileInputStream != null) {
                StringBuilder builder = FileUtil.readStream(fileInputStream);
                JsonArray asJsonArray = new JsonParser().parse(builder.toString()).getAsJsonArray();
                // The new items are appended after the cached ones, and the whole array is
                // rewritten in private mode. Any read, parse or write failure is printed and not
                // passed on.
                asJsonArray.addAll(jsonArray);
                jsonArray = asJsonArray;
            }
            FileOutputStream openFileOutput = AppComponent2.getInstance().appContext.openFileOutput(PROFILE_CACHE_FILE, 0);
            openFileOutput.write(jsonArray.toString().getBytes());
            openFileOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetState() {
        // This rewinds to the start token and returns createSource to the buffer-driven branch.
        this.pageToken = "0";
        this.cacheOnly = false;
    }

    @Override
    public String getSectionName() {
        return "profile";
    }

    /** The own profile's offline copy (written after an online load, read offline). */
    public sources.ProfileSource profileSource = new sources.ProfileSource();

    /** The profile's collections: online load and the offline "collections_cache" copy. */
    public ci.CollectionsStore repository = new ci.CollectionsStore();
}
