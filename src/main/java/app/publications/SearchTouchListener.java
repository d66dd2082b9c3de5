/*
 * Watches touches on the search screen and hides the keyboard when a finger lifts while the
 * results are empty.
 */
package app.publications;

import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;
import app.list.TouchInterceptor;
import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchTouchListener implements TouchInterceptor {
    public final SearchController owner;

    public SearchTouchListener(SearchController searchController) {
        this.owner = searchController;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (Intrinsics.areEqual((Boolean) SearchController.getViewModel(this.owner).getIsEmpty().getValue(), Boolean.TRUE)) {
            Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
            // Action 1 is MotionEvent.ACTION_UP, so only the end of a touch hides the keyboard.
            if (action != null && action.intValue() == 1) {
                SearchView searchView = this.owner.searchView;
                if (searchView != null) {
                    searchView.hideKeyboardIfFocused();
                }
            }
        }
        // Returning false means the event is never consumed, which leaves normal touch handling
        // intact.
        return false;
    }
}
