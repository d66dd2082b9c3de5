/*
 * On each click, asks the shared navigator to open the current service through the router found
 * from the profile view's context.
 */
package app.flow;

import android.view.View;

import app.di.AppComponent2;
import app.nav.ViewNavigator;

import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

public class ProfileClickListener implements View.OnClickListener {
    public final ProfileView profileView;

    public ProfileClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onClick(View view) {
        com.bluelinelabs.conductor.Router router = ViewNavigator.findRouterOrNull(this.profileView.getContext());
        // Without a router the click does nothing.
        if (router != null) {
            AppComponent2.getInstance().getViewNavigator().openCurrentService(router);
        }
    }
}
