package app.profile;

import com.google.gson.JsonObject;

import java.io.Serializable;

import json.JsonUtils;

/**
 * The social profile that wrote a comment ("Author" of a post: ProfileId, ProfileName, Nickname).
 */
public class AuthorInfo implements Serializable {
    public String profileId;
    public String profileName;
    public String nickname;
    public boolean followedByCurrentUser;

    /** Reads a profile object; keys in any letter case. */
    public AuthorInfo(JsonObject obj) {
        JsonObject object = obj.deepCopy();
        JsonUtils.normalize(object);
        profileId = JsonUtils.getString(object, "profileid");
        profileName = JsonUtils.getString(object, "profilename");
        nickname = JsonUtils.getString(object, "nickname");
        followedByCurrentUser = JsonUtils.getBoolean(object, "followedbycurrentuser");
    }
}
