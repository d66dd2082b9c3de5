/*
 * Turns a tap on a tag in the article's tags panel into opening a home feed section built from
 * that tag's Extra.
 */
package app.articledetails;

import app.article.Extra;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

public final class ArticleSectionClickListener implements TagsPanel.OnTagClickListener {
    public final ArticleDetailsView articleView;

    public ArticleSectionClickListener(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public final void onTagClick(Extra extra) {
        // The section goes to the view's listener, which decides how to open it; the view itself
        // does not.
        articleView.listener.onSectionOpened(new HomeFeedSection(extra));
    }
}
