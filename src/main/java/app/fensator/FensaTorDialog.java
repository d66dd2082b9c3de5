package app.fensator;

import android.content.Context;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import app.di.AppComponent2;
import app.nav.ViewNavigator;
import app.newsfeed.BaseController;
import app.newsfeed.DialogHostController;

/**
 * The onboarding-finished banner of a destination screen, shown as a dialog: the destination's controller is
 * created by the view controller factory and pushed, wrapped in a DialogHostController, onto the dialog router.
 * The caller's "need_show_onboarding_finished_banner" flag is left as it is.
 */
public class FensaTorDialog {
    public final Context context;

    public FensaTorDialog(Context context) {
        this.context = context;
    }

    /** Nothing is pushed without a router or without a controller for the destination. */
    public void show(Router router, String destination) {
        ViewNavigator viewNavigator = AppComponent2.getInstance().getNavigationController();
        BaseController controller = viewNavigator.viewControllerFactory.createController(destination);
        if (router == null || controller == null) {
            return;
        }
        RouterTransaction transaction = RouterTransaction.with(new DialogHostController(controller));
        transaction.pushChangeHandler(viewNavigator.createTransition(true));
        router.pushController(transaction);
    }
}
