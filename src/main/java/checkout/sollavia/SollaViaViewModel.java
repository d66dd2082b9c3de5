package checkout.sollavia;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.r_2;

import accounts.AccountServices;

import app.api.ConfirmResultMapper;
import app.authorization.ServiceLocator;
import app.service.Resource;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.SollaViaService;

import retry.RetryWithDelay;

import rx.android.MainThreadScheduler;
import rx.disposables.Subscription2;
import rx.schedulers.IoScheduler;

import text.StringUtils;

/**
 * Confirms a 3DS payment, either for a pending purchase order or for a credit card update.
 */
public final class SollaViaViewModel extends a0_2 {
    public final SollaViaService confirmService;
    public int currentDelayMs;
    public int currentMaxDelayMs;
    public final Subscription2 disposables;
    public boolean isPurchase;
    public final int maxDelayMs;
    public final int minDelayMs;
    public final r_2<Resource<Boolean>> state;

    public SollaViaViewModel(SollaViaService sollaViaService) {
        super();
        this.confirmService = sollaViaService;
        this.state = new r_2<>();
        this.disposables = new Subscription2();
        // Retry delays are in milliseconds; only currentDelayMs and currentMaxDelayMs are passed
        // to RetryWithDelay.
        this.minDelayMs = 500;
        this.maxDelayMs = 1000;
        this.currentDelayMs = 500;
        this.currentMaxDelayMs = 1000;
    }

    public String publicationId;
    public String cardId;
    public String orderId;

    @Override
    public void V1() {
        // Disposes any confirmation request still in flight.
        this.disposables.clear();
    }

    /**
     * Only Pending3DSException triggers a retry; any other error, or the last one once retries
     * stop, reaches ErrorObserver.
     */
    public final void confirmPayment() {
        // Clearing first means a repeated call never leaves two confirmation requests running.
        this.disposables.clear();
        Subscription2 disposables = this.disposables;
        // Uses the publication's service when the account manager has one, else the current
        // service.
        Service service = AccountServices.getAccountManager("ServiceLocator.getInstance()").getService(this.publicationId);
        if (service == null) {
            service = ServiceLocator.getCurrentService("ServiceLocator.getInstance()");
        }
        String orderId = this.orderId;
        boolean isPurchase = this.isPurchase;

        // isPurchase defaults to false, which selects the credit card update path.
        String path = isPurchase ? StringUtils.concat("v1/purchase/pending-order/", orderId) : StringUtils.concat("v1/accounts/current/creditcard/updates/", orderId);

        // retried while the 3DS confirmation is still pending
        disposables.add(new ApiRequest(service, path).execute().map(ConfirmResultMapper.INSTANCE).retryWhen(new RetryWithDelay(this.currentDelayMs, this.currentMaxDelayMs, SollaViaService.Pending3DSException.class, 0, 8)).subscribeOn(IoScheduler.io).observeOn(MainThreadScheduler.mainThread()).subscribe(new ResultObserver<>(this), new ErrorObserver<>(this)));
    }

}
