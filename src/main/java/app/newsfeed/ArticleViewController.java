/*
 * Builds and runs the article reader screen: onCreateView inflates the layout, picks a feed
 * provider, creates the view model, the ArticlesView and a PageNavigator presenter, then scrolls
 * the list to the requested article and logs an analytics screen. The article field must be set
 * before the view is created; if it is null the controller pops itself off the router instead. The
 * lifecycle callbacks share two disposable groups: viewDisposables is cleared when the view is
 * destroyed, and detachDisposables when the view detaches, which cancels the read timer that
 * onAttach starts.
 */
package app.newsfeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import accounts.AccountServices;
import app.analytics2.CompositeAnalyticsTracker;
import app.ads.AdProvider;
import app.article.Article;
import app.article.Issue;
import app.articledetails.ArticleDetailsPresenter;
import app.di.AppComponent2;
import app.collections.ArticleListAdapter;
import app.di2.AppComponent;
import app.di.AppComponentInterface;
import app.di.ComponentHolder;
import app.di.ProviderFactory;
import app.service.ServiceRepository;
import app.nav.ViewNavigator.ContextHelper;
import lormerex.LormeRexViewModel;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import app.odyssey.Odyssey;
import feed.BookmarksFeed;
import feed.CachedFeed;
import feed.FeedProvider;
import feed.FeedRegistry;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableTimer;
import app.translation.Translator;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ArticleViewController extends BaseController {

    public AdProvider advertisementFramework;
    /**
     * Feed chosen by the caller; when null, onCreateView falls back to FeedRegistry.currentFeed
     * for the list adapter.
     */
    public FeedProvider flowSettings;
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Article to open; onSaveInstanceState overwrites it with the article currently on screen.
     */
    public Article article;

    public Odyssey pdfDocumentController;
    public Translator.Language postTranslation;

    public ArticlesView articlesView;
    public ArticleDetailsPresenter articlePresenter;
    /**
     * Cleared in onDestroyView, so it holds work tied to the inflated view.
     */
    public CompositeDisposable viewDisposables = new CompositeDisposable();
    /**
     * Cleared in onDetach, which cancels the pending read timer if the view detaches before it
     * fires.
     */
    public CompositeDisposable detachDisposables = new CompositeDisposable();

    public CompositeAnalyticsTracker analyticsTracker;

    /**
     * Optional callback run at the end of every onDetach.
     */
    public Runnable detachAction;
    /**
     * When true, onAttach schedules no read timer.
     */
    public boolean timerScheduled;

    public ArticleViewController() {
        // The tracker is taken from the AppComponent2 singleton at construction, so it is
        // available before any view exists.
        analyticsTracker = AppComponent2.getInstance().analyticsTracker;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results reach the presenter's active actions only when the whole chain exists;
        // otherwise only the base class sees them.
        if(articlePresenter != null && articlePresenter.presenter != null && articlePresenter.presenter.activeActions != null) {
            articlePresenter.presenter.activeActions.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        View rootView = inflater.inflate(R.layout.viewcontroller_articleview, container, false);
        // When the build disables the article card, the card is stretched to full width, its top
        // and bottom margins and corner radius are set to zero, and the side padding views are
        // hidden, so the article runs edge to edge; the null checks let layouts without these
        // views pass through unchanged.
        if(!AppComponent2.getInstance().getConfig().getOemBuildParams().showArticleCard) {
            View articleCardPaddingLeft = rootView.findViewById(R.id.article_card_view_padding_left);
            View articleCardPaddingRight = rootView.findViewById(R.id.article_card_view_padding_right);
            CardView articleCardWrapper = rootView.findViewById(R.id.article_card_view_wrapper);
            if(articleCardPaddingLeft != null) articleCardPaddingLeft.setVisibility(View.GONE);
            if(articleCardPaddingRight != null) articleCardPaddingRight.setVisibility(View.GONE);
            if(articleCardWrapper != null) {
                ViewGroup.LayoutParams articleCardWrapperLayoutParams = articleCardWrapper.getLayoutParams();
                if(articleCardWrapperLayoutParams != null) {
                    articleCardWrapperLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                ViewGroup.LayoutParams layoutParams = articleCardWrapper != null ? articleCardWrapper.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                if(marginLayoutParams != null) {
                    marginLayoutParams.topMargin = 0;
                }
                ViewGroup.LayoutParams layoutParamsBottom = articleCardWrapper != null ? articleCardWrapper.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams marginLayoutParamsBottom = layoutParamsBottom instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParamsBottom : null;
                if(marginLayoutParamsBottom != null) {
                    marginLayoutParamsBottom.bottomMargin = 0;
                }
                articleCardWrapper.setRadius(0.f);
            }
        }
        View view = rootView;

        FeedProvider provider = flowSettings;
        if (provider == null) {
            provider = FeedRegistry.currentFeed;
        }

        // This adapter is shared with the view model and is used later to find the list index of
        // the article to scroll to.
        ArticleListAdapter adapter = new ArticleListAdapter(provider, null, null, null, SmartFlowView.SmartFlowMode.SmartFlow);
        adapter.setPosition(0);

        // A CachedFeed is unwrapped to its inner provider; if that is a BookmarksFeed whose
        // collection is not empty, its hashtag becomes the explicit hashtag, and in every other
        // case it is null.
        FeedProvider feedProvider = provider instanceof CachedFeed ? ((CachedFeed) provider).provider : provider;
        Collection collection = feedProvider instanceof BookmarksFeed ? ((BookmarksFeed) feedProvider).collection : null;
        String explicitHashtag = collection == null || collection.isEmpty() ? null : collection.hashtag;

        final View fView = view;
        if (article == null) {
            Logger.w("ArticleDetailsViewController", "Trying to open null article");
            // The method still returns the inflated layout after popping, and the analytics step
            // below is skipped because article is null.
            getRouter().popCurrentController();
        } else {
            AppComponentInterface appComponent = ComponentHolder.instance;
            // With no component holder, viewModelFactory and advertisementFramework keep whatever
            // values were set before this call.
            if (appComponent != null) {
                AppComponent applicationComponent = (AppComponent) appComponent;
                viewModelFactory = applicationComponent.viewModelFactory.get();
                advertisementFramework = applicationComponent.valueStore.get();
            }

            // The view model is scoped to this controller's ViewModelStore, so it survives view
            // recreation while the controller lives.
            ViewModelProvider viewModelProvider = new ViewModelProvider(getViewModelStore(), viewModelFactory);
            LormeRexViewModel lormeRexModel = viewModelProvider.get(LormeRexViewModel.class);
            lormeRexModel.attachRecycler(adapter);

            Context ctx = fView.getContext();
            articlesView = new ArticlesView(ctx, this, lormeRexModel, advertisementFramework);

            articlesView.setOnlineFeed(true);
            articlesView.setExplicitHashtag(explicitHashtag);
            View background = fView.findViewById(R.id.background_view);
            if (background != null) {
                // Tapping the background area outside the article closes the screen through
                // FinishClickListener.
                background.setOnClickListener(new FinishClickListener(this));
            }

            LinearLayout root = fView.findViewById(R.id.root_view);
            root.addView(articlesView);

            Article mArticle = article;
            if (mArticle == null)
                throw new IllegalArgumentException("Attempt to open null article");

            CurrentArticleViewProvider addressProvider = new CurrentArticleViewProvider(this);
            ArticleToolsBlockProvider toolsBlockProvider = new ArticleToolsBlockProvider(this);
            FeedProvider feedProvider2 = flowSettings;
            AnimatedPagePreviewProvider transitionPreviewProvider = new AnimatedPagePreviewProvider(this);
            // The presenter gets this controller twice, plus three providers built from it, and is
            // released again in onDestroyView.
            articlePresenter = new PageNavigator(this, this, addressProvider, toolsBlockProvider, feedProvider2, transitionPreviewProvider);
            articlePresenter.setArticle(mArticle);

            articlesView.setOnArticleSelectedListener(new ArticleClickListener(this));
            articlesView.setListener(articlePresenter);
            articlesView.setPdfDocumentController(pdfDocumentController);
            ServiceRepository serviceRepository = AccountServices.getServiceRepository("ServiceLocator.getInstance()");
            // serviceName stays null when the article has no issue or the issue has no library
            // item; the repository lookup then receives null.
            String serviceName = null;
            Issue issue = mArticle.issue;
            if (issue != null) {
                LibraryItem libraryItem = issue.getLibraryItem();
                if (libraryItem != null) {
                    serviceName = libraryItem.getServiceName();
                }
            }
            articlesView.setService(serviceRepository.findServiceByKeyOrDefault(serviceName));
            // Ads are checked for the service actually resolved, not for the raw name.
            lormeRexModel.checkAdsFor(articlesView.getService());
            articlesView.setMode(SmartFlowView.SmartFlowMode.TopNews);
            articlesView.setPostTranslation(postTranslation);
            articlesView.setArticle(mArticle);
            // Scrolls to the article's index in the shared adapter, which was reset to position 0
            // above.
            articlesView.recyclerView.scrollToPosition(adapter.indexOf(mArticle));
        }

        if(article != null) {
            Activity activity = ContextHelper.ActivityFinder.findActivityIn(fView.getContext());
            if (activity != null)
            {
                // The text screen is tracked only when an Activity can be found from the view's
                // context.
                analyticsTracker.trackArticleTextScreen(activity, article);
            }
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null current article keeps the previously stored one, so a recreated view reopens on
        // the last article shown.
        if (articlesView != null) {
            Article article = articlesView.getCurrentArticle();
            if (article != null) {
                this.article = article;
            }
        }
    }

    @Override
    public void onDestroyView(@NonNull View view) {

        // Subscriptions are dropped and the presenter released before the base class tears the
        // view down.
        viewDisposables.clear();
        if(articlePresenter != null) {
            articlePresenter.release();
        }
        super.onDestroyView(view);
    }

    @Override
    public void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Fires the read tracker once the article has been shown for 20 seconds
        if(timerScheduled == false) {
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = AndroidSchedulers.mainThread();
            Objects.requireNonNull(unit, "unit is null");
            // The timer runs on the main thread, so ArticleReadTracker is called on the UI thread;
            // being in detachDisposables, it only fires if the view stays attached for the full 20
            // seconds.
            detachDisposables.add(new CompletableTimer(20L, unit, scheduler)
                    .subscribe(new ArticleReadTracker(this)));
        }
    }

    @Override
    public void onDetach(@NonNull View view) {
        super.onDetach(view);
        // Clearing first cancels a read timer that has not fired yet, before detachAction runs.
        detachDisposables.clear();
        if (detachAction != null) {
            detachAction.run();
        }
    }
}
