package app.newsfeed;

import android.app.Dialog;
import android.content.Context;

/**
 * The window a dialog-style controller is shown in (DialogHostController): a themed Dialog that
 * hands the Back key to its listener, which lets the hosted controller handle it first.
 */
public class Page extends Dialog {
    public interface Listener {
        void onBackPressed();
    }

    public Listener listener;

    public Page(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onBackPressed() {
        Listener current = listener;
        if (current != null) {
            current.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
