/*
 * Routes dialog dismissals to clean-up for one of four owners: an article gallery, a collections
 * dialog, a list dialog or an article text view. Each constructor fixes kind (0, 1, 2 and 3 in
 * that order of owner) and stores the owner as target, and onDismiss casts target back to the type
 * that matches kind. Because both fields are final and set together, the cast in each branch
 * always matches.
 */
package app.articledetails;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.view.ArticleText;

import app.collections.BookmarkCollectionsAdapter;

import dialogs.ItemsDialog;
import dialogs.ListDialog;

import java.util.Objects;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(ArticleGallery articleGallery) {
        this.kind = 0;
        this.target = articleGallery;
    }

    public DismissHandler(ArticleText articleText) {
        this.kind = 3;
        this.target = articleText;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            // The gallery branch only checks that the owner is not null; it changes no state.
            case 0: {
                ArticleGallery it = (ArticleGallery) this.target;
                ColorDrawable drawable = ArticleDetailsView.BACKGROUND_DRAWABLE;
                Objects.requireNonNull(it);
                return;
            }
            case 1: {
                // Subscriptions are cleared from the outside in: the dialog, then its collections
                // adapter, then the adapter's pages view, with each nested level skipped when it
                // is null.
                ItemsDialog dialog = (ItemsDialog) this.target;
                dialog.subscriptions.clear();
                BookmarkCollectionsAdapter adapter = dialog.collectionsAdapter;
                if (adapter != null) {
                    adapter.subscriptions.clear();
                    BookmarkCollectionsAdapter.PagesViewHolder holder = adapter.pagesViewHolder;
                    if (holder != null) {
                        holder.pagesView.subscriptions.clear();
                    }
                }
                return;
            }
            case 2: {
                ((ListDialog) this.target).subscriptions.clear();
                return;
            }
            // Reached only by kind 3, set by the ArticleText constructor; the article text is told
            // its dialog has closed.
            default: {
                ArticleText articleText = (ArticleText) this.target;
                int style = ArticleText.DEFAULT_STYLE;
                articleText.onDialogDismissed();
                return;
            }
        }
    }

    public DismissHandler(ItemsDialog collectionsDialog) {
        this.kind = 1;
        this.target = collectionsDialog;
    }

    public DismissHandler(ListDialog listDialog) {
        this.kind = 2;
        this.target = listDialog;
    }
}
