/*
 * Shows or hides the playback timeline container each time the view model emits whether the
 * timeline is enabled.
 */
package app.radio4;

import android.view.View;

import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class TimelineVisibilityObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        int i;
        // The container is found from the root view on every change; before the view is created or
        // after it is destroyed getView is null, and the update is dropped.
        View view = this.fragment.getView();
        View view2 = null;
        if (view != null) {
            view2 = view.findViewById(R.id.radio_playback_container);
        }
        View view3 = view2;
        if (view3 != null) {
            Intrinsics.checkNotNullExpressionValue(bool, "isTimelineEnabled");
            // True gives VISIBLE and false gives GONE, so the layout reclaims the space. A
            // null value would throw when unboxed.
            if (bool.booleanValue()) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            view3.setVisibility(i);
        }
    }

    public TimelineVisibilityObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
