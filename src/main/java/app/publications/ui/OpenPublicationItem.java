/*
 * A newspaper cell bound to a book. Its open action replaces the base behaviour: it pushes a
 * BookDetailsController onto the router hosting the given context, passing the book in the
 * arguments bundle.
 */
package app.publications.ui;

import android.content.Context;
import android.os.Bundle;

import app.books.Book;
import app.drm.reader.BookDetailsController;
import app.nav.ViewNavigator;
import app.newspaper.cells.NewspaperCell;
import app.service.ServiceDetails;
import io.reactivex.disposables.CompositeDisposable;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.Objects;

public final class OpenPublicationItem extends NewspaperCell {
    public final Book item;
    public final ThumbnailGridAdapter screen;

    public OpenPublicationItem(ThumbnailGridAdapter thumbnailGridAdapter, Book book, ServiceDetails serviceDetails, CompositeDisposable subscription2, String str, int i, int i2) {
        super(serviceDetails, subscription2, str, i, i2, false, false, false, null, 480);
        this.screen = thumbnailGridAdapter;
        this.item = book;
    }

    @Override
    public void openIssue(Context context, boolean z) {
        // If the context has no host router, the tap does nothing.
        Router findHostRouter = ViewNavigator.ContextHelper.findHostRouter(context);
        if (findHostRouter != null) {
            ThumbnailGridAdapter thumbnailGridAdapter = this.screen;
            Book book = this.item;
            Objects.requireNonNull(thumbnailGridAdapter);
            Bundle bundle = new Bundle();
            // The book is passed as a Serializable under "ITEM_ID", the key the details controller
            // receives it by.
            bundle.putSerializable("ITEM_ID", book);
            findHostRouter.pushController(RouterTransaction.with(new BookDetailsController(bundle)));
        }
    }
}
