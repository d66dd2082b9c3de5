/*
 * Article list for the top-news mode whose first row is a fixed RSS section header titled with the
 * given text. The constructor adds that header before loadItems runs, and trimItems and
 * getItemCount both use headerCount so the header is kept and counted apart from the articles.
 */
package app.publications.ui;

import android.view.View;

import app.article.Article;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import app.di.AppComponent2;
import app.feed.items.TypedItem;
import app.flow.FlowListener;
import app.article3.ParallaxViewHolder;
import app.article3.ArticleViewTypeFactory;
import app.article3.FeedSectionHeaderViewHolder;
import items.AdapterItem;
import kotlin.jvm.internal.Intrinsics;
import app.preview.ArticlePreviewLayoutManager;
import app.collections.ArticleListAdapter;
import feed.FeedProvider;

public final class TopNewsAdapter extends ArticleListAdapter {
    public final String text;
    public final int headerCount = 1;

    public TopNewsAdapter(FeedProvider feedProvider, ArticlePreviewLayoutManager layoutManager, FlowListener listener, String text) {
        super(feedProvider, new ArticleViewTypeFactory(), listener, null, layoutManager, SmartFlowView.SmartFlowMode.TopNews, false, NoOpRunnable.INSTANCE, null);
        this.text = text;
        // The header is added before loadItems runs, which matches a headerCount of 1.
        this.mData.add(new AdapterItem(new TypedItem(TypedItem.FeedSectionType.RSS)));
        this.loadItems();
    }

    // Removes items from the end of the list down to index headerCount, keeping the header row.
    @Override
    public void trimItems() {
        // Example: with 5 rows, indices 4, 3, 2 and 1 are removed and row 0 stays. With only the
        // header, last is 0, which is below first, so nothing is removed.
        int last = this.mData.size() - 1;
        int first = this.headerCount;
        if (last >= first) {
            while (true) {
                this.mData.remove(last);
                if (last == first) {
                    break;
                }
                --last;
            }
        }
    }

    @Override
    public int getItemCount(Article article) {
        // The header row adds headerCount on top of whatever the superclass reports.
        return this.headerCount + super.getItemCount(article);
    }

    @Override
    public void onBindViewHolder(ParallaxViewHolder<?> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(holder, position);
        if (holder instanceof FeedSectionHeaderViewHolder) {
            FeedSectionHeaderViewHolder sectionHolder = (FeedSectionHeaderViewHolder) holder;
            // For the header row, the top divider is hidden but keeps its space, the bottom
            // divider is turned off, and the title shows the text given to the constructor.
            sectionHolder.topDivider.setVisibility(View.INVISIBLE);
            sectionHolder.setBottomDividerVisible(false);
            String text = this.text;
            Intrinsics.checkNotNullParameter(text, "text");
            sectionHolder.titleView.setText(text);
        }
    }
}
