/*
 * Sets up a modal list popup in the app theme, at most 320 dp wide and shifted up by the action
 * bar height, and swallows any exception from show or dismiss.
 */
package app.list;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.appcompat.widget.ListPopupWindow;

import com.evsanor.lnc.android.R;

import app.analytics.DimensionUtils;
import app.di.AppComponent2;

/**
 * List popup window that swallows exceptions thrown while showing or dismissing it.
 */
public class ThemedListPopupWindow extends ListPopupWindow {

    public ThemedListPopupWindow(Context context) {
        super(context, null, R.attr.listPopupWindowStyle, 0);
        setModal(true);
        // The width is the smaller of the display width and 320 dp. At 3x density, a 1080 px
        // display gives min(1080, 960) = 960 px.
        int width = Math.min(((WindowManager) AppComponent2.getInstance().appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(), DimensionUtils.dpToPx(320));
        setContentWidth(width);
        AppComponent2 serviceContainer = AppComponent2.getInstance();
        // The negative offset moves the popup up by the default action bar height.
        int actionBarAboveOffset = -serviceContainer.appContext.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        setVerticalOffset(actionBarAboveOffset);
    }

    public static ThemedListPopupWindow create(Context context) {
        // Wrapping the context applies the app theme, so the popup's style attribute resolves
        // against it.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context,
                com.evsanor.lnc.android.R.style.Theme_Pressreader);
        return new ThemedListPopupWindow(wrapper);
    }

    @Override
    public void show() {
        try {
            // Exceptions while showing are printed and ignored, so the caller carries on normally.
            super.show();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
