package app.library.sync;

import android.sax.EndTextElementListener;

import app.service.MutableRef;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

/**
 * End text element listener that sets the third flag of the current item when the text is "1".
 */
public class ItemThirdFlagListener implements EndTextElementListener {

    public final MutableRef<LibraryItem> itemRef;

    public ItemThirdFlagListener(MyLibrary myLibrary, MutableRef<LibraryItem> item) {
        itemRef = item;
    }

    @Override
    public void end(String body) {
        LibraryItem currentItem = itemRef.value;
        if (currentItem != null) {
            // Any text other than exactly "1", including null, clears the third flag.
            currentItem.thirdFlag = "1".equals(body);
        }
    }
}
