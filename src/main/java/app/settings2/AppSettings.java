/*
 * Holds the app's user settings, backed by four SharedPreferences files: main, tips,
 * per-publication view flags, and onboarding and banner state. The constructor reads a few values
 * into fields, which are later served from those fields. Most other getters and setters go
 * straight to the files with apply(), so a write is visible at once to readers of the same
 * preferences and reaches disk later. Defaults come from AppConfig, string resources or constants
 * here. The onboarding calls initOnboardingState and markOnboardingPassed finish by recalculating
 * the banner dates through updateBannerDates.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortType;

import app.util.CalendarUtils;

import app.analytics.DimensionUtils;

import app.di.AppComponent2;

import app.events.IxnoTorChangedEvent;


import javax.inject.Provider;

import app.nav.ViewNavigator;

import app.bus.EventBus;




import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AppSettings
{
	/**
	 * Read once when the class loads and used as the default for show_accordion_auto.
	 */
	public static final boolean ACCORDION_DEFAULT = DimensionUtils.sizeClass > 3;
	/**
	 * Sleep postponement choices in milliseconds: 0, 15 s, 30 s, 1 min, 2 min and 5 min. The
	 * position in this array is the index the settings list uses, and 0 gets the system label.
	 */
	public final static long POSTPONE_SLEEP_OPTIONS[] = new long[] {0, 1000 * 15, 1000 * 30, 1000 * 60, 1000 * 120, 1000 * 60 * 5};

	/**
	 * The ordinals 0, 1 and 2 are the values stored under "theme" and the indexes of
	 * getThemeLabels, so reordering the constants changes what saved values mean.
	 */
	public enum Theme {
		LIGHT,
		DARK,
		SYSTEM,
	}

	public final AppConfig config;
	public final Context context;
	public final boolean isDebuggable;
	public final DeviceIdProvider appInfo;

	public final SharedPreferences mainPrefs;
	public final SharedPreferences tipsPrefs;
	/**
	 * Keys here are a mode prefix followed by the publication cid.
	 */
	public final SharedPreferences newspaperViewPrefs;
	public final SharedPreferences statePrefs;
	/** The name other readers use for mainPrefs (the same object). */
	public final SharedPreferences preferences;
	public final Set<String> pendingKeys = new HashSet<>();
	public final Provider<ViewNavigator> accountProvider;
	/**
	 * The last result of isDarkMode. It is returned unchanged when isDarkMode gets a null
	 * activity, and is false before the first computed call.
	 */
	public boolean isDarkTheme;

	/**
	 * These fields are loaded from mainPrefs in the constructor. Assigning one does not write the
	 * preferences, except through setSelectedDir, which updates both.
	 */
	public File selectedDir;
	public String pushId;
	public boolean singleTapZoom;
	public boolean showAccordionAuto;
	public boolean highlightFullScreen;
	public long postponeSleep;
	public int theme;

	public AppSettings(Context context, AppConfig config, Provider<ViewNavigator> accountProvider, DeviceIdProvider appInfo) {
		this.context = context;
		this.config = config;
		this.accountProvider = accountProvider;
		this.appInfo = appInfo;
		// A debuggable build makes isDebugMode default to true.
		this.isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		this.mainPrefs = context.getSharedPreferences(AppConfig.sharedName, Context.MODE_PRIVATE);
		this.tipsPrefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
		this.newspaperViewPrefs = context.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE);
		this.statePrefs = context.getSharedPreferences("state", Context.MODE_PRIVATE);
		this.preferences = this.mainPrefs;

		this.highlightFullScreen = mainPrefs.getBoolean("show_highlight_full_screen", true);
		this.pushId = mainPrefs.getString("push_id", "");
		// Five minutes by default, the last entry of POSTPONE_SLEEP_OPTIONS.
		this.postponeSleep = mainPrefs.getLong("postpone_sleep", 1000 * 60 * 5);
		this.singleTapZoom = mainPrefs.getBoolean("single_tap_zoom", config.getReadingSettings().getSingleTapZoomDefault());

		String path = mainPrefs.getString("selected_dir", "");
		// An empty stored path means no directory has been chosen, which is kept as null.
		this.selectedDir = TextUtils.isEmpty(path) ? null : new File(path);
		this.showAccordionAuto = mainPrefs.getBoolean("show_accordion_auto", ACCORDION_DEFAULT);
		// 0 is Theme.LIGHT's ordinal.
		this.theme = mainPrefs.getInt("theme", 0);
	}

	public void setLastHomeFeedToken(String value) {
		mainPrefs.edit().putString("last_home_feed_token", value).apply();
	}

	/**
	 * The comparison counts the config default, so setting the default while the key is absent
	 * writes nothing.
	 */
	public void setAutoCleanup(int autoCleanup) {
		if (autoCleanup != getAutoCleanup()) {
			mainPrefs.edit().putInt("auto_cleanup", autoCleanup).apply();
		}
	}

	/**
	 * A user change (fromUserSettings true) locks the setting. Once auto_delivery_manually is
	 * stored as true, automatic calls return without writing. The event fires only if the stored
	 * value changes. Example: the user turns it on, then an automatic call with false does
	 * nothing.
	 */
	public void setIxnoTor(boolean ixnoTor, boolean fromUserSettings) {
		boolean notify = isIxnoTor() != ixnoTor;
		if (!fromUserSettings && mainPrefs.getBoolean("auto_delivery_manually", false)) {
			return;
		}
		mainPrefs.edit().putBoolean("auto_delivery_manually", fromUserSettings)
				.putBoolean("auto_delivery", ixnoTor).apply();
		if (notify) {
			EventBus.INSTANCE.post(new IxnoTorChangedEvent());
		}
	}

	/**
	 * Only true is stored, and false removes the key, which reads back as false. For cid "abc" the
	 * key is force_double_page_mode_cidabc.
	 */
	public void setForceDoublePageMode(String cid, boolean value) {
		cid = "force_double_page_mode_cid" + cid;
		if (value) {
			newspaperViewPrefs.edit().putBoolean(cid, true).apply();
		} else {
			newspaperViewPrefs.edit().remove(cid).apply();
		}
	}

	public void setUseInternalMemory(boolean value) {
		mainPrefs.edit().putBoolean("PressReader.UseInternalMemory", value).apply();
	}

	public void setNeedShowOnboardingIntro(boolean value) {
		statePrefs.edit().putBoolean("need_show_onboarding_intro", value).apply();
	}

	/**
	 * Uses the same storage scheme as setForceDoublePageMode, with the single_page_mode_cid
	 * prefix.
	 */
	public void setSinglePageMode(String cid, boolean value) {
		cid = "single_page_mode_cid" + cid;
		if (value) {
			newspaperViewPrefs.edit().putBoolean(cid, true).apply();
		} else {
			newspaperViewPrefs.edit().remove(cid).apply();
		}
	}

	public boolean isUseInternalMemory() {
		return mainPrefs.getBoolean("PressReader.UseInternalMemory", false);
	}

	public void setPostOfflinePost(boolean value) {
		mainPrefs.edit().putBoolean("post_offline_post", value).apply();
	}

	public void setRequestUserInfo(boolean value) {
		mainPrefs.edit().putBoolean("request_user_info", value).apply();
	}

	public void setSaveOfflinePostDraft(boolean value) {
		mainPrefs.edit().putBoolean("save_offline_post_draft", value).apply();
	}

	/**
	 * Keeps the field and the stored absolute path in step. null removes the key, which the
	 * constructor reads back as null.
	 */
	public void setSelectedDir(File dir) {
		this.selectedDir = dir;
		if (null != dir) {
			mainPrefs.edit().putString("selected_dir", this.selectedDir.getAbsolutePath()).apply();
		} else {
			mainPrefs.edit().remove("selected_dir").apply();
		}
	}

	public void setStartBannerRotationDate(long date) {
		statePrefs.edit().putLong("start_banner_rotation_date", date).apply();
	}

	public void setStartTryOnboardingBannerDate(long date) {
		statePrefs.edit().putLong("start_show_try_onboarding_banner_date", date).apply();
	}

	/**
	 * Stores the version name and the current time in milliseconds joined by "|", and resets the
	 * last-ask time to 0, through two separate edits.
	 */
	public final void saveCurrentVersionInstalledTime() {
		mainPrefs.edit().putString("current_version_installed_time", appInfo.versionName + "|" + System.currentTimeMillis()).apply();
		mainPrefs.edit().putLong("current_version_last_time_ask", 0).apply();
	}

	/**
	 * On the first run, both the rotation date and the try-onboarding date get
	 * CalendarUtils.startOfDayMillis(1). After the rotation date has passed, it is moved to that value
	 * again.
	 */
	public final void updateBannerDates() {
		// 0 means the key was never written, which is the first-run case.
		long startRotationDate = statePrefs.getLong("start_banner_rotation_date", 0);
		long now = System.currentTimeMillis();
		if (startRotationDate == 0) {
			long time = CalendarUtils.startOfDayMillis(1);

			setStartTryOnboardingBannerDate(time);
			setStartBannerRotationDate(time);
		} else if (now > startRotationDate) {
			long time = CalendarUtils.startOfDayMillis(1);
			setStartBannerRotationDate(time);

			long startTrialBannerDate = statePrefs.getLong("start_show_trial_banner_date", 0);
			long startTryOnboardingBannerDate = statePrefs.getLong("start_show_try_onboarding_banner_date", 0);
			boolean needStartTryOnboardingBanner = isOnboardingExperiment() && !isOnboardingPassed();
			// In the onboarding experiment, with onboarding not yet passed and both banner dates
			// past, only the earlier date moves to the new time, and a tie moves the trial date.
			// Example: trial 100, try-onboarding 200, now 300 moves the trial date.
			if (needStartTryOnboardingBanner && now > startTrialBannerDate && now > startTryOnboardingBannerDate) {
				if (startTrialBannerDate > startTryOnboardingBannerDate) {
					setStartTryOnboardingBannerDate(time);
				} else {
					statePrefs.edit().putLong("start_show_trial_banner_date", time).apply();
				}
			}
		}
		Objects.requireNonNull(AppComponent2.getInstance());
	}

	/**
	 * Each flag is set only when its key is absent, so later calls keep the stored state. A fresh
	 * install needs onboarding, while an update needs the intro instead.
	 */
	public void initOnboardingState() {
		if (!statePrefs.contains("need_show_onboarding")) {
			statePrefs.edit().putBoolean("need_show_onboarding", !appInfo.updateDetected).apply();
		}
		if (!statePrefs.contains("need_show_onboarding_intro")) {
			setNeedShowOnboardingIntro(appInfo.updateDetected);
		}

		updateBannerDates();
	}

	/**
	 * The need flags are cleared before the passed flag is set. The banner recalculation
	 * afterwards no longer moves either banner date, because isOnboardingPassed is now true.
	 */
	public void markOnboardingPassed() {
		clearOnboardingNeed();
		statePrefs.edit().putBoolean("is_onboarding_passed", true).apply();
		updateBannerDates();
	}

	public final void clearOnboardingNeed() {
		statePrefs.edit().putBoolean("need_show_onboarding", false).apply();
		setNeedShowOnboardingIntro(false);
	}

	public int getAutoCleanup() {
		return mainPrefs.getInt("auto_cleanup", config.getSettingsOptions().getAutoCleanupDefault());
	}

	public String getDebugServerMode() {
		return mainPrefs.getString("debug_mode.server_mode", "Productive");
	}

	/**
	 * The stored enum name is tried first, then the name in the local_store_sort_by resource, then
	 * SortType.Rate. A name with no matching constant makes valueOf throw, which is caught and
	 * falls through to the next source.
	 */
	public SortType getLocalStoreSort() {
		SortType defaultSort = null;
		if (mainPrefs.contains("localstore_sort") && !TextUtils.isEmpty(mainPrefs.getString("localstore_sort", ""))) {
			try {
				defaultSort = SortType.valueOf(mainPrefs.getString("localstore_sort", ""));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		try {
			if (defaultSort == null) {
				defaultSort = SortType.valueOf(context.getString(R.string.local_store_sort_by));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null == defaultSort ? SortType.Rate : defaultSort;
	}

	/**
	 * The sort of publication lists: the local store sort (see getLocalStoreSort).
	 */
	public SortType getNewspaperSortType() {
		return getLocalStoreSort();
	}

	public boolean isOnboardingExperiment() {
		return statePrefs.getBoolean("show_onboarding_experiment_state", false);
	}

	public int getPlaybackRate() {
		return mainPrefs.getInt("playback_rate_v2", 100);
	}

	/**
	 * Finds the current postponeSleep in POSTPONE_SLEEP_OPTIONS. A value not in the array gives 0,
	 * the system entry. Example: 120000 gives 4.
	 */
	public int getPostponeSleepIndex() {
		for (int i = 0; i < POSTPONE_SLEEP_OPTIONS.length; i++) {
			if (POSTPONE_SLEEP_OPTIONS[i] == postponeSleep) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Examples: 15000 becomes the seconds string with 15, 60000 becomes minutes_one, and 300000
	 * becomes the minutes string with 5.
	 */
	public CharSequence [] getPostponeSleepLabels() {
		CharSequence [] labels = new CharSequence[POSTPONE_SLEEP_OPTIONS.length];
		for (int i = 0; i < POSTPONE_SLEEP_OPTIONS.length; i++) {
			if (POSTPONE_SLEEP_OPTIONS[i] == 0) {
				labels[i] = context.getString(R.string.postpone_sleep_system);
				continue;
			}
			long seconds = POSTPONE_SLEEP_OPTIONS[i] /1000;
			if (seconds < 60) {
				labels[i] = context.getString(R.string.seconds, seconds);
			} else {
				int minutes = (int) (seconds / 60);
				if (minutes == 1) {
					labels[i] = context.getString(R.string.minutes_one);
				} else {
					labels[i] = context.getString(R.string.minutes, minutes);
				}
			}
		}
		return labels;
	}

	/**
	 * The default depends on the configured panel, where 0 means Newsfeed. Any stored value that
	 * does not start with Newsfeed, MyLibrary or LocalStore becomes LocalStore.
	 */
	public String getUserStartActivity() {
		String defaultActivityTag = config.getCatalogSettings().getDefaultAppPanel() == 0 ? "Newsfeed" : "MyLibrary";
		String value = mainPrefs.getString("user_start_activity", defaultActivityTag);
		if (null == value || !value.startsWith("Newsfeed") && !value.startsWith("MyLibrary") && !value.startsWith("LocalStore"))
			value = "LocalStore";
		return value;
	}

	public int getTextViewScale() {
		return mainPrefs.getInt("text_view_scale_native", 0);
	}

	/**
	 * A base text size in sp with the user's text scale added.
	 */
	public int getScaledTextSize(int baseSp) {
		// Example: a stored scale of 2 with base 14 gives 16. The stored scale defaults to 0.
		return getTextViewScale() + baseSp;
	}

	/**
	 * Each label sits at its Theme ordinal, matching the stored theme value.
	 */
	public CharSequence [] getThemeLabels() {
		CharSequence [] labels = new CharSequence[3];
		labels[Theme.LIGHT.ordinal()] = context.getString(R.string.theme_light);
		labels[Theme.DARK.ordinal()] = context.getString(R.string.theme_dark);
		labels[Theme.SYSTEM.ordinal()] = context.getString(R.string.theme_system);
		return labels;
	}

	public boolean isIxnoTor() {
		return mainPrefs.getBoolean("auto_delivery", false);
	}

	public boolean isDebugMode() {
		return mainPrefs.getBoolean("debug_mode", isDebuggable);
	}

	public boolean isForceDoublePageMode(String cid) {
		return newspaperViewPrefs.getBoolean("force_double_page_mode_cid" + cid, false);
	}

	public boolean isUseLocalTts() {
		return mainPrefs.getBoolean("use_local_tts", config.getReadingSettings().getLocalTTSDefault());
	}

	/**
	 * If smart flow is off in the config, this returns false whatever is stored. Otherwise it
	 * returns the stored choice, defaulting to the resource string parsed as a boolean, where only
	 * "true" in any case gives true.
	 */
	public boolean isNewArticleView() {
		return config.getFeatureFlags().isSmartFlowEnabled()
				&& mainPrefs.getBoolean("new_article_view", Boolean.parseBoolean(config.getContext().getString(R.string.smart_flow_default)));
	}

	public boolean isSinglePageMode(String cid) {
		return newspaperViewPrefs.getBoolean("single_page_mode_cid" + cid, false);
	}

	public boolean isOnboardingPassed() {
		return statePrefs.getBoolean("is_onboarding_passed", false);
	}

	public boolean shouldShowTip(String tagName) {
		// A tip shows until its tag is stored as true in tipsPrefs.
		return !tipsPrefs.getBoolean(tagName, false);
	}

	public boolean isSmartZoom() {
		return mainPrefs.getBoolean("smart_zoom", true);
	}

	/**
	 * SYSTEM, or any other stored value, follows the activity's night-mode configuration.
	 */
	public boolean isDarkMode(Activity activity) {
		if (activity != null) {
			if (theme == Theme.LIGHT.ordinal()) {
				isDarkTheme = false;
			} else if (theme == Theme.DARK.ordinal()) {
				isDarkTheme = true;
			} else {
				int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

				isDarkTheme = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
			}
		}
		return isDarkTheme;
	}

	public boolean isDataAccessWifi() {
		return mainPrefs.getBoolean("data_access_wifi", true);
	}

	/**
	 * Downloads only over Wi-Fi from now on (the pref isDataAccessWifi() reads).
	 */
	public void putDownloadUsingWifiOnly() {
		mainPrefs.edit().putBoolean("data_access_wifi", true).apply();
	}

	/**
	 * Whether the search home suggests interests (mainPrefs "show_interests"); turned off once the user tapped one.
	 */
	public void setShowInterests(boolean show) {
		mainPrefs.edit().putBoolean("show_interests", show).apply();
	}

	/**
	 * Appends, in input order, each tag that is not already in tips and has not been dismissed.
	 * The list is changed in place.
	 */
	public void addShowableTips(List<String> tips, String[] tipsTaggs) {
		if (tipsTaggs.length <= 0) {
			return;
		}
		for (String tip : tipsTaggs) {
			if (!tips.contains(tip) && this.shouldShowTip(tip)) {
				tips.add(tip);
			}
		}
	}

	/**
	 * Once these keys are removed, initOnboardingState sets need_show_onboarding again. The intro
	 * flag and the banner dates are kept.
	 */
	public void clearOnboardingState() {
		statePrefs.edit().remove("show_onboarding_experiment_state")
				.remove("need_show_onboarding")
				.remove("is_onboarding_passed")
				.apply();
	}
}
