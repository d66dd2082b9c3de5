/*
 * Runnable behind the smart-flow menu actions, with the action code choosing the navigation step.
 * Codes 0 and 1 first dismiss the owning menu and then navigate. Any other code opens the current
 * service from the holder's router without dismissing the menu. All navigation goes through the
 * app-wide ViewNavigator.
 */
package reading.smartflow.bridge;

import app.di.AppComponent2;
import app.nav.NavigationHost;
import app.nav.ViewNavigator;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowMenu;

public final class ArticleMenuTask implements Runnable {

    public final SmartFlowMenu.ActionListener holder;
    public final int action;

    public ArticleMenuTask(SmartFlowMenu.ActionListener holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                SmartFlowMenu.ActionListener holder = this.holder;
                holder.owner.dismissMenu();
                Router controller = holder.getController();
                AppComponent2.getInstance().getViewNavigator().openMainController(controller);
                return;
            }
            case 1: {
                SmartFlowMenu.ActionListener holder = this.holder;
                holder.owner.dismissMenu();
                NavigationHost host = ViewNavigator.ContextHelper.findHostIn(holder.owner.context);
                // Pushes onto the router of the navigation host found from the menu owner's
                // context, passing a null argument and the constant 2008.
                AppComponent2.getInstance().getViewNavigator().pushController(host.getRouter(), null, 2008);
                return;
            }
            default: {
                Router controller = this.holder.getController();
                AppComponent2.getInstance().getViewNavigator().openCurrentService(controller);
                return;
            }
        }
    }
}
