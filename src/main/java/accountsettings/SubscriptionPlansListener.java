/*
 * Listener for the plans view that keeps a reference to the SubscriptionPlansController that
 * created it.
 */
package accountsettings;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;

public class SubscriptionPlansListener implements SubscriptionPlansView.Listener {
    public final SubscriptionPlansController parent;
    public SubscriptionPlansListener(SubscriptionPlansController controller) {
        parent = controller;
    }
}
