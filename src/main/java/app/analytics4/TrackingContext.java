/*
 * Holds one profile together with the sender chosen for it and the placeholder map that event
 * actions fill in before sending. The constructor picks the sender from the profile type and sets
 * the tracker id; addIssueParams adds the issue's cid and date. Actions add their own keys, so a
 * context accumulates params over its lifetime.
 */
package app.analytics4;

import app.article.Issue;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import app.analytics4.ProfileTracker;

public final class TrackingContext {

    public final HashMap<String, String> params = new HashMap<>();

    public final ConfigProvider sender;

    public final AnalyticProfile profile;

    public TrackingContext(AnalyticProfile profile) {
        this.profile = profile;
        // Type 1 uses ProfileTracker and type 2 uses HttpTracker. Any other type leaves sender
        // null, and every event action then sends nothing.
        switch (profile.type) {
            case 1:
                sender = new ProfileTracker(profile);
                break;
            case 2:
                sender = new HttpTracker(profile);
                break;
            default:
                sender = null;
        }

        // Set on every context, even when trackerID is null, since HashMap accepts null values.
        params.put("{trackerId}", profile.trackerID);
    }

    public final void addIssueParams(Issue issue) {
        if (issue != null) {
            params.put("{cid}", issue.getYear());
            // A new formatter is made on each call, so no instance is shared between threads. The
            // date is written as four-digit year, two-digit month and two-digit day.
            params.put("{date}", new SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.getDate()));
        }
    }
}
