/*
 * Extends the basic UserProfile parse with a background image id and a block of public contact
 * details. The base constructor reads the common fields first. Then the image id is read, and the
 * public info object, looked up under the two spellings passed, is bound by Gson into PublicInfo.
 * When no such object is found, publicInfo stays null.
 */
package app.profile;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import json.JsonUtils;

public class ProfileDetails extends UserProfile{
    public String imageId;
    public PublicInfo publicInfo;

    /**
     * Gson binding target: each field takes the JSON key in its SerializedName, and name also
     * accepts lower-case "name". Expose only matters for a Gson set to require it; the plain Gson
     * used below binds every field.
     */
    public static class PublicInfo {

        @Expose @SerializedName("Company")
        public String company;

        @Expose
        @SerializedName("Email")
        public String email;

        @Expose @SerializedName("Google")
        public String google;

        @Expose @SerializedName("GoogleProfileLink")
        public String googleProfileLink;

        @Expose @SerializedName("GoogleUserName")
        public String googleUserName;

        @Expose @SerializedName("Facebook")
        public String facebook;

        @Expose @SerializedName("FacebookProfileLink")
        public String facebookProfileLink;

        @Expose @SerializedName("FacebookUserName")
        public String facebookUserName;

        @Expose @SerializedName("Tel")
        public String tel;

        @Expose @SerializedName("Twitter")
        public String twitter;

        @Expose @SerializedName("TwitterProfileLink")
        public String twitterProfileLink;

        @Expose @SerializedName("TwitterUserName")
        public String twitterUserName;

        @Expose
        @SerializedName(value = "Name", alternate = {"name"})
        public String name;

        /**
         * Unlike its siblings this key is lower case, so an upper-case "Title" would not bind.
         */
        @Expose
        @SerializedName("title")
        public String title;

        @Expose @SerializedName("Website")
        public String website;
    }

    public ProfileDetails(JsonElement json) {
        super(json);

        imageId = JsonUtils.getString(json, "BackgroundImageSettings.ImageId");

        JsonObject publicInfoElement = JsonUtils.getObject(json, "PublicInfo", "publicInfo");
        if (publicInfoElement != null) {
            // A fresh default Gson per call; absent keys leave their fields null.
            Gson gson = new Gson();
            publicInfo = gson.fromJson(publicInfoElement, PublicInfo.class);
        }
    }
}
