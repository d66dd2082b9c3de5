/*
 * Fetches trial eligibility for a service from the subscriptions/trial/eligibility endpoint and
 * maps the result with ServiceResultMapper. Any error becomes an empty TrialEligibilityResponse
 * rather than a failed Single.
 */
package app.api;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import app.article.ServiceResultMapper;
import app.service.ServiceRepository;
import app.analytics4.ProfileFetcher;
import io.reactivex.Single;

public class TrialEligibilityRepository {
    public final ServiceRepository account;

    public TrialEligibilityRepository(ServiceRepository accountManager) {
        super();
        this.account = accountManager;
    }

    public Single<TrialEligibilityResponse> getTrialEligibility() {
        // The no-argument form uses the repository's default service.
        return this.getTrialEligibilityFor(this.account.getDefaultService());
    }

    public Single<TrialEligibilityResponse> getTrialEligibilityFor(Service service) {
        return ProfileFetcher.fetch(service, "subscriptions/trial/eligibility").map(new ServiceResultMapper(service, 3)).onErrorReturnItem(new TrialEligibilityResponse());
    }
}
