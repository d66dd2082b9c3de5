package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The query field of the native flow's article lists. With resetTextOnBack set, Back while the
 * field has focus clears the typed query instead of leaving it in place.
 */
public class SearchView extends android.widget.SearchView {

    /**
     * Query listener whose callers act on submitted queries only; typing is not reported.
     */
    public abstract static class OnQueryListener implements android.widget.SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    private boolean resetTextOnBack;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResetTextOnBack(boolean resetTextOnBack) {
        this.resetTextOnBack = resetTextOnBack;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (resetTextOnBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            setQuery(null, false);
            clearFocus();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
