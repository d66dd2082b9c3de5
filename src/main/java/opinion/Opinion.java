/*
 * Serializable model of one opinion, read from a JSON object.
 */
package opinion;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

import json.JsonUtils;

public class Opinion implements Serializable {
    public long opinionId;
    public String text;
    public String webName;
    public int followersCount;
    public int visibleFollowersCount;
    public boolean followedByCurrentUser;

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public Opinion() {
    }

    public Opinion(JsonObject obj) {
        // Works on a reparsed copy, so normalize never changes the caller's object; the keys below
        // are then read in lower case.
        JsonObject object = new JsonParser().parse(obj.toString()).getAsJsonObject();
        JsonUtils.normalize(object);

        opinionId = JsonUtils.getLong(object, "opinionid");
        text = JsonUtils.getString(object, "text");
        webName = JsonUtils.getString(object, "webname");
        followersCount = JsonUtils.getInt(object, "numberoffollowers");
        visibleFollowersCount = JsonUtils.getInt(object, "numberofvisiblefollowers");
        followedByCurrentUser = JsonUtils.getBoolean(object, "followedbycurrentuser");
    }
}
