/*
 * A PopupWindow that ignores scroll changes once its anchor view has been collected, and whose
 * dismiss never throws. The static block reads two private PopupWindow fields by reflection once,
 * for all instances. The constructor then replaces the stored scroll listener with a wrapper that
 * checks the weak anchor reference before calling the original. If either field is not found, no
 * replacement happens and the popup keeps the platform listener.
 */
package app.list;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Popup window whose scroll listener is skipped once its anchor is gone,
 * and whose dismiss() swallows exceptions.
 */
public class ScrollAwarePopupWindow extends PopupWindow {

    /**
     * Null when the field cannot be read; installScrollWorkaround then does nothing.
     */
    public static Field anchorField;
    public static Field scrollListenerField;

    static {
        try {
            // getDeclaredField throws rather than returning null, so a missing field lands in the
            // catch and leaves both this field and any not yet looked up null.
            anchorField = PopupWindow.class.getDeclaredField("mAnchor");
            if (anchorField != null) {
                anchorField.setAccessible(true);
            }

            scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            if (scrollListenerField != null) {
                scrollListenerField.setAccessible(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public ScrollAwarePopupWindow(Context context) {
        super(context, null, R.attr.listPopupWindowStyle);
        // Runs after super, so the platform listener is already stored in the field being
        // replaced.
        installScrollWorkaround(this);
    }

    public static void installScrollWorkaround(final PopupWindow popupWindow) {
        try {
            if (anchorField == null || scrollListenerField == null) {
                return;
            }

            // The original listener is kept so the wrapper can still call it.
            final ViewTreeObserver.OnScrollChangedListener original =
                (ViewTreeObserver.OnScrollChangedListener)scrollListenerField.get(popupWindow);

            // Replace by new listener with added safety checks
            ViewTreeObserver.OnScrollChangedListener workaround = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    try {
                        // With no anchor, or a collected one, there is nothing to reposition, so
                        // the call is skipped.
                        WeakReference<View> anchor = (WeakReference<View>) anchorField.get(popupWindow);
                        if (anchor == null || anchor.get() == null)
                            return;

                        original.onScrollChanged();
                    } catch (Throwable e) {
                        // Errors are printed only in debuggable builds and are dropped in all
                        // others.
                        if ((AppComponent2.getInstance().appContext.getApplicationInfo().flags
                            & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            scrollListenerField.set(popupWindow, workaround);
        } catch (Throwable t) {
            Log.d("PopupWindowEx", "Exception while installing workaround OnScrollChangedListener", t);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from dismissing are printed and ignored.
            super.dismiss();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
