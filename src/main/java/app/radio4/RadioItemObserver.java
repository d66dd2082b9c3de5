/*
 * Reacts to new playback content by wiring the page preview to the fragment's renderer, issue and
 * catalog, then hiding the loading indicator. Once the view model's content type is known it sets
 * up the swipe gestures for that type, so gesture setup waits until both the content and its type
 * have arrived.
 */
package app.radio4;

import android.view.View;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;

import app.issue.ArticleSourceType;
import app.issue.IssueCatalog;
import app.issue.PlaybackInfo;

public final class RadioItemObserver<T> implements androidx.lifecycle.Observer {
    public final RadioFragment fragment;

    @Override
    public void onChanged(Object o) {
        PlaybackInfo playbackInfo = (PlaybackInfo) o;
        IssueCatalog issueCatalog;
        View view;
        // Any value that is not an IssueCatalog, null included, gives the preview a fresh empty
        // catalog, so it never keeps the previous item's catalog.
        if (playbackInfo instanceof IssueCatalog) {
            issueCatalog = (IssueCatalog) playbackInfo;
        } else {
            issueCatalog = new IssueCatalog();
        }
        RadioPagePreview radioPagePreview = this.fragment.pagePreview;
        if (radioPagePreview != null) {
            radioPagePreview.setOdyssey(this.fragment.pdfRenderer);
            radioPagePreview.setLibraryItem(this.fragment.issue);
            radioPagePreview.issue = issueCatalog;
        }
        View view2 = this.fragment.getView();
        if (view2 != null) {
            view = view2.findViewById(R.id.radio_loading);
        } else {
            view = null;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // With no content type yet, gestures are not set up here.
        ArticleSourceType d = RadioFragment.requireViewModel(this.fragment).contentTypeData.getValue();
        if (d != null) {
            RadioFragment.setupSwipeGestures(this.fragment, d);
        }
    }

    public RadioItemObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }
}
