/*
 * Declares what a smart-flow article view offers its host. initView hands it the mode, container,
 * article info, lifecycle owner, view model and router. Articles then come in by URL or as Article
 * objects; they can be updated, refreshed or hidden, and are read back through getArticle. Other
 * methods drive toolbars, loading state, visibility, scrolling, selection, dialogs and messages,
 * attach a PDF controller, expose an image server, and build page thumbnails as an RxJava
 * Completable. Activity results are forwarded through onActivityResult, as in ArticleActions.
 */
package app.article4;

import app.article.Article;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import search.SearchRequest;
import androidx.lifecycle.LifecycleOwner;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.content.Attachment;

import java.util.List;

import opinion.Opinion;

import app.odyssey.Odyssey;

import app.article.ReaderPage;

import lormerex.LormeRexViewModel;

import images.ImageServer;

import io.reactivex.Completable;

public interface ArticleView {

    /**
     * The ArticleInfo passed here may carry a library item, a title, or neither, depending on
     * which of its constructors the caller used.
     */
    void initView(SmartFlowView.SmartFlowMode mode, ViewGroup container, ArticleInfo info, LifecycleOwner lifecycleOwner,
                  LormeRexViewModel lormeRexViewModel, Router router);

    void loadUrl(String url);

    void clearSelection();

    boolean isReady();

    void setOverflowMenu(SearchRequest toolbar);
    
    void setActionBar(SearchRequest toolbar);

    void setSmartFlowEnabled(boolean enable, boolean animate);

    void setTop(int top);

    void setLoading(boolean loading);
    
    void hideToolbar();

    void loadArticle(final Article article);

    Article getArticle();

    void hideContent();

    void setVisibility(int visibility);

    void showLoading();

    void recycle();

    ImageServer getImageServer();

    void setListener(ArticleHtmlWebViewRoot.Listener listener);

    SmartFlowView.SmartFlowMode getMode();

    void setPage(Opinion post);

    void setScrollable(boolean scrollable);

    Completable buildThumbnails(List<ReaderPage> pages);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void updateArticle(Article article);

    void setPdfController(Odyssey pdfController);

    void refresh();

    void showMessage(String message);

    void showDialog(String title, String message);

    void showAnnotations(Article article, Attachment attachment);

    /** Opens the article in this view's flow (the flow listener's onArticleRequested). */
    void openArticle(Article article);

    /** Shows the article's comments, at the given comment (the flow listener's showComments). */
    void openComment(Article article, Attachment attachment);

    void showArticleMenu(final Article article, View anchor);

    int getVisibility();
}
