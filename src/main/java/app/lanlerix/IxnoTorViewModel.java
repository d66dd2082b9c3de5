/*
 * Loads the auto-delivery subscriptions that belong to one account service and lets the user turn
 * delivery off for one item, publishing results through three LiveData fields. The constructor
 * reads the service id and starts the first load at once, so observers attach to a state that is
 * already Idle or in progress. Both repository calls run through RxJava and report back on the
 * main thread, where every LiveData write happens. All subscriptions go into one
 * CompositeDisposable that onCleared disposes. A failed disable emits a one-shot dialog event
 * whose retry action holds a RetryRunnable that calls disableIxnoTor again for the same item.
 */
package app.lanlerix;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import accounts.AccountServices;

import kotlin.collections.CollectionsKt;

import app.service.ErrorAction;
import app.service.ErrorEvent;
import app.service.Resource;

import io.reactivex.internal.operators.completable.CompletableFromAction;

import delivery.AutoDeliveryRepository;

import io.reactivex.disposables.CompositeDisposable;

import errors.ErrorUtils;

import app.newspaper.CommonExtensionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import io.reactivex.schedulers.Schedulers;

public final class IxnoTorViewModel extends androidx.lifecycle.AndroidViewModel {

    /**
     * Read once from the arguments; Bundle.getLong gives 0 when the key is absent, and then the
     * lookup in loadIxnoTorSubscriptions may find no service.
     */
    public final long serviceId;
    public final CompositeDisposable disposables = new CompositeDisposable();

    // output
    public final MutableLiveData<Resource<List<CatalogItem>>> subscriptionsState;
    public final MutableLiveData<Boolean> loading;
    /**
     * Carries an error dialog for a single delivery only, because it is set and then reset to null
     * at once.
     */
    public final MutableLiveData<ErrorEvent> dialogEvent;

    public IxnoTorViewModel(Application app, Bundle args) {
        super(app);

        this.serviceId = args.getLong("service_id");

        subscriptionsState = new MutableLiveData<>();
        loading = new MutableLiveData<>();
        dialogEvent = new MutableLiveData<>();

        subscriptionsState.setValue(new Resource.Idle<>());

        loadIxnoTorSubscriptions();
    }

    public final void loadIxnoTorSubscriptions() {
        // When no service matches the id the method returns early and the state stays as it was,
        // which is Idle on the constructor path.
        Service service = AccountServices.getAccountManager("ServiceLocator.getInstance()").findServiceById(serviceId);
        if (service == null) {
            return;
        }

        // Published before the request starts, with null data, so observers hold no list while the
        // fetch is pending.
        subscriptionsState.setValue(new Resource.Cached<>(null, false));
        disposables.add(AutoDeliveryRepository.getSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ixnoTorSubscriptions -> {
                    List<CatalogItem> filtered = new ArrayList<>();
                    for (CatalogItem item : (List<CatalogItem>) ixnoTorSubscriptions) {
                        // Objects.equals keeps a null name on either side from throwing, and two
                        // null names count as a match.
                        if (Objects.equals(service.getName(), item.serviceName)) {
                            filtered.add(item);
                        }
                    }
                    // Sorted by title with the shared comparator, so titles arriving as C, A, B
                    // are published as A, B, C.
                    CollectionsKt.sortWith(filtered, SubscriptionNameComparator.INSTANCE);
                    subscriptionsState.setValue(new Resource.Success<>(filtered, false));
                }, throwable -> {
                    subscriptionsState.setValue(ErrorUtils.toErrorResource((Throwable) throwable, getApplication()));
                }));
    }

    public final void disableIxnoTor(CatalogItem item) {
        loading.setValue(Boolean.TRUE);
        disposables.add(
                new CompletableFromAction(new DeliveryRunnable(item)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // Filters the list already held instead of reloading: with items A, B
                            // and C held and B disabled, the state becomes A, C.
                            Iterable<CatalogItem> current = (List<CatalogItem>) ((Resource) subscriptionsState.getValue()).getValue();
                            Collection<CatalogItem> remaining;
                            if (current != null) {
                                remaining = new ArrayList<>();
                                for (CatalogItem other : current) {
                                    if (!other.id.equals(item.id)) {
                                        remaining.add(other);
                                    }
                                }
                            } else {
                                // No list is held yet, so null is passed on rather than an empty
                                // list.
                                remaining = null;
                            }
                            // Rewrapped through Resource.map so the filtered list replaces the old
                            // data inside the current resource.
                            subscriptionsState.setValue(((Resource) subscriptionsState.getValue()).map(remaining));
                            loading.setValue(Boolean.FALSE);
                        }, throwable -> {
                            Throwable error = (Throwable) throwable;
                            loading.setValue(Boolean.FALSE);
                            RetryRunnable retry = new RetryRunnable(this, item);
                            String message;
                            // Server response errors carry their own message, while any other
                            // failure uses the app's generic text.
                            if (error instanceof ResponseException) {
                                message = error.getMessage();
                            } else {
                                Application application = getApplication();
                                message = ErrorUtils.defaultMessage(application);
                            }
                            String title = CommonExtensionsKt.getAppString(this, R.string.error_dialog_title);
                            // A null message from either branch falls back to the server-contact
                            // error string.
                            String text = message == null
                                    ? CommonExtensionsKt.getAppString(this, R.string.error_contacting_server)
                                    : message;
                            String retryText = CommonExtensionsKt.getAppString(this, R.string.btn_retry);
                            String cancelText = CommonExtensionsKt.getAppString(this, R.string.btn_cancel);
                            ErrorAction retryAction = new ErrorAction(retryText, retry);
                            ErrorAction cancelAction = new ErrorAction(cancelText, null);
                            dialogEvent.setValue(new ErrorEvent(title, text, retryAction, cancelAction));
                            // Cleared right after posting so an observer that attaches later,
                            // which LiveData would hand the last value, does not show the dialog
                            // again.
                            dialogEvent.setValue(null);
                        }));
    }

    @Override
    public void onCleared() {
        disposables.dispose();
        super.onCleared();
    }
}
