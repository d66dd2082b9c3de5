/*
 * Click listener for one interest. It reads the controller's listener at click time and reports
 * the tap, and ignores the click when no listener is set.
 */
package app.details;

import android.view.View;
import app.model.Interest;

public final class ItemClickListener implements View.OnClickListener {
    public final ImageLoadController holder;
    public ItemClickListener(ImageLoadController holder, Interest item) {
        this.holder = holder;
        this.item =  item;
    }
    public final Interest item;

    
    public final void onClick(View clicked) {
        ImageLoadController.ImageLoadListener l = holder.listener;
        if (l != null) {
          l.onItemTapped(item);
        }
      }

}
