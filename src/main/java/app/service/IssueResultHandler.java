/*
 * Rx Consumer that delivers asynchronous results to an AuthPresenter, with kind picking the
 * reaction. Kind 0 reacts to a subscription state by showing content, a dialog or a link, and 1
 * may post a service update when iapData is set. Kinds 2 and 3 pass an issue response or an error
 * to handleResponse, 4 applies an issue update, and any other kind clears the pending error and
 * shows content. The cases work on the presenter's shared state, and each dialog is shown only
 * while the activity is not finishing.
 */
package app.service;

import android.text.TextUtils;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.di.AppComponent2;
import app.events.ServiceUpdate;
import app.interests.ServiceSubscriptionManager;
import app.sponsorship.Sponsorship;
import app.bus.EventBus;
import io.reactivex.functions.Consumer;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import io.reactivex.subjects.BehaviorSubject;
import app.articledetails.ArticleImageListener;

import java.util.ArrayList;

public final class IssueResultHandler implements Consumer {
  public final int kind;
  public final AuthPresenter owner;

  @Override
  public final void accept(Object obj) {
    int kind = this.kind;
    Resource<SubscriptionState> resource = null;
    switch (kind) {
      case 0:
        {
          AuthPresenter presenter = this.owner;
          SubscriptionState subscriptionState = presenter.state.subscriptionState;
          Sponsorship sponsorship = presenter.sponsorshipHolder.lastStatus;
          AuthPresenter.AuthState state = presenter.state;
          boolean subscribed;
          Service stateService;
          CatalogItem catalogItem;
          // Counts as subscribed only when the state, its service and a catalog item for the cid
          // all exist and the item is marked subscribed. Any missing piece means not subscribed.
          if (state != null && (stateService = state.service) != null
              && (catalogItem = presenter.filterRepository.getCatalogItem(stateService, state.cid)) != null
              && catalogItem.isSubscribed) {
            subscribed = true;
          } else {
            subscribed = false;
          }
          // The same flag object is handed to every button listener built below, so they share it.
          MutableRef mutableRef = new MutableRef<>(Boolean.FALSE);
          // Without both a subscription state and a service, the final else shows the server-error
          // dialog with retry and cancel buttons.
          if (subscriptionState != null && presenter.state.service != null) {
            if (subscribed) {
              presenter.showContent();
            } else if (subscriptionState.billingCycle > 0 && subscriptionState.hasTrial && !subscriptionState.isPurchaseAllowed()
                && !sponsorship.isLevelOne() && presenter.settings.trialConfig.creditsEnabled) {
              String message = presenter.activity.getString(R.string.subscription_plan) + "\t\t"
                  + presenter.activity.getString(R.string.trial_subscription) + "\n\n"
                  + presenter.activity.getString(R.string.remaining_credits) + "\t\t"
                  + presenter.activity.getString(R.string.remaining_credits_format, Integer.valueOf(subscriptionState.billingCycle));
              if (!presenter.activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
                String title = presenter.activity.getString(R.string.account_status);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setCancelable(true);
                builder.setPositiveButton(presenter.activity.getString(R.string.btn_confirm), new RetryClickListener(presenter, mutableRef));
                builder.setNegativeButton(presenter.activity.getString(R.string.btn_cancel), new DialogOnceClickListener(presenter, mutableRef, 1));
                builder.show();
              }
            } else if (!subscriptionState.isSubscriptionMode() && !subscriptionState.hasTrial && !presenter.state.service.isDeviceAccount()) {
              if (!presenter.activity.isFinishing()) {
                if (!TextUtils.isEmpty(subscriptionState.currency)) {
                  presenter.openLink(subscriptionState.currency);
                } else {
                  String inactiveUrl = presenter.settings.accountConfig.inactiveUrl;
                  if (!inactiveUrl.isEmpty()) {
                    AppComponent2.getInstance().getViewNavigator().openUrl(presenter.activity, inactiveUrl);
                  } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
                    String title = presenter.activity.getString(R.string.account_status);
                    builder.setTitle(title);
                    String inactiveMessage = presenter.activity.getString(R.string.dlg_inactive_subscription);
                    builder.setMessage(inactiveMessage);
                    builder.setPositiveButton(presenter.activity.getString(R.string.btn_ok), new DialogOnceClickListener(presenter, mutableRef, 2));
                    builder.show();
                  }
                }
              }
            } else {
              // Every other state goes straight to content.
              presenter.showContent();
            }
          } else if (!presenter.activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(R.string.error_contacting_server);
            builder.setPositiveButton(R.string.btn_retry, new DialogOnceClickListener(presenter, mutableRef, 0));
            builder.setNegativeButton(R.string.btn_cancel, new DialogOnceClickListener(presenter, mutableRef, 1));
            builder.show();
          }
          return;
        }
      case 1:
        {
          AuthPresenter presenter = this.owner;
          // Nothing happens unless iapData is set.
          if (presenter.iapData != null) {
            AuthPresenter.AuthState state = presenter.state;
            if (state.service == null) {
              CatalogItem catalogItem = presenter.filterRepository.findCatalogItem(state.cid);
              // Fills in a missing service from the catalog, using the sole service only when the
              // item has exactly one.
              AuthPresenter.applyCatalogItem(catalogItem, catalogItem.getServices().size() == 1 ? (Service) catalogItem.getServices().get(0) : null,
                  new ArrayList<>(), presenter.state);
            }
            Service activeService = AppComponent2.getInstance().getActiveService();
            ServiceSubscriptionManager serviceSubscriptionManager = AppComponent2.getInstance().subscriptionHelper;
            if (activeService != null) {
              BehaviorSubject<Resource<SubscriptionState>> subject = serviceSubscriptionManager.findSubject(activeService);
              if (subject != null) {
                resource = subject.getValue();
              }
            }
            // An update is posted only when the active service's latest cached subscription value
            // has a description equal to iapData's sku. No subject, no value or a different
            // description posts nothing.
            if (resource != null && resource.getValue() != null && resource.getValue().description != null
                && resource.getValue().description.equals(presenter.iapData.sku)) {
              EventBus eventBus = EventBus.INSTANCE;
              ServiceUpdate serviceUpdate = new ServiceUpdate(presenter.state.service);
              eventBus.post(serviceUpdate);
            }
          }
          return;
        }
      case 2:
        {
          AuthPresenter presenter = this.owner;
          // The response is dropped when the activity is finishing.
          GetIssuesResponse response = (GetIssuesResponse) obj;
          if (!presenter.activity.isFinishing()) {
            presenter.handleResponse(response, null);
          }
          return;
        }
      case 3:
        {
          AuthPresenter presenter = this.owner;
          Throwable error = (Throwable) obj;
          // Only a ResponseException is passed on; any other throwable reaches handleResponse as
          // two nulls.
          if (error instanceof ResponseException) {
            presenter.handleResponse(null, (ResponseException) error);
          } else {
            presenter.handleResponse(null, null);
          }
          return;
        }
      case 4:
        {
          AuthPresenter presenter = this.owner;
          AuthPresenter.IssueUpdate issueUpdate = (AuthPresenter.IssueUpdate) obj;
          // The comparison and the updates happen while holding the presenter's lock.
          synchronized (presenter) {
            // When the update carries a different service than the state, the listener is cast to
            // ArticleImageListener and its article view is given the new service.
            if (presenter.listener != null && !issueUpdate.service.equals(presenter.state.service)) {
              AuthPresenter.Listener listener = presenter.listener;
              Service service = issueUpdate.service;
              ((ArticleImageListener) listener).articleView.service = service;
            }
            // onLoaded(true) fires only when the update's cid matches the current one.
            if (presenter.state.cid.equals(issueUpdate.cid)) {
              presenter.onLoaded(true);
            }
          }
          return;
        }
      default:
        {
          AuthPresenter presenter = this.owner;
          // pendingError is cleared before showContent runs.
          presenter.state.pendingError = null;
          presenter.showContent();
          return;
        }
    }
  }

  public IssueResultHandler(AuthPresenter authPresenter, int i) {
    this.kind = i;
    this.owner = authPresenter;
  }
}
