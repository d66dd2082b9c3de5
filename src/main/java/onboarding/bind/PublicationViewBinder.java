/*
 * Fills an onboarding publication cell from a catalog item: its title, a hidden free ribbon, its
 * selection state and an asynchronously loaded thumbnail. A click notifies the inherited selection
 * listener, if one is set, and then refreshes the cell's selected look. CellBitmapCallback puts
 * the loaded bitmap into the cell.
 */
package onboarding.bind;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.onboarding.PublicationCellBinder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import ui.ToolbarUtils;

public final class PublicationViewBinder extends PublicationCellBinder {

    @Override
    public void bind(final PublicationCell cell, final CatalogItem issue) {
        // issue must not be null; the check throws and names the parameter "publication".
        Intrinsics.checkNotNullParameter(issue, "publication");
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PublicationCellBinder.SelectionListener selectionListener = PublicationViewBinder.this.listener;
                if (selectionListener != null) {
                    selectionListener.select(issue);
                }
                updateSelected(cell, issue);
            }
        });
        // Drops any previous image first, so the cell shows none until the new thumbnail arrives.
        cell.resetImage();
        String title = issue.title;
        if (title == null) {
            // A null title shows as an empty name.
            title = "";
        }
        cell.setName(title);
        AppCompatTextView appCompatTextView = cell.freeRibbon;
        if (appCompatTextView != null) {
            // The free ribbon is always hidden here, and cells without one skip this step.
            ToolbarUtils.setVisible(appCompatTextView, false);
        }
        updateSelected(cell, issue);
        NewspaperInfo newspaperInfo = NewspaperInfo.create(issue.getCid(), null);
        PublicationViewBinder.CellBitmapCallback cellBitmapCallback = new CellBitmapCallback(cell);
        thumbnailLoader.load(cell.getImage(), newspaperInfo, cellBitmapCallback);
    }

    /**
     * Kotlin function of arity 1 (super(1)) that receives the loaded Bitmap and returns Unit, as
     * Kotlin callers expect.
     */
    private static final class CellBitmapCallback extends Lambda implements Function1 {

        private final PublicationCell cell;

        @Override
        public Object invoke(Object p1) {
            Bitmap it = (Bitmap) p1;
            // A null bitmap throws here instead of reaching the cell.
            Intrinsics.checkNotNullParameter(it, "bitmap");
            cell.setBitmap(it);
            return Unit.INSTANCE;
        }

        CellBitmapCallback(PublicationCell cell) {
            super(1);
            this.cell = cell;
        }
    }
}
