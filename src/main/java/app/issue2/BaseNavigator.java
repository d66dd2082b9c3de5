package app.issue2;

import android.graphics.Bitmap;

import app.issue.ArticleInfo;
import app.issue.IssueSection;
import app.issue.PlaybackInfo;
import locator.ServiceLocator;
import preview.ArticlePreviewLayoutManager;
import app.defaults.PageInfo;

import java.util.List;

import ll.v_2;

import yl.k_2;

/**
 * Shared base for navigators. It holds the streams for issue events, page moves and thumbnails.
 * The document store is taken from the service locator at construction.
 */
public abstract class BaseNavigator {
    public im.a_2<PlaybackInfo> issueEvents = new im.a_2<>();
    public im.a_2<PageInfo> articleEvents = new im.a_2<>();
    public ArticlePreviewLayoutManager documentStore;
    public im.a_2<Bitmap> bitmaps = new im.a_2<>();
    public nl.a_2 disposables = new nl.a_2();

    public BaseNavigator() {
        this.documentStore = ServiceLocator.getInstance().documentStoreProvider.get();
    }

    public abstract String getLanguage();

    public abstract int getArticleIndex();

    public abstract List<ArticleInfo> getArticles(int i);

    public abstract int getSectionIndex();

    public abstract List<IssueSection> getSections();

    public abstract boolean isSmartFlowEnabled();

    public abstract void nextArticle();

    public abstract void nextArticleOrEnd();

    public abstract void nextSection();

    public abstract void openSection(int i);

    public abstract void previousArticle();

    public abstract void previousSection();

    public abstract void reloadArticle();

    public abstract void saveProgress();

    /**
     * Every published move starts one thumbnail load for its article. The bitmap arrives later
     * through bitmaps, after the PageInfo itself.
     */
    public void publishEvent(PageInfo pageInfo) {
        ArticleInfo articleInfo = pageInfo.article;
        nl.a_2 subscription2 = this.disposables;
        ThumbnailLoader thumbnailLoader = new ThumbnailLoader(this, articleInfo);
        // Load the article thumbnail in the background and deliver it on the main thread
        v_2 single = new k_2<>(thumbnailLoader, 1).B(hm.a_2.c).r(ml.a_2.a());
        ThumbnailSubscriber thumbnailSubscriber = new ThumbnailSubscriber(this);
        ErrorLogger errorLogger = new ErrorLogger(this);
        sl.g_2 consumerObserver = new sl.g_2<>(thumbnailSubscriber, errorLogger);
        single.c(consumerObserver);
        subscription2.a(consumerObserver);
        this.articleEvents.b(pageInfo);
    }

    /**
     * Page events are observed on the same scheduler that the thumbnails are delivered on.
     */
    public nl.b_2 subscribeEvents(ol.e_2<PageInfo> consumer) {
        return this.articleEvents.l(ml.a_2.a()).n(consumer, ql.a_2.e, ql.a_2.c, ql.a_2.d);
    }
}
