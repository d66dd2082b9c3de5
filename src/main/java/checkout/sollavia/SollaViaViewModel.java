/*
 * View model that polls the backend until a pending card confirmation resolves, either a purchase
 * order or a credit card update, and exposes the outcome as a Resource in state. The caller sets
 * publicationId, orderId and isPurchase before calling confirmPayment, which reads them. Results
 * reach state through ResultObserver and errors through ErrorObserver. disposables ties the
 * request to this view model: onCleared and each new confirmPayment cancel it.
 */
package checkout.sollavia;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import accounts.AccountServices;

import app.api.ConfirmResultMapper;
import app.di.AppComponent2;
import app.service.Resource;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.SollaViaService;

import app.rx.RetryWithDelay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class SollaViaViewModel extends ViewModel {
    public final SollaViaService confirmService;
    /**
     * These two fields, not minDelayMs and maxDelayMs, are what RetryWithDelay receives; they
     * start at the same 500 and 1000.
     */
    public int currentDelayMs;
    public int currentMaxDelayMs;
    public final CompositeDisposable disposables;
    public boolean isPurchase;
    public final int maxDelayMs;
    public final int minDelayMs;
    public final MutableLiveData<Resource<Boolean>> state;

    public SollaViaViewModel(SollaViaService sollaViaService) {
        super();
        this.confirmService = sollaViaService;
        this.state = new MutableLiveData<>();
        this.disposables = new CompositeDisposable();
        this.minDelayMs = 500;
        this.maxDelayMs = 1000;
        this.currentDelayMs = 500;
        this.currentMaxDelayMs = 1000;
    }

    public String publicationId;
    public String cardId;
    public String orderId;
    /** The card issuer's 3DS confirmation page the fragment shows (argument confirm3dsUrl). */
    public String url;

    @Override
    public void onCleared() {
        // Cancels a poll still in flight so that no result reaches state after the view model is
        // cleared.
        this.disposables.clear();
    }

    public final void confirmPayment() {
        // Clearing first cancels an earlier confirmation still retrying, so only one poll runs for
        // this view model at a time.
        this.disposables.clear();
        CompositeDisposable disposables = this.disposables;
        Service service = AccountServices.getAccountManager("ServiceLocator.getInstance()").findServiceByKey(this.publicationId);
        // When no account service matches publicationId, a service from ServiceProvider is used.
        if (service == null) {
            service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
        }
        // orderId and isPurchase are read once here, so changing them later does not affect the
        // running poll.
        String orderId = this.orderId;
        boolean isPurchase = this.isPurchase;

        // For an orderId of 42, a purchase polls v1/purchase/pending-order/42 and otherwise
        // v1/accounts/current/creditcard/updates/42. Only Pending3DSException triggers a retry,
        // spaced by the two current delay fields; the result mapped by ConfirmResultMapper or any
        // other error ends the chain on the main thread.
        String path = isPurchase ? Intrinsics.stringPlus("v1/purchase/pending-order/", orderId) : Intrinsics.stringPlus("v1/accounts/current/creditcard/updates/", orderId);

        // retried while the 3DS confirmation is still pending
        disposables.add(new ApiRequest(service, path).execute().map(ConfirmResultMapper.INSTANCE).retryWhen(new RetryWithDelay(this.currentDelayMs, this.currentMaxDelayMs, SollaViaService.Pending3DSException.class)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<>(this), new ErrorObserver<>(this)));
    }

}
