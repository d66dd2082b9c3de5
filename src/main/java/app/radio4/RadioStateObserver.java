/*
 * Rebuilds the fragment's swipe gestures for each new article source type, but only once the view
 * model holds playback info; earlier changes are ignored.
 */
package app.radio4;

import androidx.lifecycle.Observer;

import app.issue.ArticleSourceType;
import app.issue.PlaybackInfo;

public final class RadioStateObserver<T> implements Observer<ArticleSourceType> {
    public final RadioFragment fragment;

    public RadioStateObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(ArticleSourceType articleSourceType) {
        ArticleSourceType articleSourceType2 = articleSourceType;
        if (((PlaybackInfo) RadioFragment.requireViewModel(this.fragment).playbackInfoData.getValue()) != null) {
            RadioFragment.setupSwipeGestures(this.fragment, articleSourceType2);
        }
    }
}
