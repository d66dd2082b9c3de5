/*
 * Reacts to navigation events from the library view model on behalf of the onboarding fragment.
 * Only Finish events are acted on. The event's destination string may open a screen on the main
 * router through the view navigator. The fragment is then finished with a result code and an
 * intent carrying the destination, so the target controller learns where onboarding ended. Null
 * values and other navigation kinds are ignored.
 */
package app.home.screen;

import android.content.Intent;

import androidx.lifecycle.Observer;

import app.catalog2.LibraryViewModel;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;
import app.newsfeed.BaseController;

import com.bluelinelabs.conductor.Router;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DestinationObserver<T> implements Observer {
    public final OnboardingFragment fragment;

    public DestinationObserver(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public void onChanged(Object obj) {
        LibraryViewModel.Navigation navigation = (LibraryViewModel.Navigation) obj;
        if (navigation != null) {
            BaseController baseController = this.fragment;
            Objects.requireNonNull(baseController);
            if (navigation instanceof LibraryViewModel.Navigation.Finish) {
                String str = ((LibraryViewModel.Navigation.Finish) navigation).destination;
                boolean z = ((LibraryViewModel.Navigation.Finish) navigation).isSkipped;
                Router mainRouter = baseController.getMainRouter();
                ViewNavigator serviceLocator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
                // Navigation happens only when the controller has a main router, but the finish
                // below runs either way.
                if (mainRouter != null) {
                    // The hash comparison only narrows the choice and equals confirms it. Other
                    // strings, such as "DESTINATION_SCREEN_BACK", open nothing here.
                    int hashCode = str.hashCode();
                    if (hashCode != 1376883563) {
                        if (hashCode == 1884001793 && str.equals("DESTINATION_SCREEN_HOME")) {
                            serviceLocator.openHomeController(mainRouter);
                        }
                    } else if (str.equals("DESTINATION_SCREEN_LOCAL_STORE")) {
                        // The archive screen opens only when the factory supplies an activity
                        // class. A null class skips navigation but still finishes below.
                        Class cls = serviceLocator.viewControllerFactory.getArchiveActivityClass();
                        if (cls != null) {
                            serviceLocator.openControllerClass(mainRouter, cls);
                        }
                    }
                }
                // The result code is 0 for the back destination, 2 when the user skipped, and -1
                // otherwise. Back wins over skipped: a skipped Finish to "DESTINATION_SCREEN_BACK"
                // still yields 0.
                int i = -1;
                if (Intrinsics.areEqual(str, "DESTINATION_SCREEN_BACK")) {
                    i = 0;
                } else if (z) {
                    i = 2;
                }
                Intent intent = new Intent();
                // The destination goes back under "DESTINATION_SCREEN_KEY" whatever the code, so
                // the target can branch on it.
                intent.putExtra("DESTINATION_SCREEN_KEY", str);
                baseController.finishWithTargetController(i, intent);
                if (i == -1) {
                    baseController.getActivityAsBase();
                }
            }
        }
    }
}
