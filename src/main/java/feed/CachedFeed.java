/*
 * Wraps another FeedProvider so that its articles are stored in SQLite while online and served
 * from that store while offline. The constructor installs a progress callback on the wrapped
 * provider, which sends each received JSON batch through notifyListener into saveArticles under
 * cacheFileName as the collection id. On each call, createSource chooses the network or the store
 * according to current connectivity. The offline path reads rows with CursorReader, maps them
 * through the wrapped provider, and marks loadedFromCache through MarkLoadedConsumer. Service
 * changes and resets are passed on to the wrapped provider.
 */
package feed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import cache.CacheDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.Service;
import app.service.NetworkUtils;
import app.di.AppComponent2;
import io.reactivex.functions.Function3;
import app.feed.items.FeedItem;
import json.JsonUtils;
import app.article2.ArticleParser;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import kotlin.Unit;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class CachedFeed<T extends FeedProvider> extends FeedProvider {
    /**
     * The wrapped feed, which does the network work and the item mapping in both modes.
     */
    public final T provider;
    public final CacheDao cacheDao;
    /**
     * Used as collection_id in every insert, read and delete of this class.
     */
    public final String cacheFileName;
    /**
     * Set by MarkLoadedConsumer after a successful offline read. isFinished uses it so that the
     * offline list is loaded once.
     */
    public boolean loadedFromCache;

    public CachedFeed(T t, String cacheFileName) {
        super(t.service);
        Intrinsics.checkParameterIsNotNull(cacheFileName, "cacheFileName");
        this.provider = t;
        this.cacheFileName = cacheFileName;
        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        DatabaseHelper databaseHelper = appComponent.databaseHelper;
        Intrinsics.checkNotNullExpressionValue(databaseHelper, "ServiceLocator.getInstance().databaseHelper");
        this.cacheDao = new CacheDao(databaseHelper);
        // Every batch the wrapped provider reports as progress is saved to the cache. The two
        // integers are passed along, but saveArticles does not use them.
        t.progressListener = new Function3() {
            @Override
            public Object apply(Object obj, Object obj2, Object obj3) {
                JsonArray jsonArray = (JsonArray) obj;
                Integer num = (Integer) obj2;
                Integer num2 = (Integer) obj3;
                Intrinsics.checkParameterIsNotNull(jsonArray, "t1");
                Intrinsics.checkParameterIsNotNull(num, "t2");
                Intrinsics.checkParameterIsNotNull(num2, "t3");
                CachedFeed.this.notifyListener(jsonArray, num.intValue(), num2.intValue());
                return Unit.INSTANCE;
            }
        };
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        Observable<List<FeedItem>> source;
        if (!NetworkUtils.isNetworkConnected()) {
            // Offline: serve the articles stored for this feed
            T t = this.provider;
            CursorReader cursorReader = new CursorReader<>(this);
            // Any error while reading or mapping yields an empty list instead of failing.
            // loadedFromCache stays unset in that case, because doOnSuccess sits before
            // onErrorReturn and does not run on error.
            source = t.mapToItems(new SingleFromCallable<>(cursorReader)).doOnSuccess(new MarkLoadedConsumer<>(this)).onErrorReturn(ErrorToEmptyMapper.INSTANCE).toObservable();
            Intrinsics.checkNotNullExpressionValue(source, "provider.convertToFlowOb\u2026tyList() }.toObservable()");
        } else {
            source = this.provider.createSource();
            Intrinsics.checkNotNullExpressionValue(source, "provider.data");
        }
        return source;
    }

    @Override
    public String getSectionName() {
        String sectionName = this.provider.getSectionName();
        Intrinsics.checkNotNullExpressionValue(sectionName, "provider.viewType");
        return sectionName;
    }

    @Override
    public boolean isFinished() {
        // Offline, the feed ends after one cached load. In either mode it also ends whenever the
        // wrapped provider reports it is finished. Connectivity is checked at call time, so the
        // answer can change between calls.
        return !NetworkUtils.isNetworkConnected() && this.loadedFromCache || this.provider.isFinished();
    }

    @Override
    public void notifyListener(JsonArray json, int i, int i2) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // Failures are printed rather than rethrown, so progress reporting does not fail the
            // load.
            saveArticles(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean removeArticle(final Article article) {
        SingleFromCallable observableFactory = new SingleFromCallable(new Callable<Unit>() {
            @Override
            public Unit call() {
                CacheDao cacheDao = CachedFeed.this.cacheDao;
                String collectionId = CachedFeed.this.cacheFileName;
                String str = null;
                if (article != null) {
                    str = article.getDisplayTitle();
                }
                // A null article makes this check throw inside the callable, not in removeArticle
                // itself.
                Intrinsics.checkNotNull(str);
                Objects.requireNonNull(cacheDao);
                Intrinsics.checkParameterIsNotNull(collectionId, "collectionId");
                Intrinsics.checkParameterIsNotNull(str, "articleId");
                SQLiteDatabase database = cacheDao.databaseHelper.getDatabase();
                if (database != null) {
                    try {
                        // Delete errors are printed and ignored, and a null database skips the
                        // delete.
                        database.delete("articles", "article_id=? AND collection_id=? ", new String[]{str, collectionId});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Unit.INSTANCE;
            }
        });
        observableFactory.subscribeOn(Schedulers.io()).subscribe();
        return true;
    }

    @Override
    public void resetState() {
        this.provider.resetState();
    }

    /**
     * Stores each batch item in one transaction, as its raw JSON keyed by display title. Items
     * whose parsing or insert throws are skipped. The first item that parses with an empty tag set
     * ends the loop. For example, with items [tagged, broken, untagged, tagged], only the first is
     * stored.
     */
    public final void saveArticles(JsonArray json) {
        CacheDao cacheDao = this.cacheDao;
        String collectionId = this.cacheFileName;
        Intrinsics.checkNotNull(json);
        Objects.requireNonNull(cacheDao);
        Intrinsics.checkParameterIsNotNull(collectionId, "collectionId");
        Intrinsics.checkParameterIsNotNull(json, "json");
        SQLiteDatabase database = cacheDao.databaseHelper.getDatabase();
        database.beginTransaction();
        try {
            for (JsonElement itemJson : json) {
                try {
                    Article article = ArticleParser.parse(JsonUtils.getFirst(itemJson, "Data", "data"));
                    if (!article.tags.isEmpty()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("article_id", article.getDisplayTitle());
                        contentValues.put("collection_id", collectionId);
                        contentValues.put("article_json", itemJson.toString());
                        database.insertOrThrow("articles", null, contentValues);
                        continue;
                    }
                } catch (Throwable ignored) {
                    continue;
                }
                // Stops at the first article without tags
                break;
            }
            // Reached after a break or at the end of the batch, so the rows inserted so far are
            // committed. Only an exception outside the per-item handler prevents the commit.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always runs, and the transaction commits only if setTransactionSuccessful was
            // reached.
            database.endTransaction();
        }
    }

    @Override
    public void setService(Service service) {
        // Keeps this wrapper and the wrapped provider on the same service; the wrapped provider
        // makes the online requests.
        this.service = service;
        this.provider.setService(service);
    }
}
