/*
 * Routes a popup-menu item click to one of two actions, picked by the constructor that built the
 * listener. Kind 0 holds a NewspaperView: it closes that view's reading-options popup and opens
 * text options for the current article view. Kind 1 holds an ArticleActionsPopup: it closes that
 * popup and fires its primary action. The target is stored as Object and cast back in onItemClick,
 * so kind and target must stay paired.
 */
package app.newspaper;

import android.view.View;

import app.menu.MenuItem2;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import di.TextOptionsDialog;
import app.article4.ArticleView;

public final class ActionClickListener implements MenuItem2.MenuItemClickListener {
    public final int kind;
    public final Object target;

    @Override // ak.PopupMenuItem.MenuItemClickListener
    public final void onItemClick(View view, MenuItem2 menuItem, int i) {
        switch (this.kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) this.target;
                newspaperView.dismissPopup(newspaperView.readingOptionsPopup);
                ArticleView articleView = newspaperView.articleView;
                // Only these two article view types get text options: the HTML web view opens its
                // own, and the native smart flow gets a TextOptionsDialog. Any other type just
                // leaves the popup closed.
                if (articleView instanceof ArticleHtmlWebViewRoot) {
                    ((ArticleHtmlWebViewRoot) articleView).showTextOptions();
                    return;
                } else if (articleView instanceof NativeSmartFlow) {
                    new TextOptionsDialog(newspaperView).show();
                    return;
                } else {
                    return;
                }
            // Reached by kind 1.
            default:
                ArticleActionsPopup articleActionsPopup = (ArticleActionsPopup) this.target;
                int i2 = ArticleActionsPopup.DEFAULT_FLAGS;
                // The popup is closed before the listener runs.
                articleActionsPopup.dismiss();
                articleActionsPopup.listener.onPrimaryActionClick();
                return;
        }
    }

    public ActionClickListener(NewspaperView newspaperView) {
        this.kind = 0;
        this.target = newspaperView;
    }

    public ActionClickListener(ArticleActionsPopup articleActionsPopup) {
        this.kind = 1;
        this.target = articleActionsPopup;
    }
}
