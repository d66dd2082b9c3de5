package app.library.sync;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * A newspaper issue of the library sync; "enabled" comes from the item's own element.
 */
public class NewspaperItem extends LibraryItem {

    public boolean enabled = true;
}
