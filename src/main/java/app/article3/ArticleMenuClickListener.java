/*
 * Click handler for the article menu button; it passes the article it was built with and the
 * tapped view to FlowListener.onArticleMenu.
 */
package app.article3;

import android.view.View;
import app.article.Article;
import app.flow.FlowListener;
import app.ui.ClickHandler;

public final class ArticleMenuClickListener extends ClickHandler {
   public final FlowListener listener;
   public final Article article;

   @Override
   public void handleClick(View v) {
      this.listener.onArticleMenu(article, v);
   }

   public ArticleMenuClickListener(FlowListener listener, Article article) {
      super();
      this.listener = listener;
      this.article = article;
   }
}
