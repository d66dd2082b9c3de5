/*
 * Parses a full social profile response into profile details, follow stats and the ids of owned
 * publications. parse fills fields on this instance and returns it. A private profile gets empty
 * follow stats and is marked not followed. A public one reads its stats from UserFollowers and
 * copies the following flag onto the profile. Owned publications are read in both cases.
 */
package app.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

import opinion.Opinion;
import opinion.OpinionTextValidator;

import paging.OpinionList;
import paging.PagedList;
import paging.TrendList;

public class SocialProfile {
    public ProfileDetails socialInfo;
    public FollowStats followStats;
    public models.CollectionList trends;
    public List<String> ownedPublications = new ArrayList<>();

    public SocialProfile parse(JsonElement json) {
        JsonElement socialInfoElement = JsonUtils.getObject(json, "SocialInfo", "socialInfo");
        // The socialInfo object must be present, because the UserProfile constructor calls
        // getAsJsonObject on it.
        socialInfo = new ProfileDetails(socialInfoElement);

        if (socialInfo.isProfilePrivate) {
            // Empty lists with size and total 0 stand in, since a private profile's followers are
            // not read.
            FollowStats stats = new FollowStats();
            stats.isFollowing = false;
            stats.followers = new PagedList<>(0, 0);
            stats.follows = new PagedList<>(0, 0);
            followStats = stats;

            socialInfo.followedByCurrentUser = followStats.isFollowing;
            new OpinionList(0, 0);
            new TrendList(0, 0);
        } else {
            JsonElement followStatsElement = JsonUtils.getElement(json, "UserFollowers");
            followStats = FollowStats.parse(followStatsElement);
            socialInfo.followedByCurrentUser = followStats.isFollowing;

            JsonArray opinions = JsonUtils.getArray(json, "Opinions.Items");
            int opinionsTotal = JsonUtils.getInt(json, "OpinionsTotal");
            // The size falls back to 0 when the array is missing, while the total comes from
            // OpinionsTotal either way.
            OpinionList opinionList = new OpinionList(opinions != null ? opinions.size() : 0, opinionsTotal);
            if (opinions != null) {
                for (JsonElement jsonElement : opinions) {
                    // Each opinion element must be a JSON object, or getAsJsonObject throws.
                    opinionList.add(new Opinion(jsonElement.getAsJsonObject()));
                }
            }

            JsonArray trends = JsonUtils.getArray(json, "TrendsWhereUserIsLeader.Items");
            int trendsTotal = JsonUtils.getInt(json, "TrendsWhereUserIsLeaderTotal");
            TrendList trendArrayList = new TrendList(trends != null ? trends.size() : 0, trendsTotal);
            if (trends != null) {
                for (JsonElement json1 : trends) {
                    // Trend elements must be JSON objects as well.
                    trendArrayList.add(new OpinionTextValidator(json1.getAsJsonObject()));
                }
            }
        }

        JsonArray publicationsJsonArray = JsonUtils.getArray(json, "ownedPublications");
        List<String> ownedPublications;
        // A missing or empty array both give an empty list. Each present element must be
        // convertible by getAsString, or it throws.
        if (publicationsJsonArray == null || publicationsJsonArray.size() == 0) {
            ownedPublications = new ArrayList<>(0);
        } else {
            ownedPublications = new ArrayList<>(publicationsJsonArray.size());
            for (int i = 0; i < publicationsJsonArray.size(); i++) {
                ownedPublications.add(publicationsJsonArray.get(i).getAsString());
            }
        }
        // Replaces the list rather than appending, so parsing again does not keep earlier entries.
        this.ownedPublications = ownedPublications;

        return this;
    }
}
