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
import data.Repository;
import data.SettingsStore;
import app.di.AppComponent;
import app.di.AppComponent2;
import errors.ExceptionUtils;
import functions.MappingFunction;
import functions.ValueConsumer;
import app.feed.items.FeedItem;
import layout.ArticlePreviewLayoutManager;
import newspaper.FeedCallback;
import newspaper.JsonHelper;
import observable.CachedObservable;
import observable.DelegateObservable;
import observable.MapObservable;
import observers.ConsumerObserver;
import premium.ProfilePremiumFilter;
import app.profile.SocialProfile;
import reactive.RxObservable;
import reactive.RxSingle;
import reactive.RxSingleSource;
import schedulers.IoScheduler;
import single.CallableSingle;
import single.FlatMapSingle;
import subjects.ArrayBuffer;
import subjects.Buffer;
import support.Checks;
import support.FunctionUtils;
import util.FileUtil;

public class ProfileFeed extends FeedProvider {
    private static final String PROFILE_CACHE_FILE = "profile_feed_cache";
    public Buffer<SocialProfile> buffer = new ArrayBuffer<>(new ArrayBuffer.Storage<>(16));
    public boolean cacheOnly;
    public boolean endReached;
    public String pageToken = "0";
    public String profileId;
    public String initialProfileId;
    public final String sourceId;
    public ArticlePreviewLayoutManager store;
    public Repository serviceProvider;
    public SettingsStore settings;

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
        AppComponent component = (AppComponent) AppComponent2.getInstance().component;
        this.store = component.settingsProvider.get();
        this.serviceProvider = component.serviceProvider.get();
        this.settings = component.configProvider.get();
        if (NetworkUtils.isNetworkConnected() && str == null) {
            AppComponent2.getInstance().appContext.deleteFile("profile_feed_cache");
        }
        // Resolves the profile id and feeds the first page into the feed callback
        RxSingleSource source = resolveProfileId();
        ProfileFeedMapper mapper = new ProfileFeedMapper(this, 1);
        FeedCallback callback = new FeedCallback(this);
        ValueConsumer errorConsumer = FunctionUtils.defaultErrorConsumer;
        ConsumerObserver observer = new ConsumerObserver<>(callback, errorConsumer);
        Objects.requireNonNull(observer, "observer is null");
        try {
            source.subscribe(new FlatMapSingle.SourceObserver<>(observer, mapper));
            return;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ExceptionUtils.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    public final RxSingle<NullableHolder<String>> resolveProfileId() {
        if (TextUtils.isEmpty(this.profileId) && NetworkUtils.isNetworkConnected()) {
            return SocialProfileApi.fetchCurrentProfile().map(new MappingFunction() {
                @Override
                public Object apply(Object obj) throws Exception {
                    ProfileFeed.this.profileId = JsonHelper.getString((JsonElement) obj, "ProfileId");
                    return NullableHolder.of(ProfileFeed.this.profileId);
                }
            });
        }
        NullableHolder holder = NullableHolder.of(this.profileId);
        return new single.JustSingle<>(holder);
    }

    public boolean matchesProfile(String str) {
        if ((this.initialProfileId != null || str != null) && (this.profileId == null || !this.profileId.equals(str))) {
            return false;
        }
        return true;
    }

    @Override
    public RxObservable<List<FeedItem>> createSource() {
        if (this.cacheOnly) {
            RxSingle singleSource;
            if (!NetworkUtils.isNetworkConnected()) {
                this.endReached = true;
                ProfileCacheReader cacheReader = new ProfileCacheReader(this);
                singleSource = mapToItems(new CallableSingle<>(cacheReader, 1));
            } else {
                RxSingle<NullableHolder<String>> profileIdSource = resolveProfileId().subscribeOn(IoScheduler.IO);
                ProfileFeedFetcher fetcher = new ProfileFeedFetcher(this);
                singleSource = new FlatMapSingle<>(profileIdSource, fetcher);
            }
            return singleSource.toObservable();
        }
        Buffer<SocialProfile> buffer = this.buffer;
        ProfileFeedMapper mapper = new ProfileFeedMapper(this, 0);
        Objects.requireNonNull(buffer);
        MapObservable mapped = new MapObservable<>(buffer, mapper);
        RxObservable observable = new DelegateObservable<>(mapped, null).asObservable();
        Objects.requireNonNull(observable);
        Checks.verifyPositive(16, "capacityHint");
        return new CachedObservable<>(observable, 16).asObservable();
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
    public RxObservable<List<FeedItem>> loadMissingArticles(List<FeedItem> list) {
        return super.loadMissingArticles(list).map(new ProfilePremiumFilter(this, list));
    }

    @Override
    public void notifyListener(JsonArray jsonArray, int i, int i2) {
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
                StringBuilder builder = FileUtil.read(fileInputStream);
                JsonArray asJsonArray = new JsonParser().parse(builder.toString()).getAsJsonArray();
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
        this.pageToken = "0";
        this.cacheOnly = false;
    }

    @Override
    public String getSectionName() {
        return "profile";
    }
}
