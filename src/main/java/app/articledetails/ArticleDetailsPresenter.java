/*
 * Presents one article on a details screen and turns the view's listener callbacks into actions:
 * opening the issue, sharing, toggling favorites, fetching content, showing menus and closing the
 * screen. The views are reached through suppliers, and each result is null-checked before use.
 * loadArticle must run before any callback that reads the current article. It stores the article,
 * resolves its service, binds the tools block and the details view, and shows the page preview. A
 * NativeFlowController built in the constructor carries out the popup and favorite actions, and
 * release detaches the view's listener and releases that controller.
 */
package app.articledetails;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.article.ArticleIssue;
import app.article.Article2;
import app.article.Issue;
import app.article.ReaderPage;
import app.di.AppComponent2;
import app.bus.EventBus;
import dialogs.ItemsDialog;
import app.events.ContentHolder;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;
import app.newsfeed.BaseController;
import app.newspaper.ReaderActivity;
import app.article4.ArticleActions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import app.services.ServiceCheck;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import feed.FeedProvider;
import feed.MyLibraryFeedProvider;
import issue.open.IssueOpener;
import issue.open.NewspaperLauncher;
import java.util.List;
import opinion.Opinion;

public abstract class ArticleDetailsPresenter implements ArticleDetailsView.Listener {
  public Service service;
  public final BaseController viewController;
  /**
   * The view suppliers are invoked on each use. Any null result is skipped, so that call does
   * nothing.
   */
  public final Function0<ArticleDetailsView> articleDetailsView;
  public final Function0<ArticleToolsBlock> articleToolsBlock;
  public final FeedProvider dataProvider;
  public final Function0<AnimatedPagePreview> animatedPagePreview;
  /**
   * Every use checks this controller for null, so a null value makes the action a no-op.
   */
  public NativeFlowController presenter;
  /**
   * Stays null until setArticle runs. Reading it before then throws
   * UninitializedPropertyAccessException through the Intrinsics helper.
   */
  public Article currentArticle;

  public ArticleDetailsPresenter(BaseController viewController, Function0<? extends ArticleDetailsView> articleDetailsView, Function0<? extends ArticleToolsBlock> articleToolsBlock, FeedProvider dataProvider, Function0<? extends AnimatedPagePreview> animatedPagePreview) {
    Intrinsics.checkNotNullParameter(viewController, "viewController");
    Intrinsics.checkNotNullParameter(articleDetailsView, "articleDetailsView");
    Intrinsics.checkNotNullParameter(articleToolsBlock, "articleToolsBlock");
    Intrinsics.checkNotNullParameter(animatedPagePreview, "animatedPagePreview");
    this.viewController = viewController;
    this.articleDetailsView = (Function0<ArticleDetailsView>) articleDetailsView;
    this.articleToolsBlock = (Function0<ArticleToolsBlock>) articleToolsBlock;
    this.dataProvider = dataProvider;
    this.animatedPagePreview = (Function0<AnimatedPagePreview>) animatedPagePreview;
    // This is only the starting service; setArticle replaces it with the one matching the
    // article's library item.
    this.service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
    NativeFlowController actionsPresenter = new NativeFlowController(viewController.getActivity());
    actionsPresenter.service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
    actionsPresenter.listener = new HubAdapter(this);
    actionsPresenter.callbacks = new ArticleDetailsActions(this);
    // Only a library feed provider hands a library item to the controller; other providers leave
    // it unset.
    if (dataProvider instanceof MyLibraryFeedProvider) {
      ArticleIssue issueLayout = ((MyLibraryFeedProvider) dataProvider).layout;
      Intrinsics.checkNotNullExpressionValue(issueLayout, "dataProvider.issueLayout");
      actionsPresenter.libraryItem = issueLayout.getLibraryItem();
    }

    this.presenter = actionsPresenter;
  }

  /**
   * Shows the article's preview page in the animated preview, using the page URL the issue builds
   * for the service.
   */
  public final void updatePreview(int position, Article article, Service service) {
    AnimatedPagePreview preview = this.animatedPagePreview.invoke();
    if (preview != null) {
      Issue issue = article.issue;
      boolean moved = false;
      // Without an issue or a service there is no page URL, so the preview is faded out to GONE
      // instead.
      if (issue != null && service != null) {
        boolean hidden = preview.getVisibility() == View.GONE;
        // The preview appears without animation for the first position or when it is hidden
        boolean instant = position == 0 || hidden;
        // moved is true only after the first position. Example: position 0 on a visible preview
        // gives instant true and moved false, so there is no animation; position 2 gives instant
        // false and moved true, so it animates.
        if (position > 0) {
          moved = true;
        }

        ReaderPage page = article.preview;
        // An article with no preview page leaves the preview as it was.
        if (page != null) {
          preview.showPage(article, issue.getPageUrl(service, page.pageIndex), moved, !instant);
        }
      } else {
        preview.animateVisibility(View.GONE, 0, 1.0F, 0.0F);
      }
    }

  }

  @Override
  public void onBookmarkRequested(Opinion opinion) {
  }

  @Override
  public void onArticleSaved(Article article) {
    Intrinsics.checkNotNullParameter(article, "article");
    Article current = this.currentArticle;
    if (current == null) {
      // throwUninitializedPropertyAccessException always throws, so the throw null after it is
      // never reached.
      Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
      throw null;
    }

    // The preview is refreshed only when the saved article's title matches the current one;
    // areEqual treats two null titles as equal.
    if (Intrinsics.areEqual(current.getTitle(), article.getTitle())) {
      AppComponent2 component = AppComponent2.getInstance();
      Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
      this.updatePreview(0, article, component.getServiceRepository().getCurrentService());
    }

  }

  @Override
  public void onClosed() {
    Router router = this.viewController.getRouter();
    Intrinsics.checkNotNullExpressionValue(router, "router");
    // With an empty backstack the router is left untouched.
    if (router.getBackstackSize() > 0) {
      // Pop the top controller with a slide transition
      List<RouterTransaction> backstack = router.getBackstack();
      int topIndex = router.getBackstackSize() - 1;
      Controller top = backstack.get(topIndex).controller();
      top.overridePopHandler(new HorizontalChangeHandler());
      router.popController(top);
    }

  }

  @Override
  public void onArticleFollowed(Article article) {
    if (article != null) {
      NativeFlowController presenter = this.presenter;
      if (presenter != null) {
        // Keeping the new popup as the active actions lets onRetry dismiss it later. A null
        // article does nothing.
        presenter.activeActions = presenter.obtainActions(article, null);
        ((ArticleActionsPopup) presenter.activeActions).shareArticle(article, null);
      }
    }

  }

  @Override
  public void onLoadingChanged(boolean loading) {
    NativeFlowController presenter;
    if (loading) {
      presenter = this.presenter;
      if (presenter != null) {
        presenter.showLoading();
      }
    } else {
      presenter = this.presenter;
      if (presenter != null) {
        presenter.hideLoading();
      }
    }

  }

  /**
   * Opens the article's issue at its preview page with ads hidden and text shown. Example: a
   * preview on page index 4 opens at 4, and no preview opens at 0. A null article or issue does
   * nothing.
   */
  @Override
  public void onArticleLiked(Article article) {
    if (article != null) {
      Issue issue = article.issue;
      if (issue != null) {
        NewspaperInfo info = NewspaperInfo.create(issue.getYear(), issue.getDate());
        info.scale = article.scaleFactor;
        ReaderPage page = article.preview;
        int pageIndex;
        if (page != null) {
          pageIndex = page.pageIndex;
        } else {
          pageIndex = 0;
        }

        info.pageIndex = pageIndex;
        ReaderActivity activity = this.viewController.getActivityAsBase();
        IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
        options.hideAds = true;
        options.showText = true;
        NewspaperLauncher.launch(activity, options, null);
      }
    }

  }

  @Override
  public void onArticleRead(Article article) {
    Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
    // If there is no service, or ServiceCheck reports it unavailable, the local issues screen
    // opens instead, but only when the details view exists to give a context.
    if (service != null && ServiceCheck.isAvailable(service)) {
      if (article != null) {
        // With this config feature enabled a selection dialog is shown; a missing view passes a
        // null context.
        if (AppComponent2.getInstance().getConfig().features.enabled) {
          ArticleDetailsView view = this.articleDetailsView.invoke();
          Dialog dialog = new ItemsDialog(view != null ? view.getContext() : null, service, null, article.selectedIds, article);
          dialog.show();
        } else {
          // The callback given to fetch posts a ContentHolder for the article. Results are
          // observed on the main thread and completion does nothing. An error also posts the
          // ContentHolder and then shows a short network-error toast if the view exists.
          ServiceCheck.fetch(service, article, () -> {
            EventBus bus = EventBus.INSTANCE;
            ContentHolder holder = new ContentHolder(article);
            bus.post(holder);
            return Unit.INSTANCE;
          }).observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpAction.INSTANCE, new Consumer() {
            @Override
            public void accept(Object value) {
              Throwable error = (Throwable) value;
              EventBus bus = EventBus.INSTANCE;
              ContentHolder holder = new ContentHolder(article);
              bus.post(holder);
              FrameLayout layout = ArticleDetailsPresenter.this.articleDetailsView.invoke();
              if (layout != null) {
                Toast.makeText(layout.getContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
              }

            }
          });
        }
      }
    } else {
      FrameLayout layout = this.articleDetailsView.invoke();
      if (layout != null) {
        ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").openLocalIssues(layout.getContext(), false, false, null);
      }
    }

  }

  @Override
  public void onArticleDownloaded(Article article) {
    NativeFlowController presenter = this.presenter;
    if (presenter != null) {
      // Toggles the favorite state of the article passed in, not of the current article.
      presenter.toggleFavorite(article);
    }

  }

  @Override
  public void onDismissed() {
    // Pops without the slide handler that onClosed sets.
    this.viewController.getRouter().popCurrentController();
  }

  /**
   * Shares the current article, not anything from the comment flow, through a fresh popup kept as
   * the active actions. loadArticle must have run first.
   */
  @Override
  public void onCommentAdded(AddCommentViewFlow flow) {
    NativeFlowController presenter = this.presenter;
    if (presenter != null) {
      Article current = this.currentArticle;
      if (current == null) {
        Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
        throw null;
      }

      presenter.activeActions = presenter.obtainActions(current, null);
      ((ArticleActionsPopup) presenter.activeActions).shareArticle(current, null);
    }

  }

  @Override
  public void onRetry() {
    NativeFlowController presenter = this.presenter;
    if (presenter != null) {
      ArticleActions popup = presenter.activeActions;
      // Only a popup is dismissed and cleared; any other active actions stay in place.
      if (popup instanceof ArticleActionsPopup) {
        ((ArticleActionsPopup) popup).dismiss();
        presenter.activeActions = null;
      }
    }

  }

  @Override
  public void onRelatedArticleMenu(Article article, int x, int y, View anchor, boolean animated) {
    ArticleDetailsView view = this.articleDetailsView.invoke();
    NativeFlowController presenter = this.presenter;
    if (presenter != null) {
      // Passes the article, the anchor coordinates and the animation flag to the controller's
      // menu; the last flag is always false here.
      presenter.showMenu(article, x, y, anchor, animated, false);
    }

  }

  @Override
  public void onMenuItemSelected(search.SearchRequest item) {
  }

  /**
   * Undoes the wiring: it clears the listener that loadArticle set on the details view, then
   * releases the controller. Each step is skipped when its target is null.
   */
  public final void release() {
    ArticleDetailsView view = this.articleDetailsView.invoke();
    if (view != null) {
      view.setListener(null);
    }

    NativeFlowController presenter = this.presenter;
    if (presenter != null) {
      presenter.release();
    }

  }

  public final Article getCurrentArticle() {
    Article current = this.currentArticle;
    if (current == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
      throw null;
    }

    return current;
  }

  /**
   * The service is looked up by the library item's service name. When the article has no issue or
   * library item, null is passed and the default service is taken.
   */
  public final void setArticle(Article article) {
    Intrinsics.checkNotNullParameter(article, "article");
    this.currentArticle = article;
    Issue issue = article.issue;
    String serviceName;
    // A missing issue, or an issue without a library item, leaves serviceName null.
    if (issue != null && issue.getLibraryItem() != null) {
      Issue currentIssue = article.issue;
      if (currentIssue != null) {
        LibraryItem item = currentIssue.getLibraryItem();
        if (item != null) {
          serviceName = item.getServiceName();
        } else {
          serviceName = null;
        }
      } else {
        serviceName = null;
      }
    } else {
      serviceName = null;
    }

    AppComponent2 component = AppComponent2.getInstance();
    Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
    this.service = component.getServiceRepository().findServiceByKeyOrDefault(serviceName);
  }

  /**
   * setArticle runs first so that the tools block and the view bind with the article's own
   * service. The view gets this presenter as its listener and is bound in TopNews smart-flow mode.
   * The preview then shows at position 0, without animation. options may be null, as
   * ArticleFetchCallback passes.
   */
  public final void loadArticle(Article article, Article2 options) {
    Intrinsics.checkNotNullParameter(article, "article");
    this.setArticle(article);
    ArticleToolsBlock toolsBlock = this.articleToolsBlock.invoke();
    if (toolsBlock != null) {
      Article current = this.currentArticle;
      if (current == null) {
        Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
        throw null;
      }

      toolsBlock.bind(current, true, this.service, new ToolsBlockListener(this));
    }

    ArticleDetailsView view = this.articleDetailsView.invoke();
    if (view != null) {
      view.setListener(this);
      Article current = this.currentArticle;
      if (current == null) {
        Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
        throw null;
      }

      view.bindArticle(current, this.service, null, options, SmartFlowView.SmartFlowMode.TopNews, null);
    }

    Article current = this.currentArticle;
    if (current == null) {
      Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
      throw null;
    }

    this.updatePreview(0, current, this.service);
  }
}
