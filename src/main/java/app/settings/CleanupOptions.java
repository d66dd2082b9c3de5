package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;
import app.freetrial.CleanupOptionListener;

/**
 * Settings page of the My Library clean-up: how many back issues of a title are kept when old
 * issues are deleted (or never delete). The choice is stored as the auto clean-up setting and the
 * clean-up runs at once.
 */
public class CleanupOptions extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        final Context context = getActivity();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        final Preference cleanup = new Preference(context);
        cleanup.setTitle(R.string.pref_cleanup);
        cleanup.setIconSpaceReserved(false);
        final CleanupOptionsHelper helper = new CleanupOptionsHelper();
        cleanup.setSummary(helper.labels[helper.indexOf(AppComponent2.getInstance().getUserSettings().getAutoCleanup())]);
        cleanup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new AlertDialog.Builder(context, R.style.Theme_Pressreader_Dark_Dialog_Alert)
                        .setTitle(R.string.pref_cleanup)
                        .setSingleChoiceItems(helper.labels, helper.indexOf(AppComponent2.getInstance().getUserSettings().getAutoCleanup()),
                                (dialog, which) -> {
                                    new CleanupOptionListener(helper).onClick(dialog, which);
                                    cleanup.setSummary(helper.labels[which]);
                                })
                        .setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss())
                        .show();
                return true;
            }
        });
        screen.addPreference(cleanup);
        setPreferenceScreen(screen);
    }

    /**
     * The clean-up choices: option 0 is "never" (-1), option i keeps {@code values[i - 1]} back
     * issues.
     */
    public static final class CleanupOptionsHelper {
        public final int[] values = {1, 2, 3, 5, 7, 10, 14, 30};
        public final String[] labels;

        public CleanupOptionsHelper() {
            Context context = AppComponent2.getInstance().appContext;
            labels = new String[values.length + 1];
            labels[0] = context.getString(R.string.cleanup_never);
            for (int i = 0; i < values.length; i++) {
                labels[i + 1] = context.getString(R.string.keep_back_issues, values[i]);
            }
        }

        /** Option of a stored setting; a value not offered selects "never". */
        public int indexOf(int value) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == value) {
                    return i + 1;
                }
            }
            return 0;
        }
    }
}
