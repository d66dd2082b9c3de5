package app.strings;

import android.content.Context;

import com.evsanor.lnc.android.R;

/**
 * Texts the navigators put on screens they build from data (the KYM trial page's buy button),
 * looked up by key in the app's resources.
 */
public class StringProvider {
    public enum StringKey {
        /** The label of the button that buys the issue shown. */
        BUY
    }

    public final Context context;

    public StringProvider(Context context) {
        this.context = context;
    }

    public String getString(StringKey key) {
        switch (key) {
            case BUY:
                return context.getString(R.string.order_buy_this_issue);
            default:
                throw new IllegalArgumentException("No text for " + key);
        }
    }
}
