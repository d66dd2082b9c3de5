/*
 * Handles a click on the "postpone sleep" preference by showing a single-choice dialog of the
 * stored labels, with the current choice preselected. Picking an entry stores the matching option
 * value both in memory and in the main shared preferences, then refreshes the preference summary.
 * Cancel just closes the dialog.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;
import app.settings2.AppSettings;

public class PostponeSleepClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Used as the dialog's owner, so it must be a live Activity when the preference is clicked.
     */
    public final Activity activity;

    public PostponeSleepClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        final CharSequence[] postponeSleepLabels = AppComponent2.getInstance().getUserSettings().getPostponeSleepLabels();
        final int selected = AppComponent2.getInstance().getUserSettings().getPostponeSleepIndex();
        builder.setSingleChoiceItems(postponeSleepLabels, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                final AppSettings settings = AppComponent2.getInstance().getUserSettings();
                // which is the row index in the labels array, and it is used directly as an index
                // into POSTPONE_SLEEP_OPTIONS. The two arrays must therefore line up entry for
                // entry.
                settings.postponeSleep = AppSettings.POSTPONE_SLEEP_OPTIONS[which];
                // The in-memory field is set before the write so the summary below reads the new
                // value. apply() saves to disk asynchronously.
                settings.mainPrefs.edit().putLong("postpone_sleep", settings.postponeSleep).apply();
                // The summary is recomputed from the settings instead of the tapped label, so it
                // reflects the stored value as read back.
                preference.setSummary(new StringBuilder().append("").append(AppComponent2.getInstance().getUserSettings().getPostponeSleepLabels()[AppComponent2.getInstance().getUserSettings().getPostponeSleepIndex()]).toString());
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });

        builder.show();
        // Returning true marks the click as handled.
        return true;
    }
}
