/*
 * Builds the Reading section of the settings as checkbox preferences, plus one clickable
 * preference, and appends them to any given preference group. The fragment uses this for its own
 * screen, and the static method lets other screens add the same items. Each item starts from the
 * current user settings, and most are added only when a config or feature flag allows. A change is
 * written to the main shared preferences at once. Display order follows the order of addPreference
 * calls.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;
import app.settings2.AppConfig;
import app.settings2.AppSettings;

public class ReadingSettingsFragment extends PreferenceFragmentCompat {
    /**
     * Adds Reading preference screen settings to the provided PreferenceGroup.
     *
     * @param context target context
     * @param target target preference group
     */
    public static void addPreferences(final FragmentActivity context, final PreferenceGroup target) {
        // The config is read once here and gates which items appear.
        final AppConfig config = AppComponent2.getInstance().getConfig();

        {
            // The smart zoom item is always built and wired up, but it is attached to the group
            // only when the config enables it.
            final CheckBoxPreference smartZoom = new CheckBoxPreference(context, null);
            smartZoom.setTitle(R.string.smart_zoom);
            smartZoom.setIconSpaceReserved(false);
            smartZoom.setSummary(R.string.smart_zoom_description);
            smartZoom.setChecked(AppComponent2.getInstance().getUserSettings().isSmartZoom());
            smartZoom.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final AppSettings settings = AppComponent2.getInstance().getUserSettings();
                    // The new value is written only to storage here; no in-memory field is
                    // updated. The cast holds because CheckBoxPreference reports its new state as
                    // a Boolean. Returning true accepts the change, so the checkbox shows the new
                    // state.
                    settings.mainPrefs.edit().putBoolean("smart_zoom", (Boolean) newValue).apply();
                    return true;
                }
            });

            if (config.getSettingsOptions().isSmartZoomEnabled()) {
                target.addPreference(smartZoom);
            }
        }

        // The article view item is added only when the smart flow feature flag is on.
        if (config.getFeatureFlags().isSmartFlowEnabled()) {
            final CheckBoxPreference newArticleView = new CheckBoxPreference(context, null);
            newArticleView.setTitle(R.string.new_article_view);
            newArticleView.setIconSpaceReserved(false);
            newArticleView.setSummary(R.string.new_article_view_description);
            newArticleView.setChecked(AppComponent2.getInstance().getUserSettings().isNewArticleView());
            newArticleView.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
               @Override
               public boolean onPreferenceChange(Preference preference, Object newValue) {
                   final AppSettings settings = AppComponent2.getInstance().getUserSettings();
                   // This is stored under the "new_article_view" key, and nothing else is updated.
                   settings.mainPrefs.edit().putBoolean("new_article_view", (Boolean) newValue).apply();
                   return true;
               }
           });
           target.addPreference(newArticleView);
        }

        // Both conditions must hold: radio support and local TTS being available.
        if (config.getSettingsOptions().isRadioSupport() && config.getSettingsOptions().isLocalTTSAvailable()) {
            final CheckBoxPreference localTTS = new CheckBoxPreference(context, null);
            localTTS.setTitle(R.string.pref_use_tts);
            localTTS.setIconSpaceReserved(false);
            localTTS.setSummary(R.string.pref_use_tts_summary);
            localTTS.setChecked(AppComponent2.getInstance().getUserSettings().isUseLocalTts());
            localTTS.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final AppSettings settings = AppComponent2.getInstance().getUserSettings();
                    // This is stored under the "use_local_tts" key only.
                    settings.mainPrefs.edit().putBoolean("use_local_tts", (Boolean) newValue).apply();
                    return true;
                }
            });
            target.addPreference(localTTS);
        }

        {
            final CheckBoxPreference singleTapZoom = new CheckBoxPreference(context, null);
            singleTapZoom.setTitle(R.string.full_sreen_setting);
            singleTapZoom.setIconSpaceReserved(false);
            singleTapZoom.setSummary(R.string.full_sreen_setting_description);

            // This item reads and writes the public singleTapZoom field, not a getter.
            final AppSettings settings = AppComponent2.getInstance().getUserSettings();
            singleTapZoom.setChecked(settings.singleTapZoom);

            singleTapZoom.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final AppSettings settings = AppComponent2.getInstance().getUserSettings();
                    // The in-memory field is updated first, and the same value is saved, so the
                    // two stay in step for the rest of the session.
                    settings.singleTapZoom = (Boolean) newValue;
                    settings.mainPrefs.edit().putBoolean("single_tap_zoom", settings.singleTapZoom).apply();
                    return true;
                }
            });

            // The item is attached only when fullscreen is enabled. When it is not, the built
            // preference is discarded.
            if (config.getSettingsOptions().isFullscreenEnabled()) {
                target.addPreference(singleTapZoom);
            }
        }

        {
            final CheckBoxPreference highlightFullscreen = new CheckBoxPreference(context, null);
            highlightFullscreen.setTitle(R.string.show_highlights_full_screen);
            highlightFullscreen.setIconSpaceReserved(false);
            highlightFullscreen.setSummary(R.string.show_highlights_full_screen_description);

            final AppSettings settings = AppComponent2.getInstance().getUserSettings();
            highlightFullscreen.setChecked(settings.highlightFullScreen);

            highlightFullscreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final AppSettings settings = AppComponent2.getInstance().getUserSettings();
                    // As with single-tap zoom, the in-memory field and the stored
                    // "show_highlight_full_screen" value are updated together.
                    settings.highlightFullScreen = (Boolean) newValue;
                    settings.mainPrefs.edit().putBoolean("show_highlight_full_screen", settings.highlightFullScreen).apply();
                    return true;
                }
            });

            if (config.getSettingsOptions().isFullscreenHighlightsEnabled()) {
                target.addPreference(highlightFullscreen);
            }
        }

        if (config.getSettingsOptions().isPostponeSleepEnabled()) {
            final Preference postponeSleep = new Preference(context, null);
            postponeSleep.setTitle(R.string.postpone_sleep);
            postponeSleep.setIconSpaceReserved(false);
            // The summary shows the label at the current postpone index. For example, an index of
            // 2 shows labels[2]. The label is turned into a String by concatenation.
            postponeSleep.setSummary(new StringBuilder().append("").append(AppComponent2.getInstance().getUserSettings().getPostponeSleepLabels()[AppComponent2.getInstance().getUserSettings().getPostponeSleepIndex()]).toString());
            // The FragmentActivity doubles as the Activity that owns the choice dialog.
            postponeSleep.setOnPreferenceClickListener(new PostponeSleepClickListener(context));
            target.addPreference(postponeSleep);
        }
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // The screen is created from the host activity, filled with the same items that
        // addPreferences gives other screens, and then installed as this fragment's root.
        final PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), ps);
        setPreferenceScreen(ps);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The analytics call runs after super.onAttach, so getActivity() already returns the host.
        AppComponent2.getInstance().analyticsTracker.trackSettingsScreen(getActivity(), "Reading");
    }
}
