/*
 * Builds newspaper cells and thumbnail views for the Featured filter mode of NewspaperListSource.
 * Cells are HeightFitCell instances made from the source's subscription, base URL, thumbnail size
 * and title flag. Each thumbnail view is the parent's view with its control panel switched by a
 * boolean resource.
 */
package app.publications.ui;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.ViewGroup;

import app.newspaper.cells.HeightFitCell;
import app.newspaper.cells.NewspaperCell;
import io.reactivex.disposables.CompositeDisposable;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

public class FeaturedThumbnailFactory extends NewspaperListSource {

    public FeaturedThumbnailFactory(String str, Point point, CompositeDisposable subscription) {
        super(str, point, true, subscription, NewspaperFilter.FilterMode.Featured);
    }

    @Override
    public NewspaperCell createCell(CatalogItem newspaper) {
        return new HeightFitCell(newspaper, this.subscription, this.baseUrl, this.thumbnailSize.x, this.thumbnailSize.y, this.showTitle, false);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup viewGroup) {
        ThumbnailView createThumbnailView = super.createThumbnailView(viewGroup);
        Resources resources = createThumbnailView.getResources();
        // Read from a bool resource so the control panel setting can differ per device
        // configuration.
        createThumbnailView.setShowControlPanel(resources.getBoolean(R.bool.publications_featured_cell_show_control_panel));
        return createThumbnailView;
    }
}
