/*
 * Parses a user's follow data from JSON: whether the current user follows them, plus the followers
 * and follows lists. Each list is a PagedList sized to its array, given the reported total minus
 * the "other" count, and filled with one UserProfile per array element.
 */
package app.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

import json.JsonUtils;

import paging.PagedList;

public class FollowStats {

    public boolean isFollowing;
    public PagedList<UserProfile> followers;
    public PagedList<UserProfile> follows;

    public static FollowStats parse(JsonElement json) {
        FollowStats stats = new FollowStats();
        stats.isFollowing = JsonUtils.getBoolean(json, "IsFollowing");
        JsonArray followersArray = JsonUtils.getArray(json, "Followers");
        // Example: FollowersTotal 10 and FollowersOtherCount 3 pass 7 as the second argument.
        stats.followers = new PagedList<>(followersArray.size(), JsonUtils.getInt(json, "FollowersTotal") - JsonUtils.getInt(json, "FollowersOtherCount"));
        addProfiles(followersArray, stats.followers);
        JsonArray followsArray = JsonUtils.getArray(json, "Follows");
        stats.follows = new PagedList<>(followsArray.size(), JsonUtils.getInt(json, "FollowsTotal") - JsonUtils.getInt(json, "FollowsOtherCount"));
        addProfiles(followsArray, stats.follows);

        return stats;
    }

    /**
     * Appends in array order; each element must be a JSON object that UserProfile can read.
     */
    public static void addProfiles(JsonArray jsonArray, List<UserProfile> list) {
        for (JsonElement json : jsonArray) {
            list.add(new UserProfile(json));
        }
    }
}
