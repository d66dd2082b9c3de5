/*
 * Handles a bundle-purchased event by turning on the view model's loading state and refreshing
 * issues. With an issue cid, it fetches those issues and hands the results to
 * IssuesRefreshCallback; otherwise it falls back to loadIssues(false).
 */
package app.payment;

import io.reactivex.schedulers.Schedulers;
import app.events.BundlePurchased;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class IssueRequestSubscriber<T> implements Consumer {
    final PaymentViewModel controller;

    public IssueRequestSubscriber(PaymentViewModel controller) {
        this.controller = controller;
    }

    public void accept(Object obj) {
        BundlePurchased it = (BundlePurchased) obj;
        controller.loadingState.setValue(Boolean.TRUE);
        // Only null sends control to the fallback; an empty cid still takes the fetch path.
        if (controller.getIssueResponse().getIssueCid() != null) {
            // The subscription is added to disposables so it is held with the view model's other
            // subscriptions. Work runs on the io scheduler and results arrive on the main thread.
            controller.disposables.add(controller.issueRepository.fetchIssues(controller.getIssueResponse().getIssueCid(),
                    controller.getIssueResponse().getIssueDate(),
                    controller.getIssueResponse().includeSupplements,
                    controller.getIssueResponse().service,
                    null, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IssuesRefreshCallback<>(this)));
        } else {
            controller.loadIssues(false);
        }
    }
}
