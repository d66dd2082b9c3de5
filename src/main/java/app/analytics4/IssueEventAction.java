/*
 * Consumes a TrackingContext to report an issue event. Mode 0 sends the "issue.open" pattern and
 * any other mode sends "issue.download". The issue's cid and date are added to the context's
 * params, and the pattern, filled in by replaceAll, is sent. Nothing is sent when the profile has
 * no pattern for the event or the context has no sender.
 */
package app.analytics4;

import app.article.Issue;
import app.util.MiscUtilsKt;

import io.reactivex.functions.Consumer;

public final class IssueEventAction implements Consumer<TrackingContext> {

    public final Issue issue;

    public final int mode;

    public IssueEventAction(Issue issue, int mode) {
        this.mode = mode;
        this.issue = issue;
    }

    @Override
    public void accept(TrackingContext ctx) {
        final String pattern;
        switch (mode) {
            case 0:
                pattern = ctx.profile.findEventPattern("issue.open");
                if (pattern != null && ctx.sender != null) {
                    // The only params are the tracker id and, when the issue is not null, its cid
                    // and date.
                    ctx.addIssueParams(issue);
                    ctx.sender.send(MiscUtilsKt.replaceAll(pattern, ctx.params));
                }
                break;
            default:
                pattern = ctx.profile.findEventPattern("issue.download");
                if (pattern != null && ctx.sender != null) {
                    ctx.addIssueParams(issue);
                    ctx.sender.send(MiscUtilsKt.replaceAll(pattern, ctx.params));
                }
                break;
        }
    }
}
