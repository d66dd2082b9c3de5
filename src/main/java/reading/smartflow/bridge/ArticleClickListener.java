/*
 * Click listener for the article web view root whose behaviour is fixed by the action code given
 * at construction. Code 0 passes the root and the clicked view to the root's click handler, and
 * any other value opens the root's menu.
 */
package reading.smartflow.bridge;

import android.view.View;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public final class ArticleClickListener implements View.OnClickListener {

    public final ArticleHtmlWebViewRoot root;
    public final int action;

    public ArticleClickListener(ArticleHtmlWebViewRoot root, int action) {
        this.action = action;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ArticleHtmlWebViewRoot.handleClick(root, view);
                return;
            }
            default: {
                root.openMenu();
                return;
            }
        }
    }
}
