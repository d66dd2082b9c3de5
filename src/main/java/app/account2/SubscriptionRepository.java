package app.account2;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.SubscriptionMapper;
import app.api.TrialEligibilityRepository;
import app.di.AppComponent2;
import app.response.DqError;
import app.response.DqRequest;
import app.response.DqResponse;
import app.response.DqSuccess;
import app.settings2.AppConfig;
import inapp.ReplicaProvider;
import io.reactivex.Single;
import md.SubscriptionsCacheDataSource;

/**
 * The subscription plans the server offers an account (XML command get-subscriptions, optionally
 * for a promo code). What the account already holds is read elsewhere (get-subscription-status);
 * a plan in this list is only an offer.
 */
public class SubscriptionRepository {
    static final String COMMAND = "get-subscriptions";

    public final ReplicaProvider replicaProvider;
    public final SubscriptionMapper mapper;
    /** The last plans read per service name (without a promo code). */
    private final Map<String, List<Subscription>> plans = new HashMap<>();

    public SubscriptionRepository(ReplicaProvider replicaProvider, SubscriptionsCacheDataSource subscriptionsCache,
                                  TrialEligibilityRepository trialEligibility, SubscriptionMapper mapper, AppConfig config) {
        this.replicaProvider = replicaProvider;
        this.mapper = mapper;
    }

    /**
     * The plans of the service. With refresh false, the plans read before for the service are
     * answered without a request when there are any.
     */
    public Single<List<Subscription>> getSubscriptions(Service service, boolean refresh) {
        // The plans screen opened without a service lists the plans for the current account.
        if (service == null) {
            return getSubscriptions(AppComponent2.getInstance().getAuthProvider().getCurrentAccount(), refresh);
        }
        if (!refresh) {
            List<Subscription> cached;
            synchronized (plans) {
                cached = plans.get(service.getName());
            }
            if (cached != null) {
                return Single.just(cached);
            }
        }
        return request(service, null).doOnSuccess(list -> {
            synchronized (plans) {
                plans.put(service.getName(), list);
            }
        });
    }

    /** The plans offered with the promo code (all plans when it is empty); never cached. */
    public Single<List<Subscription>> fetchSubscriptions(Service service, String promoCode) {
        return request(service, promoCode);
    }

    private Single<List<Subscription>> request(Service service, String promoCode) {
        String fragment = TextUtils.isEmpty(promoCode) ? "" : "<promocode>" + TextUtils.htmlEncode(promoCode) + "</promocode>";
        DqRequest request = new DqRequest(service.toSubscriptionInfo(), COMMAND, fragment, false, false, 0);
        return replicaProvider.serviceCall.execute(request).map(this::read);
    }

    private List<Subscription> read(DqResponse response) throws Exception {
        if (response.response instanceof DqError) {
            throw ((DqError) response.response).exception;
        }
        return mapper.map(((DqSuccess) response.response).xml);
    }
}
