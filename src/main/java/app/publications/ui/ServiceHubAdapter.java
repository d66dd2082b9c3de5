/*
 * Extends PublicationAdapter with two header rows for a publication's service hub: an
 * auto-download switch and a service selection spinner. createView inflates their layouts for view
 * types 14 and 15, and onBindViewHolder chooses how to bind a row from its HubItemView class.
 * onViewRecycled calls unbind so that the LiveData observers each bind adds are removed when a row
 * is recycled. Other rows fall through to the superclass, with newspaper cells built as
 * OpenNewspaperCell.
 */
package app.publications.ui;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.newspaper.cells.NewspaperCell;
import app.newspaper.cells.OpenNewspaperCell;
import app.newspaper.CommonExtensionsKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.CompositeDisposable;
import app.search.PublicationDetailsContract;

public class ServiceHubAdapter extends PublicationAdapter {
    public final LifecycleOwner lifecycleOwner;
    public final PublicationDetailsContract viewModel;
    public final boolean firstCellFlag;
    public final boolean lastCellFlag;
    public final boolean replaceTitleWithDate;

    /**
     * The view model's subtitle goes to the superclass as its first argument, and the three flags
     * are stored for the cells and thumbnails built later.
     */
    public ServiceHubAdapter(Point point, boolean compact, CompositeDisposable subscription, LifecycleOwner lifecycleOwner, PublicationDetailsContract viewModel, boolean firstCellFlag, NewspaperFilter.FilterMode filterMode, boolean replaceTitleWithDate, boolean lastCellFlag) {
        super(viewModel.getSubtitle(), point, compact, subscription, filterMode);
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.firstCellFlag = firstCellFlag;
        this.replaceTitleWithDate = replaceTitleWithDate;
        this.lastCellFlag = lastCellFlag;
    }

    @Override
    public NewspaperCell createViewModel(CatalogItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Point size = this.thumbnailSize;
        // Each cell gets the thumbnail width and height from thumbnailSize, together with the
        // flags stored by the constructor.
        return new OpenNewspaperCell(this.firstCellFlag, this.viewModel, newspaper, this.subscription, this.baseUrl, size.x, size.y, this.compact, this.showDates, this.lastCellFlag);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup parent) {
        ThumbnailView view = super.createThumbnailView(parent);
        // The replaceTitleWithDate flag from the constructor is applied to every thumbnail view
        // created here.
        view.setReplaceTitleWithDate(this.replaceTitleWithDate);
        return view;
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        View view;
        // Types 14 and 15 are the same codes that AutoDownloadViewHolder.unbind checks when it
        // chooses which observers to remove. Any other type uses the superclass layout.
        switch (viewType) {
            case 14:
                view = CommonExtensionsKt.getLayoutInflater(parent).inflate(R.layout.publication_details_autodownload, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "parent.getLayoutInflater\u2026odownload, parent, false)");
                break;
            case 15:
                view = CommonExtensionsKt.getLayoutInflater(parent).inflate(R.layout.publication_details_service_selection, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "parent.getLayoutInflater\u2026selection, parent, false)");
                break;
            default:
                view = super.createView(parent, viewType);
        }

        return view;
    }

    @Override
    public void onBindViewHolder(PublicationViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        HubItemView item = (HubItemView) this.getCurrentList().get(position);
        if (item instanceof HubItemView.ServiceSelectionHeader) {
            AutoDownloadViewHolder selectionHolder = (AutoDownloadViewHolder) holder;
            PublicationDetailsContract viewModel = this.viewModel;
            LifecycleOwner owner = this.lifecycleOwner;
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            Intrinsics.checkNotNullParameter(owner, "lifecycleOwner");
            // Each bind attaches a new ServiceSpinnerBinder to selectedNewspaper, and it stays
            // attached until unbind removes the observers for type 15.
            viewModel.getSelectedNewspaper().observe(owner, new ServiceSpinnerBinder(selectionHolder, viewModel));
        } else if (item instanceof HubItemView.AutoDownloadHeader) {
            ((AutoDownloadViewHolder) holder).bindAutoDownload(this.viewModel, this.lifecycleOwner);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public PublicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Every row gets an AutoDownloadViewHolder, which is why the casts in onBindViewHolder and
        // onViewRecycled hold for every row.
        return new AutoDownloadViewHolder(this.createView(parent, viewType));
    }

    @Override
    public void onViewRecycled(PublicationViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // After the superclass cleanup, the holder's LiveData observers are removed. Without this,
        // each re-bind of a header row would leave one more observer on the same owner.
        super.onViewRecycled(holder);
        ((AutoDownloadViewHolder) holder).unbind(this.viewModel, this.lifecycleOwner);
    }
}
