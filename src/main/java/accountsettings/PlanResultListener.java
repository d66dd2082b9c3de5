package accountsettings;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;

import app.newsfeed.BaseController;

/**
 * Makes the plans list pick a plan for the screen that asked for one: the tapped plan goes back
 * as the "selected_subscription" extra of that screen's result (ViewClickListener kind 4).
 */
public class PlanResultListener implements SubscriptionPlansView.ResultListener {
    public final BaseController activity;

    public PlanResultListener(BaseController activity) {
        this.activity = activity;
    }
}
