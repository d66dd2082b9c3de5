/*
 * Runnable that carries out a navigation request from the smart-flow page, with the action code
 * picking the target and the page-supplied parameter map supplying its options. Code 0 opens the
 * article menu or its publications list, code 1 opens the main screen with an optional search
 * filter, and the default opens search with the filter value.
 */
package reading.smartflow.bridge;

import android.content.Intent;

import app.di.AppComponent2;
import app.nav.ViewNavigator;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.Map;

public final class SmartFlowParamTask implements Runnable {

    public final SmartFlowView view;
    public final Map params;
    public final int action;

    public SmartFlowParamTask(SmartFlowView view, Map params, int action) {
        this.action = action;
        this.view = view;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                SmartFlowView view = this.view;
                Map params = this.params;
                SmartFlowView.WebViewHolder webViewHolder = view.webViewHolder;

                // Only the exact subview value publications opens the publications list. A missing
                // key gives null, which equals() treats as not matching, so the plain menu opens.
                boolean openPublications = "publications".equals(params.get("subview"));
                // The view's holder must be an ArticleHtmlWebViewRoot, otherwise the cast throws
                // ClassCastException. When no menu is attached, nothing happens.
                ArticleHtmlWebViewRoot.ArticleMenuHolder menu = ((ArticleHtmlWebViewRoot) webViewHolder).menu;
                if (menu != null) {
                    if (openPublications) {
                        menu.openPublications();
                    } else {
                        menu.openMenu();
                    }
                }

                return;
            }
            case 1: {
                SmartFlowView view = this.view;
                Map params = this.params;
                Intent intent = new Intent();
                // search_text is added only when the filter key is present, so otherwise the main
                // screen receives an Intent with no extras. A present key with a non-String value
                // would fail the cast.
                if (params.containsKey("filter")) {
                    intent.putExtra("search_text", (String) params.get("filter"));
                }
                AppComponent2.getInstance().getViewNavigator().openMainWithIntent(view.getCurrentController(), intent);
                return;
            }
            case 2: {
                ViewNavigator navigator = AppComponent2.getInstance().getViewNavigator();
                String s = (String) params.get("trendTextFilter");

                navigator.createOpinionTrendsIntent();
                throw null;
            }
            default: {
                SmartFlowView view = this.view;
                AppComponent2.getInstance().getViewNavigator().openSearch(view.getCurrentController(), (String) params.get("filter"));
                return;
            }
        }
    }
}
