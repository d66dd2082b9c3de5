/*
 * Click handler for the vote item of an article actions popup. Each click builds a VoteController
 * for the article at the clicked view, passing the outer popup's disposables and a true flag.
 */
package app.articledetails;

import android.view.View;

import app.article.Article;
import styling.VoteController;
import app.menu.ActionMenu;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public final class ToolsClickListener implements ActionMenu.ClickListener {
  public final ArticleActionsPopup.ArticleVoteItem presenter;
  public final Article article;

  @Override
  public final void onClick(View anchor) {
    ArticleActionsPopup.ArticleVoteItem vote = this.presenter;
    new VoteController(this.article, anchor, vote.outer.disposables, true);
  }

  public ToolsClickListener(ArticleActionsPopup.ArticleVoteItem vote, Article article) {
    this.presenter = vote;
    this.article = article;
  }
}
