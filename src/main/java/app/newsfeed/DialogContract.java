package app.newsfeed;

import android.graphics.Point;

/**
 * A controller shown inside the dialog host. The host asks it for the size of its content
 * whenever the height available to the dialog changes.
 */
public interface DialogContract {
    /**
     * Writes the width and height the dialog content wants into outSize, given the height
     * available to the dialog in pixels. The host caps the height at the available height.
     */
    void getDialogSize(int availableHeight, Point outSize);
}
