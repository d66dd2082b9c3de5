package app.library.sync;

import android.sax.EndTextElementListener;

import app.service.MutableRef;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

/**
 * End text element listener that sets the second flag of the current item when the text is "1".
 */
public class ItemSecondFlagListener implements EndTextElementListener {

    public final MutableRef<LibraryItem> itemRef;

    public ItemSecondFlagListener(MyLibrary myLibrary, MutableRef<LibraryItem> item) {
        itemRef = item;
    }

    @Override
    public void end(String body) {
        LibraryItem currentItem = itemRef.value;
        // The item reference is shared with the start listener, which clears it for skipped
        // elements, so their text is ignored here.
        if (currentItem != null) {
            // Any text other than exactly "1", including null, clears the second flag.
            currentItem.secondFlag = "1".equals(body);
        }
    }
}
