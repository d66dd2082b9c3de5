/*
 * Wraps the current account's endpoints in RxJava types, and each call builds an ApiRequest
 * against the given Service. The three updates post a JSON body and turn the reply Single into a
 * Completable, so callers learn only whether the call succeeded or failed. Reading the profile
 * takes one of two paths. A service that uses a social profile maps only the social profile reply.
 * Any other service fetches three replies in parallel and merges them into one UserInfo.
 */
package app.api;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.List;

import app.analytics4.ProfileFetcher;
import app.article.ServiceResultMapper;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

public class AccountApi {


    public static Completable changePassword(Service service, String current, String newPassword){
        JsonObject jsonObject = new JsonObject();

        // A null current password is left out, but an empty one is still sent. The new password is
        // left out when it is null or empty, so ("", "") yields a body holding only
        // currentPassword.
        if (current != null)
            jsonObject.addProperty("currentPassword", current);
        if (!TextUtils.isEmpty(newPassword))
            jsonObject.addProperty("newPassword", newPassword);

        ApiRequest request =
                new ApiRequest(service, "v1/accounts/current/password");
        request.setBody(jsonObject);
        // fromSingle drops the reply value and passes on any error from the post.
        return Completable.fromSingle(request.post());
    }

    public static Single<UserInfo> getProfile(Service service){
        if(service.usesSocialProfile()){
            return SocialProfileApi.fetchCurrentProfile().map(new ServiceResultMapper(service, 1));
        }

        Single<JsonElement> profile = ProfileFetcher.fetch(service,
                "v1/accounts/current/profile");
        Single<JsonElement> notification = ProfileFetcher.fetch(service,
                "v1/accounts/current/notificationsettings");
        Single<JsonElement> social = SocialProfileApi.fetchCurrentProfile();

        // zipArray subscribes to all three sources and emits only after each has succeeded, and an
        // error from any one fails the whole Single. UserInfoMapper receives the values as
        // arguments in the order profile, notification settings, social profile.
        return Single.zipArray(
                Functions.toFunction(new UserInfoMapper(service)),
                profile, notification, social);
    }



    public static Completable changeEmail(Service service, UserInfo userInfo){
        ApiRequest request =
                new ApiRequest(service,
                        "v1/accounts/current/email");

        JsonObject params = new JsonObject();
        params.addProperty("email", userInfo.email);
        request.setBody(params);
        return Completable.fromSingle(request.post());
    }



    public static Completable updateNotifications(Service service,
                                          Boolean newsAlert,
                                          Boolean invoiceAlert){

        ApiRequest request =
                new ApiRequest(service,
                        "v1/accounts/current/notificationsettings");
        // The body is the JSON of a new UserInfo with empty strings in its four text fields and
        // the two flags as given.
        request.setBody(new UserInfo("",
                "",
                "",
                "",
                newsAlert,
                invoiceAlert)
                .toJson());
        return Completable.fromSingle(request.post());
    }

    /**
     * Plain field holder; both pair lists put an integer code first and text second.
     */
    public static class AccountInfo {
        public String firstName;
        public List<Pair<Integer, String>> notificationSettings;
        public String lastName;
        public String email;
        /** Errors of the update-account reply: code and message (606 = card error). */
        public List<Pair<Integer, String>> errors;
    }
}
