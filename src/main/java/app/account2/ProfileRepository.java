package app.account2;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import api.ProfileApi;
import app.account.AccountInfoParser;
import app.account.RegistrationConfigParser;
import app.account.UpdateCcDataParser;
import app.bus.EventBus;
import app.events.ServiceUserInfoChangedEvent;
import app.service.PurchaseFields;
import dom.XmlNode;
import fields.UpdateField;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import md.ProfileCacheDataSource;

/**
 * The account's profile as the server keeps it (XML get-account-info): the name, logon name,
 * photo and country (AccountInfoParser), and the registration and billing form fields filled from
 * it (RegistrationConfigParser). The last reply is kept per service in the cache.
 */
public class ProfileRepository {
    private static final String TAG = "ProfileRepository";

    public final ProfileApi api;
    public final ProfileCacheDataSource cache;
    public final AccountInfoParser accountInfoParser;
    public final RegistrationConfigParser registrationConfigParser;
    public final UpdateCcDataParser updateCcDataParser;

    public ProfileRepository(ProfileApi api, ProfileCacheDataSource cache, AccountInfoParser accountInfoParser,
                             RegistrationConfigParser registrationConfigParser, UpdateCcDataParser updateCcDataParser) {
        this.api = api;
        this.cache = cache;
        this.accountInfoParser = accountInfoParser;
        this.registrationConfigParser = registrationConfigParser;
        this.updateCcDataParser = updateCcDataParser;
    }

    /**
     * Loads the profile now (callers may ignore the result: the reply lands in the cache) and
     * answers it to later subscribers. With forceRefresh false a cached reply is used; with notify
     * a fresh reply posts ServiceUserInfoChangedEvent. Failures are logged.
     */
    public Single<PurchaseFields> fetchProfile(Service service, boolean forceRefresh, boolean notify) {
        Single<PurchaseFields> profile = accountInfo(service, forceRefresh, notify)
                .map(xml -> (PurchaseFields) accountInfoParser.map(xml))
                .cache();
        profile.subscribe(fields -> { }, error -> Logger.log(TAG, "account info not loaded", error));
        return profile;
    }

    /** The registration/billing form fields filled from the account info, keyed by view id. */
    @SuppressWarnings("unchecked")
    public Single<SparseArray<UpdateField>> fetchProfileSparseArray(Service service, boolean forceRefresh, boolean notify) {
        return accountInfo(service, forceRefresh, notify)
                .map(xml -> (SparseArray<UpdateField>) registrationConfigParser.map(xml));
    }

    private Single<XmlNode> accountInfo(Service service, boolean forceRefresh, boolean notify) {
        if (!forceRefresh) {
            XmlNode cached = cache.get(service);
            if (cached != null) {
                return Single.just(cached);
            }
        }
        return api.getAccountInfo(service)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(reply -> {
                    cache.put(service, reply);
                    if (notify) {
                        EventBus.INSTANCE.post(new ServiceUserInfoChangedEvent(service));
                    }
                });
    }
}
