/*
 * Adjusts articles before display. It fills an empty subtitle from a configured string resource,
 * and in read-later mode it clears tags when the tag feature is off. Configuration is read once in
 * the constructor, and ReadLaterFeedFactory sets readLater afterwards.
 */
package feed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.di.AppComponent2;
import com.evsanor.lnc.android.R;

import java.util.Set;

public final class ArticleTextFilter implements ArticleProcessor {
    public final boolean tagsEnabled;
    public final String forcedLanguage;
    public boolean readLater;

    public ArticleTextFilter(Context context) {
        String string = context.getResources().getString(R.string.force_tts_language);
        Intrinsics.checkNotNullExpressionValue(string, "context.resources.getStr…tring.force_tts_language)");
        this.forcedLanguage = string;
        this.tagsEnabled = AppComponent2.getInstance().getConfig().articleSettings.tagsEnabled;
    }

    @Override
    public void process(Article article) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        // An empty resource string disables the fill. Subtitle and cachedSummary get the same
        // value, and only when subtitle is null or empty.
        if (this.forcedLanguage.length() > 0) {
            CharSequence charSequence = article.subtitle;
            if (charSequence == null || charSequence.length() == 0) {
                String str = this.forcedLanguage;
                article.cachedSummary = str;
                article.subtitle = str;
            }
        }
        // The tags are cleared in place, so the article's own set is emptied.
        if (this.readLater && !this.tagsEnabled) {
            Set<String> set = article.tags;
            if (set != null) {
                set.clear();
            }
        }
    }
}
