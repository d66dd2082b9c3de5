/*
 * Runs as an Rx completion action: it counts article reads in the state preferences and reports
 * each read-count milestone to analytics at most once, tracked by a stored flag. It then sets the
 * owner's timerScheduled flag.
 */
package app.newsfeed;

import app.analytics2.CompositeAnalyticsTracker;
import app.prefs.PreferenceUtils;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Action;

public final class ArticleReadTracker implements Action {
	public final ArticleViewController owner;

	@Override
	public final void run() {
		AppSettings settings = AppComponent2.getInstance().getUserSettings();
		// Example: a stored count of 9 becomes 10 and is written back before the milestone checks
		// run.
		int reads = settings.statePrefs.getInt("article_reads_count", 0) + 1;
		PreferenceUtils.putInt(settings.statePrefs, "article_reads_count", reads);
		// The 30 check comes first, so at most one milestone fires per run. If the count passes 30
		// with neither flag set, the 30 event is sent now and the 10 event follows on the next
		// read.
		if (reads >= 30 && !settings.statePrefs.getBoolean("article_30_reads", false)) {
			CompositeAnalyticsTracker composite = owner.analyticsTracker;
			Intrinsics.checkNotNullExpressionValue(
					composite,
					"mAnalyticsTracker"
			);
			composite.trackThreshold30Articles();
			PreferenceUtils.putBoolean(settings.statePrefs, "article_30_reads", true);
		} else if (reads >= 10 && !settings.statePrefs.getBoolean("article_10_reads", false)) {
			CompositeAnalyticsTracker composite = owner.analyticsTracker;
			Intrinsics.checkNotNullExpressionValue(
					composite,
					"mAnalyticsTracker"
			);
			composite.trackThreshold10Articles();
			PreferenceUtils.putBoolean(settings.statePrefs, "article_10_reads", true);
		}
		// Set on every run, whether or not a milestone fired.
		owner.timerScheduled = true;
	}

	public ArticleReadTracker(
			ArticleViewController articleViewController
	) {
		owner = articleViewController;
	}
}
