package analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.appboy.IAppboyNavigator;
import com.appboy.ui.actions.UriAction;

/**
 * Opens the links of Braze cards and in-app messages in this app first: the launcher activity
 * handles the deep link (article_id, forceOpenViewController) from the intent's data. A link no
 * activity of this app takes is opened the Braze way (ACTION_VIEW in a new task).
 */
public final class BrazeNavigator implements IAppboyNavigator {

    @Override
    public void gotoUri(Context context, UriAction uriAction) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uriAction.getUri());
        intent.setPackage(context.getPackageName());
        if (uriAction.getExtras() != null) {
            intent.putExtras(uriAction.getExtras());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            uriAction.execute(context);
        }
    }
}
