/*
 * Consumes a TrackingContext to report a page view with the "pageview.preview" pattern, filling in
 * the issue params and the page number. Nothing is sent when the profile has no such pattern or
 * the context has no sender.
 */
package app.analytics4;

import app.article.Issue;
import app.util.MiscUtilsKt;

import io.reactivex.functions.Consumer;

public final class PageViewEventAction implements Consumer<TrackingContext> {

    public final Issue issue;

    public final int page;

    public PageViewEventAction(int page, Issue issue) {
        this.page = page;
        this.issue = issue;
    }

    @Override
    public void accept(TrackingContext ctx) {
        final String pattern;
        pattern = ctx.profile.findEventPattern("pageview.preview");
        if (pattern != null && ctx.sender != null) {
            ctx.addIssueParams(issue);
            // The page goes in as its decimal string, so page 7 fills "{page}" with "7".
            ctx.params.put("{page}", String.valueOf(page));
            ctx.sender.send(MiscUtilsKt.replaceAll(pattern, ctx.params));
        }
    }
}
