/*
 * Keeps every account (Service) loaded from the services table in memory, keyed by name, and
 * answers which one is default, preferred or current. The constructor reads all rows once and adds
 * each service's URL and flags from the "services" shared preferences. removeService clears both
 * stores and the caches, then posts a ServiceState event. currentService counts only while the map
 * still holds that exact instance; otherwise selection falls back to the reachability-based
 * preferred service and then to the default. serviceNames is a cached name list that must be
 * refreshed after each change to the map.
 */
package app.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.di.AppComponent2;
import dc.ServiceCleaner;
import app.bus.EventBus;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import kotlin.jvm.internal.Intrinsics;
import md.SubscriptionsCacheDataSource;
import app.events.ServiceState;
import app.db.BaseTable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ServiceRepository {

    public final AppConfig appConfiguration;
    public final Context context;
    /**
     * Assigned here only by removeService; getCurrentService ignores it once that instance is gone
     * from the map.
     */
    public Service currentService;
    public final DeviceIdProvider generalInfo;
    /**
     * Keyed by service name, so two rows with the same name leave only the later one.
     */
    public final HashMap<String, Service> services;
    /**
     * Comma-separated names, rebuilt by updateServiceNames in the constructor and after each
     * removal.
     */
    public String serviceNames;
    public final SubscriptionsCacheDataSource subscriptionsCacheDataSource;

    // Maps a service to its name when joining the service names
    public static final class ServiceNameSelector extends Lambda implements Function1 {
        public static final ServiceNameSelector INSTANCE = new ServiceNameSelector();

        @Override
        public Object invoke(Object o) {
            Service service = (Service) o;
            return service.getName();
        }

        public ServiceNameSelector() {
            super(1);
        }
    }

    public ServiceRepository(Context context, DatabaseHelper databaseHelper, DeviceIdProvider deviceIdProvider, AppConfig appConfig, SubscriptionsCacheDataSource subDataSource) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(databaseHelper, "db");
        Intrinsics.checkNotNullParameter(deviceIdProvider, "generalInfo");
        Intrinsics.checkNotNullParameter(appConfig, "appConfiguration");
        Intrinsics.checkNotNullParameter(subDataSource, "subscriptionsCacheDataSource");

        this.context = context;
        this.generalInfo = deviceIdProvider;
        this.appConfiguration = appConfig;
        this.subscriptionsCacheDataSource = subDataSource;

        this.services = new HashMap();

        // A null cursor leaves the map empty; the name list is still built.
        Cursor cursor = BaseTable.query(databaseHelper.getDatabase(), "services", null, null, null, null);

        if (cursor != null) {
            try {
                int idxServiceId = cursor.getColumnIndex("id");
                int idxName = cursor.getColumnIndex("name");
                int idxDisplayName = cursor.getColumnIndex("display_name");
                int idxClientName = cursor.getColumnIndex("client_name");
                int idxUrl = cursor.getColumnIndex("url");
                int idxAppUrl = cursor.getColumnIndex("application_url");
                int idxUsername = cursor.getColumnIndex("user_name");
                int idxActivationNumber = cursor.getColumnIndex("activation_number");
                int idxType = cursor.getColumnIndex("activation_type");
                int idxActivationId = cursor.getColumnIndex("activation_id");
                int idxOnlineViewUrl = cursor.getColumnIndex("online_view_url");
                int idxLogonName = cursor.getColumnIndex("logon_name");
                int idxFullName = cursor.getColumnIndex("full_name");
                int idxPhotoUrl = cursor.getColumnIndex("photo_url");
                int idxAccountNumber = cursor.getColumnIndex("account_number");
                int idxUserInfo = cursor.getColumnIndex("user_info");

                while (cursor.moveToNext()) {
                    Service service = new Service();
                    service.serviceId = cursor.getLong(idxServiceId);
                    String string = cursor.getString(idxName);
                    // Throws if the row's name is null; the finally block still closes the cursor
                    // and the exception leaves the constructor.
                    Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(idxName)");
                    service.setName(string);
                    service.setDisplayName(cursor.getString(idxDisplayName));
                    // Several columns feed fields of other names: client_name goes to alias, url
                    // to imageUrl, application_url to iconUrl, activation_number to password and
                    // online_view_url to region.
                    service.alias = cursor.getString(idxClientName);
                    service.imageUrl = cursor.getString(idxUrl);
                    service.iconUrl = cursor.getString(idxAppUrl);
                    service.username = cursor.getString(idxUsername);
                    service.password = cursor.getString(idxActivationNumber);
                    // activation_type 1 means RegisteredUser; every other value means
                    // DeviceAccount.
                    service.type = cursor.getInt(idxType) == 1 ? Service.AccountType.RegisteredUser : Service.AccountType.DeviceAccount;
                    string = cursor.getString(idxActivationId);
                    Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(idxActivationId)");
                    service.setActivationId(string);
                    service.region = cursor.getString(idxOnlineViewUrl);
                    // URL, opt-out and offline flag live in shared preferences under the service
                    // name plus "_url", "_optout" and "_offline"; removeService deletes the same
                    // keys.
                    service.setUrl(context.getSharedPreferences("services", Context.MODE_PRIVATE).getString(service.getName() + "_url", null));
                    service.setOptedOut(context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(service.getName() + "_optout", false));
                    service.setOffline(context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(service.getName() + "_offline", false));
                    // logon_name feeds fallbackName, full_name feeds displayTitle, photo_url feeds
                    // nickname and account_number feeds updatedAt.
                    service.fallbackName = cursor.getString(idxLogonName);
                    service.displayTitle = cursor.getString(idxFullName);
                    service.userInfo = new UserInfo(cursor.getString(idxUserInfo));
                    service.nickname = cursor.getString(idxPhotoUrl);
                    try {
                        // If the value cannot be read as a long, updatedAt becomes -1.
                        service.updatedAt = cursor.getLong(idxAccountNumber);
                    } catch (Exception e) {
                        service.updatedAt = -1L;
                    }
                    // Offline mode enables every service; otherwise only the one whose name
                    // matches deviceIdProvider.serviceName, ignoring case, is enabled.
                    boolean z = appConfig.getAppMode().isOfflineMode() || kotlin.text.StringsKt.equals(deviceIdProvider.serviceName, service.getName(), true);
                    service.enabled = z;
                    this.services.put(service.getName(), service);
                }
            } finally {
                cursor.close();
            }
        }
        // Runs after the loop so the cached names cover every loaded service.
        updateServiceNames();
    }

    /**
     * Plain long addition: ids 3 and 5 give 8, an empty list gives 0, and overflow wraps without
     * error.
     */
    public static final long sumServiceIds(List<Service> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        long sum = 0;
        for (Service service : list) {
            sum += service.serviceId;
        }
        return sum;
    }

    /**
     * Linear scan of the loaded services; a null id or no match returns null.
     */
    public final Service findServiceById(Long serviceId) {
        if (serviceId == null) {
            return null;
        }
        for (Service service : this.services.values()) {
            if (serviceId.longValue() == service.serviceId) {
                return service;
            }
        }
        return null;
    }

    public final Service findServiceByKey(String key) {
        return this.services.get(key);
    }

    /**
     * An unknown or null key falls back to getDefaultService, which may itself return null.
     */
    public final Service findServiceByKeyOrDefault(String key) {
        Service service = this.services.get(key);
        if (service == null) {
            return getDefaultService();
        }
        return service;
    }

    /**
     * Returns the service with the highest serviceId, or null when none are loaded, so ids 2, 7
     * and 5 give the one with 7. On a tie the first seen in map order is kept, because only a
     * strictly larger id replaces it.
     */
    public final Service findLatestService() {
        Service maxServiceOrNull = null;
        for (Service next : getAllServices()) {
            if (maxServiceOrNull != null && maxServiceOrNull.serviceId >= next.serviceId) {
                continue;
            }
            maxServiceOrNull = next;
        }
        return maxServiceOrNull;
    }

    /**
     * Keeps only services whose getOffline flag is true, in map iteration order.
     */
    public final List<Service> getVisibleServices() {
        ArrayList arrayList = new ArrayList();
        for (Object next : getAllServices()) {
            if (((Service) next).getOffline()) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * When ServiceReachabilityManager reports a reachable offline service, returns the first entry
     * of getVisibleServices, which is null if that list is empty; otherwise returns the default
     * service.
     */
    public final Service getPreferredService() {
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        ServiceReachabilityManager serviceReachability = instance.getServiceReachability();
        Intrinsics.checkNotNullExpressionValue(serviceReachability, "ServiceLocator.getInstance().serviceReachability");
        if (serviceReachability.hasReachableOffline()) {
            return kotlin.collections.CollectionsKt.firstOrNull(getVisibleServices());
        }
        return getDefaultService();
    }

    /**
     * The service requests go to now: the one AuthService.switchService made current while it is
     * still loaded, else the preferred service.
     */
    /** The signed-in session: the current account's user. */
    public final Session getSession() {
        // Builds a new Session on each call; it wraps null when no current service can be found.
        return new Session(getCurrentService());
    }

    /** The session of an account (Service): who is signed in. */
    public static final class Session {
        public final Service service;

        public Session(Service service) {
            this.service = service;
        }

        /** The signed-in user's id (the account's UserInfo userId), null without an account or user info. */
        public String getUserId() {
            return service != null && service.userInfo != null ? service.userInfo.userId : null;
        }
    }

    public final Service getCurrentService() {
        Service current = this.currentService;
        // Identity check: once a service is removed or replaced under the same name, the stored
        // reference no longer matches and selection falls back to getPreferredService.
        if (current != null && this.services.get(current.getName()) == current) {
            return current;
        }
        return getPreferredService();
    }

    /**
     * Name of the current service; null when there is none.
     */
    public final String getCurrentServiceName() {
        Service current = getCurrentService();
        return current != null ? current.getName() : null;
    }

    /**
     * Makes the loaded service of this name the current one (through AuthService.switchService, which
     * posts the change unless silent). An unknown name changes nothing.
     */
    public final void switchService(String serviceName, boolean silent) {
        // Never assigns currentService itself; a null name is treated like an unknown one.
        Service service = serviceName != null ? this.services.get(serviceName) : null;
        if (service != null) {
            app.di.AppComponent2.getInstance().getAuthProvider().switchService(service, silent);
        }
    }

    /**
     * Returns null when no services are loaded. In offline mode it takes the first value in
     * HashMap iteration order, which is not load order; otherwise it looks up
     * generalInfo.serviceName and returns null if that service is not loaded.
     */
    public final Service getDefaultService() {
        if (this.services.size() == 0) {
            return null;
        }
        Service findServiceByKey;
        if (this.appConfiguration.getAppMode().isOfflineMode()) {
            Collection<Service> values = this.services.values();
            Intrinsics.checkNotNullExpressionValue(values, "sServices.values");
            findServiceByKey = kotlin.collections.CollectionsKt.first(values);
        } else {
            findServiceByKey = findServiceByKey(this.generalInfo.serviceName);
        }
        return findServiceByKey;
    }

    /**
     * Returns a fresh copy, so callers may modify the list or iterate it while services changes.
     */
    public final List<Service> getAllServices() {
        return new ArrayList(this.services.values());
    }

    /**
     * True if any registered-user service has its offline flag false.
     */
    public final boolean hasUnlistedServices() {
        for (Service service : getAllServices()) {
            if (service.isRegisteredUser() && !service.getOffline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name must be non-null. The map entry and the name list change first, then the preference
     * keys are cleared even for an unknown name. Only a loaded service also loses its database row
     * and cached data, becomes currentService and triggers a ServiceState event carrying the
     * silent flag.
     */
    public final void removeService(String serviceName, boolean silent) {
        Intrinsics.checkNotNullParameter(serviceName, "name");
        Service service = this.services.get(serviceName);
        this.services.remove(serviceName);
        updateServiceNames();
        this.context.getSharedPreferences("services", Context.MODE_PRIVATE).edit().remove(serviceName + "_url").remove(serviceName + "_optout").remove(serviceName + "_offline").apply();
        if (service != null) {
            SQLiteDatabase database = AppComponent2.getInstance().databaseHelper.getDatabase();
            if (database != null) {
                try {
                    long serviceId = service.serviceId;
                    // The row is matched by ROWID against serviceId; a failed delete is printed
                    // and removal continues.
                    database.delete("services", "ROWID=?", new String[]{String.valueOf(serviceId)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ServiceCleaner.INSTANCE.remove(service);
            this.subscriptionsCacheDataSource.remove(service);
            // Storing the removed instance keeps getCurrentService from returning it, since the
            // map no longer holds it.
            this.currentService = service;
            EventBus eventBus = EventBus.INSTANCE;
            ServiceState serviceState = new ServiceState(service, silent);
            eventBus.post(serviceState);
        }
    }

    public final void updateServiceNames() {
        // Joins names with ", " and no prefix or suffix; a limit of -1 means no truncation, so
        // "..." is never added. Services a and b give "a, b", in map iteration order.
        this.serviceNames = kotlin.collections.CollectionsKt.joinToString(this.getAllServices(), ", ", "", "", -1, "...", ServiceNameSelector.INSTANCE);
    }
}
