package callbacks;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import selection.ArticleSelection;

/**
 * A save request put off until login: runs the popup's save again with the same selection.
 */
public final class ItemCallback implements Runnable {

    public final ArticleActionsPopup popup;
    public final ArticleSelection selection;

    public ItemCallback(ArticleActionsPopup popup, ArticleSelection selection) {
        this.popup = popup;
        this.selection = selection;
    }

    @Override
    public void run() {
        popup.onSaveRequested(selection);
    }
}
