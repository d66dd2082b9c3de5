/*
 * When an article actions popup is dismissed, tells the popup's listener, if it has one, and then
 * disposes the popup's subscriptions.
 */
package app.articledetails;

import android.widget.PopupWindow;

import app.images.ImageLoader;
import io.reactivex.disposables.CompositeDisposable;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
  public final ArticleActionsPopup presenter;

  @Override
  public final void onDismiss() {
    ArticleActionsPopup popup = this.presenter;
    ImageLoader listener = popup.listener;
    if (listener != null) {
      listener.onDismissed();
    }

    CompositeDisposable disposables = popup.disposables;
    if (disposables != null) {
      // A disposed CompositeDisposable also disposes anything added to it later, right away.
      disposables.dispose();
    }
  }

  public PopupDismissListener(ArticleActionsPopup presenter) {
    this.presenter = presenter;
  }
}
