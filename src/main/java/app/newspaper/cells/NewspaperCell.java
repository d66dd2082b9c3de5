/*
 * A publication cell that turns a downloaded thumbnail into a bitmap sized for the cell. The
 * bitmap is scaled to the cell width and kept at least as tall as the cell, then cropped to the
 * cell height and clipped to rounded corners. The corner radius is read once, at construction,
 * from resources through the application component's context. Subclasses override
 * transformThumbnail and reuse roundCorners for the final crop and clip.
 */
package app.newspaper.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.library.IssueClickAction;
import app.service.ServiceDetails;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import io.reactivex.disposables.CompositeDisposable;

public class NewspaperCell extends IssueClickAction {
    /**
     * Radius in pixels, used for both the horizontal and vertical corner curve.
     */
    public final float cornerRadius;


    // Applies the defaults for the arguments flagged in the mask.
    public NewspaperCell(ServiceDetails newspaper, CompositeDisposable subscription, String baseUrl, int width, int height, boolean autoDownloadAllowed, boolean showServiceName, boolean extraOption, NewspaperFilter.FilterMode filterMode, int defaults) {
        // Bits 32, 64 and 128 force autoDownloadAllowed, showServiceName and extraOption to false,
        // and bit 256 forces filter mode All. For example, 384 keeps the first two as passed and
        // replaces the last two.
        this(newspaper, subscription, baseUrl, width, height, (defaults & 32) != 0 ? false : autoDownloadAllowed, (defaults & 64) != 0 ? false : showServiceName, (defaults & 128) == 0 ? extraOption : false, (defaults & 256) != 0 ? NewspaperFilter.FilterMode.All : filterMode);
    }

    public NewspaperCell(ServiceDetails newspaper, CompositeDisposable subscription, String baseUrl, int width, int height, boolean autoDownloadAllowed, boolean showServiceName, boolean extraOption, NewspaperFilter.FilterMode filterMode) {
        super(newspaper, subscription, baseUrl, width, height, autoDownloadAllowed, showServiceName, extraOption, filterMode);
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        // filterMode must be non-null here; callers of the masked constructor can pass null and
        // set bit 256 to get All.
        Intrinsics.checkNotNullParameter(filterMode, "mode");
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        Context context = instance.context;
        Intrinsics.checkNotNullExpressionValue(context,"ServiceLocator.getInstance().context");
        // getDimension returns a float already converted to pixels for the current display
        // density.
        this.cornerRadius = context.getResources().getDimension(com.evsanor.lnc.android.R.dimen.publications_cell_corner_radius);
    }

    @Override
    public Bitmap transformThumbnail(Bitmap bitmap) {
        int i = getWidth();
        float scale = (((float) i) / ((float) bitmap.getWidth()));
        int scaledHeight = (int) ((float) bitmap.getHeight() * scale);
        int targetWidth = getWidth();
        int minHeight = getHeight();
        // Example: cell 200x300 and bitmap 400x500 give scale 0.5 and height 250, below 300, so
        // the bitmap is stretched to 200x300. In that case the aspect ratio is not kept.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, scaledHeight < minHeight ? minHeight : scaledHeight, false);
        Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "scaledBitmap");
        return roundCorners(createScaledBitmap);
    }




    // Crops the bitmap to the cell height and clips it to rounded corners.
    public final Bitmap roundCorners(Bitmap bitmap) {
        int i = getHeight();
        // The bitmap is cropped only when it is taller than the cell; a shorter bitmap keeps its
        // own height.
        if (bitmap.getHeight() <= i) {
            i = bitmap.getHeight();
        }
        int height = i;

        // Keeps the top rows, so anything below the cell height is cut off.
        Bitmap bitmapCopy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
        Intrinsics.checkNotNullExpressionValue(bitmapCopy, "new");

        // ARGB_8888 has an alpha channel, so the area outside the rounded rectangle can stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmapCopy.getWidth(), bitmapCopy.getHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmapCopy.getWidth(), bitmapCopy.getHeight());
        final RectF bounds = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The rounded rectangle is drawn first as an opaque mask.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps bitmap pixels only where the mask is opaque, which leaves the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapCopy, rect, rect, paint);
        // Detaches the output bitmap from the canvas before it is returned.
        canvas.setBitmap(null);


        Intrinsics.checkNotNullExpressionValue(output, "output");
        return output;
    }
}
