/*
 * State holder for the billing form handled by FieldsConsumer. It exposes loading, error and
 * billing info as read-only LiveData, while the Rx consumers in this package write to the mutable
 * counterparts with postValue, which works from any thread. Rx subscriptions added to the
 * composite are released when the view model is cleared.
 */
package app.registration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.analytics2.CompositeAnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.CompositeDisposable;
import app.account2.ProfileRepository;

public final class RegistrationViewModel extends ViewModel {

    public final ProfileRepository repository;
    public final CompositeAnalyticsTracker analyticService;

    public final MutableLiveData<Boolean> mutableLoading;

    /**
     * The read-only view is the same object as mutableLoading, so observers see every value posted
     * through it.
     */
    public final LiveData<Boolean> loading;

    public final MutableLiveData<String> mutableError;

    public final LiveData<String> error;
    public final MutableLiveData<BillingInfoUiData> mutableBillingInfo;

    public final LiveData<BillingInfoUiData> billingInfo;
    /**
     * Disposed in onCleared; after that, a CompositeDisposable disposes anything added to it
     * immediately.
     */
    public final CompositeDisposable subscriptions;

    public RegistrationViewModel(ProfileRepository profileRepository, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        Intrinsics.checkNotNullParameter(profileRepository, "repository");
        Intrinsics.checkNotNullParameter(compositeAnalyticsTracker, "analyticService");
        this.repository = profileRepository;
        this.analyticService = compositeAnalyticsTracker;
        this.mutableLoading = new MutableLiveData<>();
        this.loading = this.mutableLoading;
        this.mutableError = new MutableLiveData<>();
        this.error = this.mutableError;
        this.mutableBillingInfo = new MutableLiveData<>();
        this.billingInfo = this.mutableBillingInfo;
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public final void onCleared() {
        this.subscriptions.dispose();
    }
}
