/*
 * Resets a download progress indicator on every emission, ignoring the emitted value, so any event
 * on the stream returns it to its reset state.
 */
package app.freetrial;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

public final class ProgressResetConsumer<T> implements io.reactivex.functions.Consumer {
    public final NewspaperDownloadProgress progress;

    public ProgressResetConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progress = newspaperDownloadProgress;
    }

    @Override
    public void accept(Object obj) {
        this.progress.reset();
    }
}
