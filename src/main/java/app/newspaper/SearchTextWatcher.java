/*
 * Refreshes the newspaper view's search as each text change is applied. The before and after
 * callbacks do nothing.
 */
package app.newspaper;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.pressreader.android.NewspaperView;

public class SearchTextWatcher implements TextWatcher {

    public final NewspaperView newspaperView;

    public SearchTextWatcher(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on every edit, deletions included, so refreshSearch runs once per change.
        newspaperView.refreshSearch();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
