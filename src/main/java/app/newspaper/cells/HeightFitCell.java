/*
 * A newspaper cell whose thumbnail can be scaled to fill the cell height rather than its width,
 * depending on a configuration flag read once per instance. With the flag off it uses
 * NewspaperCell's width-based scaling. With the flag on it scales to the cell height, widens to at
 * least 70% of the cell width if the result is too narrow, then crops and rounds corners through
 * the shared helper.
 */
package app.newspaper.cells;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.service.ServiceDetails;

import io.reactivex.disposables.CompositeDisposable;

public class HeightFitCell extends NewspaperCell {

    public final boolean scaleToHeight = AppComponent2.getInstance().getConfig().getOemBuildParams().getScaleFeaturedThumbnailHeightToPageHeight();

    public HeightFitCell(ServiceDetails newspaper, CompositeDisposable subscription, String baseUrl, int width, int height, boolean autoDownloadAllowed, boolean showServiceName) {
        // Mask 384 is 128 + 256, so extraOption becomes false and the filter mode becomes All.
        super(newspaper, subscription, baseUrl, width, height, autoDownloadAllowed, showServiceName, false, null, 384);
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
    }

    @Override
    public Bitmap transformThumbnail(Bitmap bitmap) {
        if (!scaleToHeight) {
            return super.transformThumbnail(bitmap);
        }

        final float scale = getHeight() / ((float) bitmap.getHeight());
        final int iWidth = (int) ((float) bitmap.getWidth() * scale);
        final int height = getHeight();

        final int minCellWidth = (int) (getWidth() * 0.7);

        int mainWidth = iWidth;
        int mainHeight = height;

        // Example: cell 200x300 and bitmap 100x400 give scale 0.75 and width 75, below the 140
        // minimum. The height becomes 300*140/75 = 560 and the width 140, and roundCorners then
        // crops the height back to 300.
        if (iWidth < minCellWidth) {
            mainHeight = (int) ((float) mainHeight * minCellWidth / mainWidth);
            mainWidth = minCellWidth;
        }

        Bitmap mainBmp = Bitmap.createScaledBitmap(bitmap, mainWidth, mainHeight, false);
        Intrinsics.checkNotNullExpressionValue(mainBmp, "Bitmap.createScaledBitma\u2026, false\n                )");

        return roundCorners(mainBmp);
    }
}
