/*
 * Consumes a TrackingContext to report one article event. Mode 0 sends the "article.preview"
 * pattern and any other mode sends "article.detailed". It adds the issue's cid and date and the
 * article id to the context's params, passes the pattern and params to replaceAll, and sends the
 * result. Nothing is sent when the profile has no pattern for the event or the context has no
 * sender.
 */
package app.analytics4;

import app.article.Article;
import app.util.MiscUtilsKt;

import io.reactivex.functions.Consumer;

public final class ArticleEventAction implements Consumer<TrackingContext> {

    public final Article article;

    public final int mode;

    public ArticleEventAction(Article article, int mode) {
        this.mode = mode;
        this.article = article;
    }

    @Override
    public void accept(TrackingContext ctx) {
        final String pattern;
        switch (mode) {
            case 0:
                pattern = ctx.profile.findEventPattern("article.preview");
                if (pattern != null && ctx.sender != null) {
                    // The params are written into the context itself, so keys set by earlier
                    // actions on a reused context stay in the map.
                    ctx.addIssueParams(article.issue);
                    // The placeholder gets the article id.
                    ctx.params.put("{articleId}", article.articleId);
                    ctx.sender.send(MiscUtilsKt.replaceAll(pattern, ctx.params));
                }
                break;
            default:
                pattern = ctx.profile.findEventPattern("article.detailed");
                if (pattern != null && ctx.sender != null) {
                    ctx.addIssueParams(article.issue);
                    ctx.params.put("{articleId}", article.articleId);
                    ctx.sender.send(MiscUtilsKt.replaceAll(pattern, ctx.params));
                }
                break;
        }
    }
}
