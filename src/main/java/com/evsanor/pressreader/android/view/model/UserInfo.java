package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * What the app knows about the signed-in user of a service: the account profile
 * (v1/accounts/current/profile), the e-mail notification settings
 * (v1/accounts/current/notificationsettings) and the social profile. It is stored with the
 * service as the JSON of toJson() and read back through UserInfo(String); screens receive it in
 * their arguments as a Parcelable (the same JSON text).
 */
public final class UserInfo implements Parcelable {
    public String firstName;
    public String lastName;
    public String email;
    public String userName;
    public String nickname;
    public String country;
    /** Full name shown for the account: first and last name, or the nickname when both are empty. */
    public String fullName;
    /** Null or empty for accounts that have no password of their own (social sign-in). */
    public String password;
    /** Social profile id of the user. */
    public String userId;
    /** Consent to commercial e-mail (CASL); null when the server did not say. */
    public Boolean casl;
    public Boolean newsAlert;
    public Boolean invoiceAlert;
    /** The social profile as the server sent it; null when the account has none. */
    public JsonObject profile;

    /** From the three server replies; any of them may be null. */
    public UserInfo(JsonObject accountProfile, JsonObject notificationSettings, JsonObject socialProfile) {
        if (accountProfile != null) {
            readProfile(accountProfile);
        }
        if (notificationSettings != null) {
            readNotifications(notificationSettings);
        }
        if (socialProfile != null) {
            this.profile = socialProfile;
            if (this.userId == null) {
                this.userId = string(socialProfile, "profileId", "ProfileId");
            }
            if (this.nickname == null) {
                this.nickname = string(socialProfile, "nickname", "Nickname");
            }
        }
        this.fullName = buildFullName();
    }

    /** From the stored JSON (see toJson()); an empty or unreadable text gives an empty info. */
    public UserInfo(String json) {
        JsonObject stored = null;
        if (json != null && !json.isEmpty()) {
            try {
                JsonElement element = JsonParser.parseString(json);
                if (element.isJsonObject()) {
                    stored = element.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                stored = null;
            }
        }
        if (stored != null) {
            readProfile(stored);
            readNotifications(stored);
            this.password = string(stored, "password");
            JsonElement social = stored.get("socialProfile");
            if (social != null && social.isJsonObject()) {
                this.profile = social.getAsJsonObject();
            }
        }
        this.fullName = buildFullName();
    }

    /** The values sent to the server; used as the body of the notification settings update. */
    public UserInfo(String firstName, String lastName, String email, String nickname, Boolean newsAlert, Boolean invoiceAlert) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.nickname = nickname;
        this.newsAlert = newsAlert;
        this.invoiceAlert = invoiceAlert;
        this.fullName = buildFullName();
    }

    private void readProfile(JsonObject json) {
        this.firstName = string(json, "firstName", "FirstName");
        this.lastName = string(json, "lastName", "LastName");
        this.email = string(json, "email", "Email");
        this.userName = string(json, "userName", "UserName");
        this.nickname = string(json, "nickname", "Nickname");
        this.country = string(json, "country", "Country");
        this.userId = string(json, "profileId", "ProfileId");
        if (json.has("password")) {
            this.password = string(json, "password");
        }
        Boolean consent = bool(json, "casl");
        if (consent != null) {
            this.casl = consent;
        }
    }

    private void readNotifications(JsonObject json) {
        Boolean news = bool(json, "newsAlert");
        if (news != null) {
            this.newsAlert = news;
        }
        Boolean invoice = bool(json, "invoiceAlert");
        if (invoice != null) {
            this.invoiceAlert = invoice;
        }
    }

    private String buildFullName() {
        String first = firstName != null ? firstName.trim() : "";
        String last = lastName != null ? lastName.trim() : "";
        String name = (first + " " + last).trim();
        if (!name.isEmpty()) {
            return name;
        }
        return nickname != null && !nickname.isEmpty() ? nickname : null;
    }

    private static String string(JsonObject json, String... keys) {
        for (String key : keys) {
            JsonElement value = json.get(key);
            if (value != null && !value.isJsonNull() && value.isJsonPrimitive()) {
                return value.getAsString();
            }
        }
        return null;
    }

    private static Boolean bool(JsonObject json, String key) {
        JsonElement value = json.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsBoolean();
    }

    /** All known values as one JSON object; unknown values are written as JSON null. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("firstName", firstName);
        json.addProperty("lastName", lastName);
        json.addProperty("email", email);
        json.addProperty("userName", userName);
        json.addProperty("nickname", nickname);
        json.addProperty("country", country);
        json.addProperty("profileId", userId);
        json.addProperty("password", password);
        json.addProperty("casl", casl);
        json.addProperty("newsAlert", newsAlert);
        json.addProperty("invoiceAlert", invoiceAlert);
        if (profile != null) {
            json.add("socialProfile", profile);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source.readString());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public String toString() {
        return toJson().toString();
    }
}
