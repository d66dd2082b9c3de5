package app.newsfeed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.Objects;

import app.article.Article;
import app.article4.ArticleInfo;
import app.comments.Attachment;
import app.di.ApplicationComponent;
import app.di.ComponentHolder;
import app.di.DaggerApplicationComponent;
import app.di.ServiceLocator;
import app.nav.ViewNavigator;
import app.text.StringUtils;
import lormerex.LormeRexViewModel;
import app.api.o1_2;

/**
 * Shows the articles similar to one article in a native smart-flow view. The article field must be
 * set before the view is created.
 */
public final class NewsfeedFragment extends BaseController {
    public androidx.lifecycle.c0_2 viewModelFactory;
    public Article article;

    /**
     * Builds the view and opens the similar articles for the article field. It throws a
     * NullPointerException if the factory or the article is unset.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedViewState
    ) {
        o1_2.e(inflater, "inflater");
        o1_2.e(container, "container");
        // The factory is taken from the application component only when that component exists.
        // Otherwise the field keeps whatever value it already had.
        ApplicationComponent component = ComponentHolder.component;
        if (component != null) {
            viewModelFactory = ((DaggerApplicationComponent) component).viewModelFactory.get();
        }
        View view = inflater.inflate(R.layout.newsfeed, container, false);
        NativeSmartFlow flow = view.findViewById(R.id.webview);
        // Only back, comment and article clicks do anything here. Mode and title changes are
        // accepted and ignored.
        flow.setListener(new ArticleHtmlWebViewRoot.Listener() {
            @Override
            public void onBackRequested() {
                // The view's context may wrap the activity, so the activity is searched for. If
                // none is found, back does nothing.
                Activity activity = ViewNavigator.ContextHelper.findActivityIn(view.getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }

            @Override
            public void onModeChanged(SmartFlowView.SmartFlowMode smartFlowMode) {
                o1_2.e(smartFlowMode, "m");
            }

            @Override
            public void onCommentClicked(Article article, Attachment attachment) {
                o1_2.e(article, "article");
                o1_2.e(attachment, "comment");
                flow.openComment(article, attachment);
            }

            @Override
            public void onArticleClicked(Article article) {
                o1_2.e(article, "article");
                flow.openArticle(article);
            }

            @Override
            public void onTitleChanged(String titleBar, boolean isEditionHead) {
                o1_2.e(titleBar, "titleBar");
            }
        });
        androidx.lifecycle.c0_2 factory = viewModelFactory;
        if (factory == null) {
            o1_2.r("viewModelFactory");
            // throw null raises a NullPointerException, so a missing factory ends view creation
            // here.
            throw null;
        }
        // Looks the view model up in the store and creates it with the factory when it is missing
        androidx.lifecycle.g0_2 viewModelStore = getViewModelStore();
        // The key is built from the canonical name, so one LormeRexViewModel instance is shared
        // per store.
        String canonicalName = LormeRexViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = StringUtils.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        androidx.lifecycle.a0_2 viewModel = viewModelStore.a.get(key);
        // An instance already stored is reused and only passed back to the factory.
        if (LormeRexViewModel.class.isInstance(viewModel)) {
            if (factory instanceof androidx.lifecycle.f0_2) {
                ((androidx.lifecycle.f0_2) factory).b(viewModel);
            }
        } else {
            viewModel = factory instanceof androidx.lifecycle.d0_2
                    ? ((androidx.lifecycle.d0_2) factory).c(key, LormeRexViewModel.class)
                    : factory.a(LormeRexViewModel.class);
            // A replaced entry gets V1() called on it, so two instances never stay under one key.
            androidx.lifecycle.a0_2 previous = viewModelStore.a.put(key, viewModel);
            if (previous != null) {
                previous.V1();
            }
        }
        o1_2.d(viewModel, "provider.get(T::class.java)");
        // The flow is set up in Similar mode before any article opens in it. The inflated root is
        // cast, so the layout root must be a ViewGroup.
        flow.init(SmartFlowView.SmartFlowMode.Similar, (ViewGroup) view, new ArticleInfo(), getViewLifecycleOwner(), (LormeRexViewModel) viewModel, getRouter());
        Article article = this.article;
        if (article == null) {
            o1_2.r("article");
            throw null;
        }
        flow.openSimilarArticles(article);
        ServiceLocator service = ServiceLocator.getInstance();
        o1_2.d(service, "ServiceLocator.getInstance()");
        // This only requires the app configuration to be present. If it is null, a
        // NullPointerException is thrown.
        Objects.requireNonNull(service.appConfiguration);
        return view;
    }
}
