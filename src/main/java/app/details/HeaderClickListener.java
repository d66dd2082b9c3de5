/*
 * Forwards header clicks to the header view's listener, read at click time so a listener set later
 * is still used. Nothing happens when no listener is set.
 */
package app.details;

import android.view.View;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class HeaderClickListener implements View.OnClickListener {
  public final FeaturedPublicationsHeaderView view;

  public HeaderClickListener(FeaturedPublicationsHeaderView view, boolean flag) {
    this.view = view;
  }
  
  @Override
  public final void onClick(View clicked) {
    FeaturedPublicationsHeaderView.FeaturedPublicationsHeaderListener listener = this.view.getListener();
    if(listener != null)
      listener.onHeaderClick(); 
  }
}
