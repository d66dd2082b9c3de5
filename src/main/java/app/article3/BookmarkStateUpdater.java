/*
 * Attached by applyAnyFilter as an article card's onLayoutComplete hook, so every card shares this
 * one field-less INSTANCE. It reads the global app config through AppComponent2, then picks either
 * a filled green or an outline grey bookmark icon from the article bound to the card. The status
 * line is hidden only in offline mode, and only when the news feed API is not the publications RSS
 * feed.
 */
package app.article3;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.article.Article;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.settings2.AppConfig;
import com.evsanor.lnc.android.R;

// Tints the card's bookmark icon by the article's bookmark state and hides the status line in some app modes.
public final class BookmarkStateUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public static final BookmarkStateUpdater INSTANCE = new BookmarkStateUpdater();

	public BookmarkStateUpdater() {
		// Arity 1 matches the single holder argument of Function1.
		super(1);
	}

	@Override
	public Object invoke(Object holder) {
		// Anything other than an ArticleCardViewHolder makes this cast throw ClassCastException.
		this.invoke((ArticleCardViewHolder) holder);
		return kotlin.Unit.INSTANCE;
	}

	private void invoke(ArticleCardViewHolder it) {
		AppConfig config = AppComponent2.getInstance().getConfig();
		if (config.getAppMode().isOfflineMode()) {
			if (config.getOemBuildParams().getNewsFeedApi() != AppConfig.NewsFeedType.PublicationsRSSFeed) {
				TextView status = it.status;
				if (status != null) {
					status.setVisibility(View.GONE);
				}
			}
		}

		ImageView source;
		Context context;
		ColorFilter filter;
		// Leaving this block with break means the card is not bookmarked; reaching its end means
		// it is.
		notBookmarked: {
			ArticleItem item = it.model;
			String legacyId = null;
			if (item != null) {
				Article article = item.article;
				if (article != null) {
					legacyId = article.legacyId;
				}
			}

			// A card counts as bookmarked when its article has a legacy id, or, if it has none,
			// when hasSelectedIds is true. A null item or a null article counts as not bookmarked.
			if (legacyId == null) {
				if (item == null) {
					break notBookmarked;
				}

				Article article = item.article;
				if (article == null) {
					break notBookmarked;
				}

				if (!article.hasSelectedIds()) {
					break notBookmarked;
				}
			}

			source = it.contextMenu;
			// If the card has no context menu view, neither branch changes anything.
			if (source != null) {
				source.setImageResource(R.drawable.ic_bookmark_filled);
				context = source.getContext();
				filter = new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.pressreader_main_green), PorterDuff.Mode.SRC_IN);
				source.setColorFilter(filter);
			}

			// Returning here skips the grey outline branch below.
			return;
		}

		source = it.contextMenu;
		if (source != null) {
			source.setImageResource(R.drawable.ic_bookmark);
			context = source.getContext();
			filter = new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.grey_light), PorterDuff.Mode.SRC_IN);

			source.setColorFilter(filter);
		}
	}
}
