package helpers;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.bus.EventBus;
import app.catalog.CatalogManagers;
import app.di.AppComponent2;
import app.events.ServiceChangedEvent;

import devicedata.DeviceRepository;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import migration.MigrationState;
import migration.MigrationStep;

/**
 * Signs an account in on this device for an activity's screens: a logon name (email) and password
 * go to auth/SignIn (an external sign-in's key to ExternalAuth/AuthorizeExtAuth); the account the server answers with is stored in the services table and
 * becomes the current service (AuthService.switchService, then ServiceChangedEvent). A wrong password fails with the server's ResponseException (401).
 * The account's devices are those of DeviceRepository.
 */
public class ActivityHelper extends DeviceRepository {
    public final Activity activity;

    public ActivityHelper(Activity activity, boolean cacheable, boolean retryable) {
        super(activity, cacheable, retryable);
        this.activity = activity;
    }

    /** Signs in when subscribed (run it off the main thread); emits the signed-in service. */
    public Single<Service> login(String logonName, String password, String clientName) {
        JsonObject body = new JsonObject();
        body.addProperty("logonName", logonName);
        body.addProperty("password", password);
        if (clientName != null && clientName.length() > 0) {
            body.addProperty("clientName", clientName);
        }
        ApiRequest request = new ApiRequest(serviceManager.getCurrentService(), "auth/SignIn");
        request.withAuthorization = false;
        request.setBody(body);
        return request.post().map(reply -> addAccount(reply.getAsJsonObject(), clientName));
    }

    /**
     * Stores the account of a sign-in reply as a new service (it replaces a stored service of the same
     * name, whose requests still running answer into that one) and makes it the current service.
     */
    public Service addAccount(JsonObject reply, String clientName) {
        String name = string(reply, "serviceName");
        Service service = new Service();
        service.setName(name);
        service.setDisplayName(string(reply, "displayName"));
        service.alias = clientName;
        service.username = string(reply, "userName");
        service.password = string(reply, "activationNumber");
        service.type = Service.AccountType.RegisteredUser;
        service.setActivationId(string(reply, "activationNumber"));
        service.fallbackName = string(reply, "logonName");
        service.displayTitle = string(reply, "displayName");
        service.userInfo = new UserInfo(string(reply, "firstName"), string(reply, "lastName"), string(reply, "email"), null, null, null);
        service.userInfo.userId = string(reply, "profileId");
        try {
            service.updatedAt = Long.parseLong(string(reply, "accountNumber"));
        } catch (NumberFormatException e) {
            service.updatedAt = -1L;
        }
        service.enabled = true;

        SQLiteDatabase db = AppComponent2.getInstance().databaseHelper.getDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("display_name", service.getDisplayName());
            values.put("client_name", clientName);
            values.put("user_name", service.username);
            values.put("activation_number", service.password);
            values.put("activation_type", 1);
            values.put("activation_id", service.getActivationId());
            values.put("logon_name", service.fallbackName);
            values.put("full_name", service.displayTitle);
            values.put("account_number", service.updatedAt);
            values.put("user_info", service.userInfo.toJson().toString());
            db.delete("services", "name = ?", new String[]{name});
            service.serviceId = db.insert("services", null, values);
        }
        Service previous = serviceManager.getCurrentService();
        serviceManager.services.put(name, service);
        serviceManager.updateServiceNames();
        migrateFrom(previous, service);
        // The switch is announced as a ServicePair; screens showing the account hear ServiceChangedEvent.
        AppComponent2.getInstance().getAuthProvider().switchService(service, false);
        EventBus.INSTANCE.post(new ServiceChangedEvent(service));
        return service;
    }

    /**
     * A sign-in from the device account takes its settings along (the graph's account settings migrations, My
     * Newspapers first): each migration runs with the device account as source and the signed-in account as target.
     * Subscribed before the switch, as the migrations read the source from the account that is still current.
     * The target's catalog is read first (blocking): the migrated titles are followed in it (NewspaperSubscriptions.updateMembership).
     */
    static void migrateFrom(Service previous, Service target) {
        if (previous == null || !previous.isDeviceAccount() || previous.getName().equals(target.getName())) {
            return;
        }
        CatalogManagers.get(target).load();
        MigrationState state = new MigrationState();
        state.accountId = previous.getName();
        state.to = target;
        Observable.fromIterable(state.migrations).flatMapCompletable(new MigrationStep<>(state)).subscribe(() -> { }, Throwable::printStackTrace);
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : "";
    }

    /**
     * Signs this device in with an external sign-in: the request key that ExternalAuth/AuthorizeExtAuth
     * accepted with the provider's token goes there again with the device model, and the account the
     * server answers with (the one that key stands for) is added and made current, as login does.
     * Runs off the main thread and emits the signed-in service on it; fails with the server's ResponseException.
     */
    public Single<Service> authorize(String key, String model) {
        JsonObject data = new JsonObject();
        data.addProperty("deviceModel", model);
        JsonObject body = new JsonObject();
        body.addProperty("Key", key);
        body.add("Data", data);
        ApiRequest request = new ApiRequest(serviceManager.getCurrentService(), "ExternalAuth/AuthorizeExtAuth");
        request.setBody(body);
        return request.post().map(reply -> addAccount(reply.getAsJsonObject(), null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
