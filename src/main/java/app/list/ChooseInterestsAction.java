package app.list;

import android.os.Bundle;
import android.view.View;

import app.di.AppComponent2;
import app.nav.ViewNavigator;

/**
 * The "choose interests" button of the empty recommended card: opens the home screen in the mode
 * that adds interests (as the news feed's onAddInterests(true) does).
 */
public final class ChooseInterestsAction implements View.OnClickListener {

    public static final ChooseInterestsAction INSTANCE = new ChooseInterestsAction();

    private ChooseInterestsAction() {
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("MODE_KEY", "MODE_ADD_INTERESTS");
        bundle.putString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME");
        AppComponent2.getInstance().getNavigationController()
                .pushController(ViewNavigator.findRouter(view.getContext()), bundle, -1);
    }
}
