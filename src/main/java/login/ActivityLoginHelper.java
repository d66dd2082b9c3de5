package login;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.analytics4.ProfileFetcher;
import app.analytics4.ResponseMappers;
import app.di.AppComponent2;
import app.service.ReaderComponent;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * Joins an identity signed in with an external provider (Gigya) to the current account, the way
 * the Piano ID screen does: a request key from ExternalAuth/GetRequestKey, then the identity and
 * its signature with that key to ExternalAuth/AuthorizeExtAuth. The result listener hears whether
 * it worked; the action listener hears when there was no identity to send.
 */
public class ActivityLoginHelper {

    public interface ResultListener {
        void onResult(boolean success, Service service);
    }

    public final Activity activity;
    public ResultListener resultListener;
    public ReaderComponent.ActionListener actionListener;

    public ActivityLoginHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends the provider's identity (the password is not part of it): uid (the provider's user id), the device and the service it
     * signs in from, the provider's signature of the uid and its timestamp, and the provider's user
     * record (JSON text).
     */
    public Disposable login(String uid, String password, String deviceModel, String serviceName, String uidService,
                            String uidSignature, String signatureTimestamp, String data) {
        final Service service = AppComponent2.getInstance().getServiceManager().getCurrentService();
        if (uid == null || uid.length() == 0 || service == null) {
            if (actionListener != null) {
                actionListener.onResult();
            }
            return null;
        }
        final JsonObject identity = new JsonObject();
        identity.addProperty("token", uidSignature);
        identity.addProperty("source", "GIGYA");
        identity.addProperty("uid", uidService != null ? uidService : uid);
        identity.addProperty("signatureTimestamp", signatureTimestamp);
        identity.addProperty("deviceModel", deviceModel);
        identity.addProperty("serviceName", serviceName);
        identity.add("user", data != null ? JsonParser.parseString(data) : null);
        Single<String> key = ProfileFetcher.fetch(service, "ExternalAuth/GetRequestKey").map(ResponseMappers.KEY);
        return key.flatMap(requestKey -> {
                    JsonObject body = new JsonObject();
                    body.addProperty("Key", requestKey);
                    body.add("Data", identity);
                    ApiRequest request = new ApiRequest(service, "ExternalAuth/AuthorizeExtAuth");
                    request.setBody(body);
                    return request.post();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> report(true, service), error -> {
                    Logger.logException("ActivityLoginHelper", error);
                    report(false, null);
                });
    }

    private void report(boolean success, Service service) {
        if (resultListener != null) {
            resultListener.onResult(success, service);
        }
    }
}
