/*
 * Turns the text of an element into a full thumbnail request URL and appends it to the item held
 * in the shared reference. When no item is active, the text is ignored.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.analytics.DimensionUtils;
import app.di.AppComponent2;
import app.service.MutableRef;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import java.util.Locale;

/**
 * End text element listener that adds a thumbnail request URL built from the text to the current item.
 */
public class ThumbnailUrlListener implements EndTextElementListener {

    public final Service service;
    public final MutableRef<LibraryItem> itemRef;

    public ThumbnailUrlListener(MyLibrary myLibrary, MutableRef<LibraryItem> item, Service service) {
        itemRef = item;
        this.service = service;
    }

    @Override
    public void end(String body) {
        LibraryItem currentItem = itemRef.value;
        if (currentItem != null) {
            // The element text goes first and every other parameter is appended after an &.
            // Locale.US keeps the %d values in ASCII digits. The last value turns the slider image
            // height from pixels into dp by dividing by the density, so 300 px at density 2 gives
            // 150, and dpToPx then converts that back to pixels.
            String thumbnailUrl = String.format(Locale.US,
                    "%s&clientVer=%s&activationNumber=%s&ClientNumber=%d&ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&thumbnailWidth=%d&optionalParameters=true||%s|1&statistics=",
                    body,
                    AppComponent2.getInstance().deviceIdProvider.versionName,
                    service.password,
                    Integer.valueOf(AppComponent2.getInstance().deviceIdProvider.getClientNumber()),
                    Integer.valueOf(768),
                    Integer.valueOf(DimensionUtils.dpToPx((int) (AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height) / DimensionUtils.density)))
             );
            currentItem.thumbnailUrls.add(thumbnailUrl);
        }
    }
}
