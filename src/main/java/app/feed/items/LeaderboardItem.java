/*
 * Feed entry for a club's leaderboard. The constructor copies the "RecentlyJoined" and "Leaders"
 * arrays of the given JSON, in order, into two paged lists of UserProfile and keeps the raw inputs
 * alongside. Its id is the club's opinionId, so club must be non-null when getItemId runs.
 */
package app.feed.items;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import opinion.Opinion;
import app.content.Attachment;
import paging.PagedList;
import app.profile.UserProfile;

public class LeaderboardItem implements FeedItem {
    public Opinion club;
    public final JsonArray rawArray;
    public final Attachment source;
    public final JsonObject json;
    public PagedList<UserProfile> recentlyJoined;
    public PagedList<UserProfile> leaders;

    public LeaderboardItem(Opinion club, JsonArray rawArray, Attachment source, JsonObject json) {
        this.club = club;
        this.rawArray = rawArray;
        this.source = source;
        this.json = json;
        recentlyJoined = new PagedList<>(0, 0);
        // Gson returns null for a missing "RecentlyJoined" member and the loop then throws; the
        // same holds for "Leaders" below.
        for (JsonElement next : json.getAsJsonArray("RecentlyJoined")) {
            recentlyJoined.add(new UserProfile(next));
        }
        leaders = new PagedList<>(0, 0);
        for (JsonElement profile : json.getAsJsonArray("Leaders")) {
            leaders.add(new UserProfile(profile));
        }
    }

    @Override
    public long getItemId() {
        return club.opinionId;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
