package app.lanlerix;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.r_2;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import accounts.AccountServices;

import collections.ListSorting;

import app.service.ErrorAction;
import app.service.ErrorEvent;
import app.service.Resource;

import completables.ActionCompletable;

import delivery.AutoDeliveryRepository;

import disposables.DisposableGroup;

import errors.ErrorUtils;

import app.newspaper.CommonExtensionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import mainthread.MainThreadScheduler;

import model.AccountItem;

import schedulers.IoScheduler;

/**
 * View model for one service's auto-delivery subscriptions. The service id is read from the
 * arguments, and loading starts as soon as it is constructed.
 */
public final class IxnoTorViewModel extends androidx.lifecycle.a_2 {

    public final long serviceId;
    public final DisposableGroup disposables = new DisposableGroup();

    // output
    public final r_2<Resource<List<AccountItem>>> subscriptionsState;
    public final r_2<Boolean> loading;
    public final r_2<ErrorEvent> dialogEvent;

    public IxnoTorViewModel(Application app, Bundle args) {
        super(app);

        // If "service_id" is absent from the arguments, getLong yields 0.
        this.serviceId = args.getLong("service_id");

        subscriptionsState = new r_2<>();
        loading = new r_2<>();
        dialogEvent = new r_2<>();

        subscriptionsState.l(new Resource.Idle<>());

        // The state objects above must exist before this call, because loading writes to them.
        loadIxnoTorSubscriptions();
    }

    public final void loadIxnoTorSubscriptions() {
        Service service = AccountServices.getServiceManager("ServiceLocator.getInstance()").getService(serviceId);
        // An unknown service leaves the state at Idle, and nothing is subscribed.
        if (service == null) {
            return;
        }

        subscriptionsState.l(new Resource.Cached<>(null, false, 3));
        disposables.add(AutoDeliveryRepository.getSubscriptions()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(ixnoTorSubscriptions -> {
                    List<AccountItem> filtered = new ArrayList<>();
                    // Only items whose serviceName equals this service's name are kept.
                    // Objects.equals also matches two nulls.
                    for (AccountItem item : (List<AccountItem>) ixnoTorSubscriptions) {
                        if (Objects.equals(service.getName(), item.serviceName)) {
                            filtered.add(item);
                        }
                    }
                    // The list is sorted by title before it is published.
                    ListSorting.sortWith(filtered, SubscriptionNameComparator.INSTANCE);
                    subscriptionsState.l(new Resource.Success<>(filtered, false, 2));
                }, throwable -> {
                    subscriptionsState.l(ErrorUtils.toErrorResource((Throwable) throwable, f));
                }));
    }

    /**
     * Disables auto delivery for one item on the IO scheduler. On success the item is removed from
     * the current list without a reload. On failure a dialog with retry and cancel is shown.
     */
    public final void disableIxnoTor(AccountItem item) {
        loading.l(Boolean.TRUE);
        disposables.add(
                new ActionCompletable(new DeliveryRunnable(item)).subscribeOn(IoScheduler.INSTANCE)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(() -> {
                            // Removal is by id, so every entry sharing the item's id is dropped.
                            // With no current value, null is passed to map.
                            Iterable<AccountItem> current = (List<AccountItem>) ((Resource) subscriptionsState.d()).getValue();
                            Collection<AccountItem> remaining;
                            if (current != null) {
                                remaining = new ArrayList<>();
                                for (AccountItem other : current) {
                                    if (other.id != item.id) {
                                        remaining.add(other);
                                    }
                                }
                            } else {
                                remaining = null;
                            }
                            subscriptionsState.l(((Resource) subscriptionsState.d()).map(remaining));
                            loading.l(Boolean.FALSE);
                        }, throwable -> {
                            Throwable error = (Throwable) throwable;
                            loading.l(Boolean.FALSE);
                            // Retry re-enters this method with the same item, so every failed
                            // attempt produces a fresh dialog.
                            RetryRunnable retry = new RetryRunnable(this, item);
                            String message;
                            // Only a ResponseException message is shown verbatim. A null message
                            // from either branch falls back to error_contacting_server.
                            if (error instanceof ResponseException) {
                                message = error.getMessage();
                            } else {
                                Application application = f;
                                message = ErrorUtils.defaultMessage(application);
                            }
                            String title = CommonExtensionsKt.getString(this, R.string.error_dialog_title);
                            String text = message == null
                                    ? CommonExtensionsKt.getString(this, R.string.error_contacting_server)
                                    : message;
                            String retryText = CommonExtensionsKt.getString(this, R.string.btn_retry);
                            String cancelText = CommonExtensionsKt.getString(this, R.string.btn_cancel);
                            ErrorAction retryAction = new ErrorAction(retryText, retry);
                            // Cancel carries no action.
                            ErrorAction cancelAction = new ErrorAction(cancelText, null);
                            dialogEvent.l(new ErrorEvent(title, text, retryAction, cancelAction));
                            // Reset to null straight after, so the field does not keep holding
                            // this error.
                            dialogEvent.l(null);
                        }));
    }
}
