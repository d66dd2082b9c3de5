package app.publications;

import android.widget.TextView;

import app.details.TextViewUtils;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import io.reactivex.functions.Consumer;

/**
 * Shows the fetched masthead image URL in the details screen's masthead view, with the title as
 * the text shown when there is no image.
 */
public final class MastheadImageConsumer<T> implements Consumer<String> {
    public final PublicationDetailsFragment fragment;
    public final CatalogItem newspaper;

    public MastheadImageConsumer(PublicationDetailsFragment fragment, CatalogItem newspaper) {
        this.fragment = fragment;
        this.newspaper = newspaper;
    }

    @Override
    public void accept(String imageUrl) {
        TextView mastheadView = fragment.mastheadView;
        if (mastheadView != null) {
            TextViewUtils.setImageOrText(mastheadView, imageUrl, newspaper.title);
        }
    }
}
