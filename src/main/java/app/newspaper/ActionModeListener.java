/*
 * Turns a toolbar search request into a deferred attach on the newspaper view. The search is
 * refused, returning false, while the view has no search handler.
 */
package app.newspaper;

import app.messages.NewspaperHelper;

import com.evsanor.pressreader.android.NewspaperView;

public class ActionModeListener implements search.SearchHost.SearchListener {

    public final NewspaperView newspaperView;

    public ActionModeListener(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public boolean onSearch(search.SearchRequest toolbar) {
        if (newspaperView.searchHandler == null) {
            return false;
        }
        // The attach is posted to the main handler and runs after this callback returns.
        NewspaperHelper.getMainHandler().post(new DeferredUpdateRunnable(this, toolbar));
        return true;
    }
}
