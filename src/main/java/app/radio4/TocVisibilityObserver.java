/*
 * Sets the radio_toolbar_toc view INVISIBLE when the list is null, keeping its space, and VISIBLE
 * otherwise.
 */
package app.radio4;

import android.view.View;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TocVisibilityObserver<T> implements Observer<List<?>> {
    public final RadioFragment fragment;

    public TocVisibilityObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(List<?> list) {
        View view2;
        View view3 = this.fragment.getView();
        if (!(view3 == null || (view2 = view3.findViewById(R.id.radio_toolbar_toc)) == null)) {
            Intrinsics.checkNotNullParameter(view2, "$this$isInvisible");
            // Only null hides the view; an empty list still shows it.
            boolean z = list == null;
            view2.setVisibility(z ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
