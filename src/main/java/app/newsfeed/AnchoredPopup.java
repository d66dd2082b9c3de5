/*
 * Shows the host controller's popup window rather than this one, anchored to the given view or,
 * when that is null, to the host's view; nothing is shown if both are null or the host has no
 * popup. On large screens it sits at the anchor's on-screen position, right-aligned and lifted to
 * fit the screen; otherwise it goes to the root view's top-left corner.
 */
package app.newsfeed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Objects;

import app.analytics.DimensionUtils;

public final class AnchoredPopup extends PopupWindow {

  public final PopupController host;

  public AnchoredPopup(PopupController self, View resourceView, Context context) {
    super(context);
    host = self;
  }

  @Override
  public void showAsDropDown(View it) {
    PopupController d = this.host;
    Objects.requireNonNull(d);
    if (it == null)
      it = d.getView();
    if (it != null) {
      if (d.isLargeScreen()) {
        PopupWindow c = d.popupWindow;
        if (c != null) {
          View root = it.getRootView();

          Rect rect = new Rect();
          it.getGlobalVisibleRect(rect);
          int parentHeight = DimensionUtils.getScreenSize(it.getContext()).y;
          int yOffset = 0;
          if (c.getHeight() + rect.top > parentHeight) {
            // Shift the popup up so it stays within the screen height
            yOffset = -((c.getHeight() + rect.top) - parentHeight);
          }
          // Right-aligns popup and anchor: a popup 300 wide and an anchor 100 wide give -200; with
          // the anchor's left at 150, 150 - 200 < 0, so the offset drops to 0.
          int xOffset = -c.getWidth() + it.getWidth();
          if (rect.left + xOffset < 0) xOffset = 0;
          c.showAtLocation(root, 0,
                  rect.left + xOffset, rect.top + yOffset);
        }
      } else {
        PopupWindow popup = d.popupWindow;
        if (popup != null) {
          popup.showAtLocation(it.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        }
      }
    }
  }
}
