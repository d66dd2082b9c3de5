/*
 * Holds a user's public profile fields and fills them from JSON in one of two key styles. When the
 * object has an upper-case "Nickname" key, every key is read in upper case; otherwise the
 * lower-case forms are used. The id comes from ProfileId, falling back to ProfileName.
 * isCurrentUser is taken directly when present; otherwise it compares the account number with the
 * current service's updatedAt. It stays false when neither key exists or there is no service.
 */
package app.profile;

import app.catalog5.ServiceProvider;

import com.google.gson.JsonElement;

import json.JsonUtils;

public class UserProfile {
    public String profileId;
    public String nickname;
    public String photoUrl;
    public String location;
    public boolean isProfilePrivate;
    public boolean followedByCurrentUser;
    public boolean isCurrentUser;

    /**
     * Leaves every field at its default: null strings and false flags.
     */
    public UserProfile() {
    }

    public UserProfile(JsonElement json) {
        // The style hinges on "Nickname" alone: an upper-case object lacking that key is read with
        // lower-case keys.
        if (json.getAsJsonObject().has("Nickname")) {
            isProfilePrivate = JsonUtils.getBoolean(json, "IsProfilePrivate");
            nickname = JsonUtils.getString(json, "Nickname");
            // If neither id key exists, profileId stays null.
            if (json.getAsJsonObject().has("ProfileId")) {
                profileId = JsonUtils.getString(json, "ProfileId");
            } else if (json.getAsJsonObject().has("ProfileName")) {
                profileId = JsonUtils.getString(json, "ProfileName");
            }
            photoUrl = JsonUtils.getString(json, "PhotoUrl");
            location = JsonUtils.getString(json, "Location");

            followedByCurrentUser = JsonUtils.getBoolean(json, "FollowedByCurrentUser");
            if (json.getAsJsonObject().has("IsCurrentUser")) {
                isCurrentUser = JsonUtils.getBoolean(json, "IsCurrentUser");
            } else if (json.getAsJsonObject().has("AccountNumber") && ServiceProvider.getService("ServiceLocator.getInstance()") != null) {
                // Example: AccountNumber 42 with updatedAt 42 marks this profile as the current
                // user.
                isCurrentUser = JsonUtils.getLong(json, "AccountNumber") == ServiceProvider.getService("ServiceLocator.getInstance()").updatedAt;
            }
        } else {
            isProfilePrivate = JsonUtils.getBoolean(json, "isProfilePrivate");
            nickname = JsonUtils.getString(json, "nickname");
            if (json.getAsJsonObject().has("profileId")) {
                profileId = JsonUtils.getString(json, "profileId");
            } else if (json.getAsJsonObject().has("profileName")) {
                profileId = JsonUtils.getString(json, "profileName");
            }
            photoUrl = JsonUtils.getString(json, "photoUrl");
            location = JsonUtils.getString(json, "location");

            followedByCurrentUser = JsonUtils.getBoolean(json, "followedByCurrentUser");
            if (json.getAsJsonObject().has("isCurrentUser")) {
                isCurrentUser = JsonUtils.getBoolean(json, "isCurrentUser");
            } else if (json.getAsJsonObject().has("accountNumber") && ServiceProvider.getService("ServiceLocator.getInstance()") != null) {
                isCurrentUser = JsonUtils.getLong(json, "accountNumber") == ServiceProvider.getService("ServiceLocator.getInstance()").updatedAt;
            }
        }
    }

    /**
     * Minimal profile: the nickname doubles as the id and all flags stay false.
     */
    public UserProfile(String nickname, String photoUrl) {
        this.profileId = nickname;
        this.nickname = nickname;
        this.photoUrl = photoUrl;
    }
}
