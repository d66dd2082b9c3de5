/*
 * Forwards each emitted download state to a progress indicator, so a stream of DownloadState
 * values drives what it shows.
 */
package app.freetrial;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

public final class DownloadStateConsumer<T> implements io.reactivex.functions.Consumer {
    public final NewspaperDownloadProgress progress;

    public DownloadStateConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progress = newspaperDownloadProgress;
    }

    @Override
    public void accept(Object obj) {
        // An emission of any other type fails here with a ClassCastException.
        this.progress.setState((NewspaperDownloadProgress.DownloadState) obj, -1);
    }
}
