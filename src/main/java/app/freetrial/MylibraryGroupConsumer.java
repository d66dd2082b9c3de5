/*
 * Hands each emitted MyLibraryGroupItem to a download progress indicator through
 * setMylibraryGroup, so the indicator follows an RxJava stream of group items.
 */
package app.freetrial;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import issue.open.MyLibraryGroupItem;

public final class MylibraryGroupConsumer<T> implements io.reactivex.functions.Consumer {
    public final NewspaperDownloadProgress progress;

    public MylibraryGroupConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progress = newspaperDownloadProgress;
    }

    @Override
    public void accept(Object obj) {
        this.progress.setMylibraryGroup((MyLibraryGroupItem) obj);
    }
}
