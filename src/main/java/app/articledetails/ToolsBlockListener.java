/*
 * Routes clicks on the article tools block to the details presenter and always acts on its current
 * article. Share uses the presenter's service, download runs onArticleRead, bookmark toggles the
 * favorite, the anchor opens the related-article menu at the view's position, and summary runs
 * onArticleFollowed. Every click needs loadArticle to have run first.
 */
package app.articledetails;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import share.ArticleShareHelper;
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ToolsBlockListener implements ArticleToolsBlock.Listener {
   public final ArticleDetailsPresenter presenter;

   public ToolsBlockListener(ArticleDetailsPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public void onShareClicked() {
      Activity activity = this.presenter.viewController.getActivity();
      ArticleShareHelper.share(activity, this.presenter.service, this.presenter.getCurrentArticle());
   }

   @Override
   public void onDownloadClicked() {
      this.presenter.onArticleRead(this.presenter.getCurrentArticle());
   }

   @Override
   public void onBookmarkClicked() {
      Article article = this.presenter.getCurrentArticle();
      NativeFlowController actionsPresenter = this.presenter.presenter;
      if (actionsPresenter != null) {
         actionsPresenter.toggleFavorite(article);
      }

   }

   @Override
   public void onAnchorClicked(View anchor) {
      Intrinsics.checkNotNullParameter(anchor, "anchor");
      Article article = this.presenter.getCurrentArticle();
      // Coordinates are rounded to the nearest int, and a NaN position throws
      // IllegalArgumentException instead of opening the menu. Example: x 12.6 and y 40.2 give 13
      // and 40.
      float coordinate = anchor.getX();
      int x;
      if (!Float.isNaN(coordinate)) {
         x = Math.round(coordinate);
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Cannot round NaN value.");
         throw new IllegalArgumentException(message.toString());
      }

      coordinate = anchor.getY();
      if (!Float.isNaN(coordinate)) {
         // The menu opens without animation.
         this.presenter.onRelatedArticleMenu(article, x, Math.round(coordinate), anchor, false);
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Cannot round NaN value.");
         throw new IllegalArgumentException(message.toString());
      }
   }

   @Override
   public void onSummaryClicked() {
      ArticleDetailsPresenter presenter = this.presenter;
      presenter.onArticleFollowed(presenter.getCurrentArticle());
   }
}
