/*
 * Shows a dialog that lists subscription plans for a service. onCreateView takes the repository
 * from the application component and sets up the toolbar with a title and a close button. It fills
 * the plans view from the subscription list passed in the arguments. When that list is missing or
 * empty, it loads subscriptions on an IO thread and hands them on the main thread to
 * SubscriptionsLoadedConsumer. The load is held in disposables, which onDestroy clears.
 * getDialogSize derives the dialog's size from the laid-out toolbar and plans view.
 */
package accountsettings;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;
import accountsettings.SubscriptionsLoadedConsumer;
import dialogs.DismissClickListener;
import app.di.ComponentHolder;
import app.di2.AppComponent;
import app.account2.SubscriptionRepository;

public class SubscriptionPlansController extends BaseController implements DialogContract {
    /**
     * Holds the subscription load, so it can be disposed when the controller is destroyed.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public SubscriptionPlansView plansView;
    public Toolbar toolbar;

    public SubscriptionPlansController(Bundle bundle) {
        super(bundle);
    }

    public SubscriptionRepository plansService;

    /**
     * Leaves size unchanged while there is no view. Otherwise height is toolbar height plus list
     * height, so 56 + 400 gives 456 px, and width is the dialog_width dimension.
     */
    @Override
    public void getDialogSize(int i, Point size) {
        View view = getView();
        if (view != null) {
            int listHeight = plansView.getViewHeight();
            size.y = toolbar.getHeight() + listHeight;
            size.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // int componentId = AccountsComponent.ID; (no counterpart: the one component is ComponentHolder.instance)
        app.di.AppComponentInterface component = ComponentHolder.instance;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        plansService = ((AppComponent) component).subscriptionRepository.get();
        View view = inflater.inflate(R.layout.subscription_plans, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        TextView titleView = view.findViewById(R.id.dialog_title);
        titleView.setText(R.string.subscription_plans);
        ImageView closeView = toolbar.findViewById(R.id.dialog_close);
        if (closeView != null ) {
            closeView.setImageResource(R.drawable.ic_close);
            closeView.setOnClickListener(new DismissClickListener(this));
        }

        // The string stored under selected_subscription is passed to the plans view and the
        // consumer as the currency argument.
        Service service = getArgs().getParcelable("extra_service");

        plansView = view.findViewById(R.id.subscription_plans_view);
        plansView.setSubscriptionPlansViewListener(new SubscriptionPlansListener(this));
        List subscriptionList = getArgs().getParcelableArrayList("subscription_list");
        String currency = getArgs().getString("selected_subscription");


        if (subscriptionList == null || subscriptionList.isEmpty()) {

            // Fetches on the IO scheduler and delivers on the main thread to
            // SubscriptionsLoadedConsumer with the same currency. Errors go to RxJava's
            // ON_ERROR_MISSING handler.
            disposables.add(
                    plansService.getSubscriptions(service,true)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(
                              new SubscriptionsLoadedConsumer(this, currency),
                              io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
            );
        } else {
            // Uses the passed list directly, with false as the third argument, and skips the load.
            plansView.setSubscriptions(subscriptionList, currency, false);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a pending load, so a result that arrives after destruction is not delivered.
        disposables.clear();
    }
}
