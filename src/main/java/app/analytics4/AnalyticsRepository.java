/*
 * Turns an article into a stream of TrackingContexts, one per analytics profile that applies to
 * it. Profiles listed on the article itself are resolved through the in-memory profile store. When
 * the article lists none, the issue's profile list is loaded and each profile is resolved through
 * the persistent store. If neither source applies, the stream completes without items.
 */
package app.analytics4;

import android.content.Context;

import app.article.Article;
import app.article.Issue;

import java.util.List;

import io.reactivex.Observable;

import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.observable.ObservableEmpty;

public final class AnalyticsRepository {
    public AnalyticProfileRepository store;

    public AnalyticsRepository(Context context) {
        this.store = new AnalyticProfileRepository(context);
    }

    public final Observable<TrackingContext> loadContext(Article article) {
        List<AnalyticProfile> profiles = article.analyticProfiles;
        if (profiles != null)
        {
            // Mode 0 uses memoryProfiles, and each profile's own version is the minimum the cached
            // copy must meet. An empty list gives a stream that completes without items.
            return new ObservableFromIterable<>(profiles).flatMap(new ArticleProfileMapper(store, 0));
        }
        Issue issue = article.issue;
        // The issue path is taken only when the issue has a library item.
        if (issue != null && issue.getLibraryItem() != null)
        {
            return loadIssueContext(article.issue);
        }
        return (Observable<TrackingContext>) (Observable) ObservableEmpty.INSTANCE;
    }

    public Observable<TrackingContext> loadIssueContext(Issue issue) {
        // The profile list is split into single profiles, and each one is resolved through the
        // persistent profiles store (mode 1). A failed list request arrives here as an empty list,
        // so the stream then completes empty.
        return store.getIssueArticles(issue).toObservable().flatMap((io.reactivex.functions.Function) JsonMappers.LIST_TO_SINGLE).flatMap(new ArticleProfileMapper(store, 1));
    }

}
