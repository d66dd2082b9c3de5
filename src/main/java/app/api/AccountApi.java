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
import completables.SingleCompletable;
import reactive.RxCompletable;
import reactive.RxSingle;
import zipping.ZipFunctions;

public class AccountApi {


    public static RxCompletable changePassword(Service service, String current, String newPassword){
        JsonObject jsonObject = new JsonObject();

        // An empty current password is still sent; only null leaves it out.
        if (current != null)
            jsonObject.addProperty("currentPassword", current);
        // A null or empty new password is left out of the body.
        if (!TextUtils.isEmpty(newPassword))
            jsonObject.addProperty("newPassword", newPassword);

        ApiRequest request =
                new ApiRequest(service, "v1/accounts/current/password");
        request.setBody(jsonObject);
        return new SingleCompletable<>(request.post());
    }

    public static RxSingle<UserInfo> getProfile(Service service){
        // Social-profile services need one request only, while the other path combines three.
        if(service.usesSocialProfile()){
            return SocialProfileApi.fetchCurrentProfile().map(new ServiceResultMapper(service, 1));
        }

        RxSingle<JsonElement> profile = ProfileFetcher.fetch(service,
                "v1/accounts/current/profile");
        RxSingle<JsonElement> notification = ProfileFetcher.fetch(service,
                "v1/accounts/current/notificationsettings");
        RxSingle<JsonElement> social = SocialProfileApi.fetchCurrentProfile();

        // UserInfoMapper receives the three results in this order: profile, notification settings,
        // social profile.
        return RxSingle.zip(
                new ZipFunctions.ThreeArgs<>(new UserInfoMapper(service)),
                profile, notification, social);
    }



    public static RxCompletable changeEmail(Service service, UserInfo userInfo){
        ApiRequest request =
                new ApiRequest(service,
                        "v1/accounts/current/email");

        JsonObject params = new JsonObject();
        // Only the email is sent; the other UserInfo fields are not part of the body.
        params.addProperty("email", userInfo.email);
        request.setBody(params);
        return new SingleCompletable<>(request.post());
    }



    public static RxCompletable updateNotifications(Service service,
                                          Boolean newsAlert,
                                          Boolean invoiceAlert){

        ApiRequest request =
                new ApiRequest(service,
                        "v1/accounts/current/notificationsettings");
        // Only the two alert flags carry caller values, and either may be null. The four text
        // fields are sent as empty strings.
        request.setBody(new UserInfo("",
                "",
                "",
                "",
                newsAlert,
                invoiceAlert)
                .toJson());
        return new SingleCompletable<>(request.post());
    }

    public static class AccountInfo {
        public String firstName;
        public List<Pair<Integer, String>> notificationSettings;
        public String lastName;
        public String email;
    }
}
