/*
 * Receives a fetched masthead image URL and passes it, with the newspaper's name, to
 * ArticleViewHelper.loadMasthead for the bound text view; a null URL leaves the view as it is.
 */
package app.article3;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class MastheadConsumer<T> implements io.reactivex.functions.Consumer {

    private final TextView view;

    @NonNull
    private final CatalogItem newspaper;

    @Override
    public void accept(Object value) {
        String image = (String) value;
        if (image != null) {
            ArticleViewHelper.INSTANCE.loadMasthead(newspaper.name, image, view);
        }
    }

    public MastheadConsumer(@NonNull CatalogItem newspaper, TextView view) {
        this.newspaper = newspaper;
        this.view = view;
    }
}
