/*
 * Base activity for reader screens. It keeps the screen awake while the user is active and lets it
 * sleep after an idle timeout, counts activity starts and stops for session bookkeeping, and puts
 * a mobile-data warning dialog in front of downloads. Touches and key presses reset the idle
 * timer. setKeepScreenOn sets the window flag and schedules idleCheckTask, which re-posts itself
 * on the main handler until the timeout passes and then clears the flag. The timeout is nonzero
 * only in a newspaper view, and a forced wake lock from the SDK options keeps the screen on with
 * no idle check at all. A theme-change subscription is made in onCreate and disposed in onDestroy.
 */
package app.newspaper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.analytics.DimensionUtils;
import app.bus.EventBus;
import androidx.appcompat.app.AppCompatActivity;
import app.di.AppComponent2;
import app.list.ThemedListPopupWindow;
import logging.Logger;
import app.messages.NewspaperHelper;
import app.menu.MenuItem2;
import app.prefs.PreferenceUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.service.LicenseChecker;
import app.service.NetworkUtils;
import app.service.VersionChecker;
import app.settings2.AppSettings;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.List;

/**
 * Base activity class for newspaper viewers
 */

public class ReaderActivity extends AppCompatActivity {
    public static Class pendingClass;

    /**
     * Time of the last touch or key press in epoch milliseconds. It is initialised at
     * construction, so the idle countdown starts when the activity is created.
     */
    public long lastTouchTime = System.currentTimeMillis();
    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is currently requested, so setKeepScreenOn can skip
     * calls that repeat the current value.
     */
    public boolean keepScreenOn;
    /**
     * The one dialog this activity tracks. It is dismissed on pause and replaced by
     * runAfterDownloadCheck.
     */
    public Dialog currentDialog;

    public Disposable subscription;

    public Runnable idleCheckTask = new Runnable() {

        @Override
        public void run() {
            // Ends the chain once the activity is finishing or no timeout applies, so nothing more
            // is posted.
            if (isFinishing() || getIdleTimeout() <= 0) {
                return;
            }
            // Removes any other pending copy so only one check is queued at a time.
            NewspaperHelper.getMainHandler().removeCallbacks(idleCheckTask);

            // Math.abs keeps a clock moved backwards from giving a negative idle time.
            long totalIdleTime = Math.abs(System.currentTimeMillis() - lastTouchTime);
            // Example: with a 60000 ms timeout and the last touch 45000 ms ago, the task re-posts
            // itself for the remaining 15000 ms. At 60000 ms or more, it releases the screen.
            if (totalIdleTime >= getIdleTimeout()) {
                setKeepScreenOn(false);
            } else {
                Handler mainHandler = NewspaperHelper.getMainHandler();
                mainHandler.postDelayed(idleCheckTask, getRemainingIdleTime());
            }
        }
    };
    /**
     * True between onPause and onResume. runAfterDownloadCheck shows no dialog while it is set.
     */
    public boolean paused;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch counts as activity, and the timer is reset before the event reaches any
        // view.
        resetIdleTimer();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any of the getInstance calls below.
        AppComponent2.create(getApplicationContext());
        // The callback removes itself when this activity is destroyed.
        getApplication().registerActivityLifecycleCallbacks(new ReaderLifecycleCallbacks(this));

        // Phones are fixed to portrait, and tablets may rotate.
        if (shouldLockOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (AppComponent2.getInstance().getConfig().getFeatureFlags().isThemeSwitchingEnabled()) {
            // Re-applies the theme on the main thread whenever a SettingsChangedEvent is posted.
            // The subscription is kept so onDestroy can dispose it.
            subscription = EventBus.INSTANCE.listen(SettingsChangedEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SettingsChangedHandler(this));
        }
    }

    @Override
    public void onDestroy() {
        // The subscription exists only when theme switching was enabled in onCreate.
        if (subscription != null) {
            subscription.dispose();
        }
        // NullPointerException and IllegalStateException from the framework teardown are logged
        // instead of crashing. Any other exception still propagates.
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e) {
            Logger.error("SuppressedException", e);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        resetIdleTimer();
        try {
            // An IllegalStateException from key handling is swallowed and reported as not handled.
            return super.onKeyDown(keyCode, event);
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void onPause() {
        // Drops the keep-awake flag and its pending idle check while the activity is not in front.
        setKeepScreenOn(false);
        paused = true;
        // Dismissing here keeps a dialog from outliving the visible window. Clearing the field
        // lets the next download check show a new one.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        AppComponent2.getInstance().getServiceReachability().refreshIfExpired();
        supportInvalidateOptionsMenu();
        // Turns keep-awake back on when an idle timeout applies or the SDK forces a wake lock. The
        // countdown continues from the last touch, not from the resume, so an already expired
        // timeout is checked within about 1 ms.
        setKeepScreenOn(getIdleTimeout() > 0 || AppComponent2.getInstance().getConfig().getSdkModeOptions().getForceWakeLock());
    }

    @Override
    public void onStart() {
        // Counts started activities to track app sessions and unclean exits
        VersionChecker checker = VersionChecker.getInstance();
        // The counter is shared by all reader activities, so only the first start of a session
        // records the start time and checks the flags. If the previous session never stopped with
        // the count at zero, app_background is still false while app_first_run is true, and the
        // current version name is saved as unhandled_crash_app_version.
        if (++checker.startedCount == 1) {
            checker.sessionStartTime = System.currentTimeMillis();
            if (!checker.prefs.mainPrefs.getBoolean("app_background", false)
                    && checker.prefs.mainPrefs.getBoolean("app_first_run", false)) {
                AppSettings settings = checker.prefs;
                settings.mainPrefs.edit().putString("unhandled_crash_app_version", settings.appInfo.versionName).apply();
            }
            // Marks that a session has begun, so the crash check applies from the second session
            // onward.
            if (!checker.prefs.mainPrefs.getBoolean("app_first_run", false)) {
                PreferenceUtils.putBoolean(checker.prefs.mainPrefs, "app_first_run", true);
            }
            PreferenceUtils.putBoolean(checker.prefs.mainPrefs, "app_background", false);
        }
        LicenseChecker.saveLastTime(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LicenseChecker.saveLastTime(this);
        VersionChecker checker = VersionChecker.getInstance();
        int startedCount = checker.startedCount;
        // Keeps the count from going below zero when stops outnumber starts.
        if (startedCount > 0) {
            checker.startedCount = startedCount - 1;
        }
        // A count of zero means the last started reader activity has stopped.
        if (checker.startedCount == 0) {
            if (!checker.prefs.mainPrefs.getBoolean("had_long_session", false)) {
                long now = System.currentTimeMillis();
                long sessionStart = checker.sessionStartTime;
                // Sets had_long_session once a session lasts more than 300000 ms, that is, five
                // minutes. A zero start time gives a duration of about zero, so no long session is
                // recorded.
                if (now - (sessionStart == 0L ? System.currentTimeMillis() : sessionStart) > 300000L) {
                    PreferenceUtils.putBoolean(checker.prefs.mainPrefs, "had_long_session", true);
                }
            }
            // onStart clears this again. If the process ends before this line runs, the next start
            // finds it false and records an unhandled crash.
            PreferenceUtils.putBoolean(checker.prefs.mainPrefs, "app_background", true);
        }
    }

    /**
     * Adds a postpone-sleep entry only in a newspaper view without a forced wake lock, the only
     * case in which an idle check runs.
     */
    public void addPostponeSleepItem(ThemedListPopupWindow popup, List<MenuItem2> items) {
        if (isNewspaperView() && !AppComponent2.getInstance().getConfig().getSdkModeOptions().getForceWakeLock()) {
            MenuItem2 item = new MenuItem2(0, R.drawable.am_sleep, getString(R.string.postpone_sleep), null, false,
                    new MenuItem2.MenuItemClickListener() {
                        @Override
                        public void onItemClick(View view, MenuItem2 clickedItem, int position) {
                            popup.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(ReaderActivity.this,
                                    R.style.Theme_Pressreader_Info_Dialog_Alert);
                            builder.setTitle(R.string.postpone_sleep);
                            CharSequence[] labels = AppComponent2.getInstance().getUserSettings().getPostponeSleepLabels();
                            int selected = AppComponent2.getInstance().getUserSettings().getPostponeSleepIndex();
                            DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    AppSettings settings = AppComponent2.getInstance().getUserSettings();
                                    // The chosen row index is looked up in POSTPONE_SLEEP_OPTIONS,
                                    // so the labels and that array must be in the same order. The
                                    // value is kept both in memory and in preferences.
                                    long timeout = settings.postponeSleep = AppSettings.POSTPONE_SLEEP_OPTIONS[which];
                                    settings.mainPrefs.edit().putLong("postpone_sleep", timeout).apply();
                                    resetIdleTimer();
                                    // Switching off and then on gets past setKeepScreenOn's
                                    // same-value check, so the flag and the idle check are rebuilt
                                    // for the new timeout. A zero timeout leaves the screen free
                                    // to sleep.
                                    setKeepScreenOn(false);
                                    setKeepScreenOn(getIdleTimeout() > 0);
                                }
                            };
                            // Single-choice list of the available timeouts
                            builder.setSingleChoiceItems(labels, selected, choiceListener);
                            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    });
            // Shows the currently selected timeout label under the item. Concatenating with the
            // empty string turns the CharSequence into a String.
            item.description = "" + AppComponent2.getInstance().getUserSettings().getPostponeSleepLabels()[AppComponent2.getInstance().getUserSettings().getPostponeSleepIndex()];
            items.add(item);
        }
    }

    public void applyTheme() {
        if (AppComponent2.getInstance().getUserSettings().isDarkMode(this)) {
            setTheme(R.style.Theme_Pressreader_DarkHomefeed);
        } else {
            setTheme(R.style.Theme_Pressreader);
        }
    }

    /** The bottom navigation bar is shown; full-screen readers turn it off. */
    public boolean isBottomNavigationEnabled() {
        return true;
    }

    /** The screen brings its own toolbar instead of the common one. */
    public boolean hasCustomToolbar() {
        return false;
    }

    public boolean shouldLockOrientation() {
        return !DimensionUtils.isTablet();
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Copies the title into the support action bar when there is one. Activities without one
        // only get the window title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public final long getIdleTimeout() {
        // Zero means no idle timeout. Only newspaper views use the stored postpone-sleep value.
        return isNewspaperView() ? AppComponent2.getInstance().getUserSettings().postponeSleep : 0;
    }

    public boolean isNewspaperView() {
        return this instanceof NewspaperView;
    }

    public final long getRemainingIdleTime() {
        // Never below 1 ms, so an expired timeout schedules an almost immediate check rather than
        // a negative delay. Example: last touch at 1000, timeout 60000 and now 50000 give 11000.
        return Math.max(1, lastTouchTime + getIdleTimeout() - System.currentTimeMillis());
    }

    public final void resetIdleTimer() {
        lastTouchTime = System.currentTimeMillis();
        // Restarts the countdown and turns keep-awake back on if the screen had been released.
        setKeepScreenOn(getIdleTimeout() > 0
                || AppComponent2.getInstance().getConfig().getSdkModeOptions().getForceWakeLock());
    }

    public final void setKeepScreenOn(boolean keepScreenOn) {
        // A call with the current value returns early, so a repeated true neither re-posts the
        // idle check nor moves its deadline.
        if (keepScreenOn == this.keepScreenOn) {
            return;
        }

        this.keepScreenOn = keepScreenOn;

        // Removing the pending check first leaves at most one queued check once the new one is
        // posted.
        NewspaperHelper.getMainHandler().removeCallbacks(idleCheckTask);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // With a forced wake lock no idle check is scheduled, so the screen stays on until
            // pause or an explicit false.
            if (!AppComponent2.getInstance().getConfig().getSdkModeOptions().getForceWakeLock()) {
                NewspaperHelper.getMainHandler().postDelayed(idleCheckTask, getRemainingIdleTime());
            }
        }
    }

    /**
     * Runs toRun at once unless the mobile-data warning is needed, in which case the dialog's
     * buttons decide. It returns true only when the dialog was shown. The warning is considered
     * only while the activity is active and not paused, a title is given and no tracked dialog is
     * showing.
     */
    public boolean runAfterDownloadCheck(Runnable toRun, LibraryItem currentTitle) {
        boolean dialogShown = false;
        if (!isFinishing() && !paused && currentTitle != null && (currentDialog == null || !currentDialog.isShowing())) {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            // The warning applies only when downloads.enabled is false in the config. When it is
            // true, toRun runs directly.
            if (!AppComponent2.getInstance().getConfig().downloads.enabled) {
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Requires a mobile network to exist, the device to be on mobile data only, and
                // the title not yet allowed to use mobile data. WifiProceedListener grants that
                // allowance, so the same title is not asked again.
                if (networkInfo != null && NetworkUtils.isMobileDataOnly() && !currentTitle.allowMobileDownload) {
                    Context context = new ContextThemeWrapper(ReaderActivity.this, R.style.Theme_Pressreader);
                    View v = LayoutInflater.from(context).inflate(R.layout.download_using_wifi_only, null);
                    CheckBox downloadWifiCheckBox = (CheckBox) v.findViewById(R.id.checkbox);
                    // The box starts ticked when the Wi-Fi-only setting is already on.
                    downloadWifiCheckBox.setChecked(AppComponent2.getInstance().getUserSettings().isDataAccessWifi());
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(R.string.downloading_large_file);
                    builder.setView(v);
                    builder.setNegativeButton(R.string.btn_cancel, new DownloadCancelListener(currentTitle));
                    builder.setPositiveButton(R.string.proceed, new WifiProceedListener(downloadWifiCheckBox, currentTitle, toRun));
                    currentDialog = builder.create();
                    currentDialog.show();
                    dialogShown = true;
                }
            }
        }
        // Failures from toRun are printed and passed to the download helper instead of being
        // thrown.
        if (!dialogShown) {
            try {
                toRun.run();
            } catch (Throwable e) {
                e.printStackTrace();
                AppComponent2.getInstance().downloadHelper.handle(e);
            }
        }
        return dialogShown;
    }

    public static class SettingsChangedEvent {
    }
}
