/*
 * Builds the similar-articles screen. It inflates the newsfeed layout, wires the smart flow view's
 * callbacks and gets a LormeRexViewModel from this controller's view model store. It then sets up
 * the flow in Similar mode and opens articles similar to the article field. The article field must
 * be set before the view is created, and the view model factory comes from the global component
 * holder. If either is missing, onCreateView throws.
 */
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
import app.content.Attachment;
import app.di.AppComponentInterface;
import app.di.ComponentHolder;
import app.di2.AppComponent;
import app.di.AppComponent2;
import app.nav.ViewNavigator;
import kotlin.jvm.internal.Intrinsics;
import lormerex.LormeRexViewModel;

public final class NewsfeedFragment extends BaseController {
    /**
     * Filled in onCreateView from the component holder. If no component is registered it stays
     * null and view creation throws.
     */
    public androidx.lifecycle.ViewModelProvider.Factory viewModelFactory;
    /**
     * Seed article for the similar-articles list; it has to be assigned before onCreateView runs.
     */
    public Article article;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedViewState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        AppComponentInterface component = ComponentHolder.instance;
        // The cast assumes the registered component is the AppComponent implementation.
        if (component != null) {
            viewModelFactory = ((AppComponent) component).viewModelFactory.get();
        }
        View view = inflater.inflate(R.layout.newsfeed, container, false);
        NativeSmartFlow flow = view.findViewById(R.id.webview);
        // Only back, comment and article-request callbacks do work; mode and title changes are
        // accepted and ignored.
        flow.setListener(new ArticleHtmlWebViewRoot.Listener() {
            @Override
            public void onBack() {
                // Back goes to the hosting activity, found from the inflated view's context. If no
                // activity is found, the press is ignored.
                Activity activity = ViewNavigator.ContextHelper.findActivityIn(view.getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }

            @Override
            public void onModeChanged(SmartFlowView.SmartFlowMode smartFlowMode) {
                Intrinsics.checkNotNullParameter(smartFlowMode, "m");
            }

            @Override
            public void showComments(Article article, Attachment attachment) {
                Intrinsics.checkNotNullParameter(article, "article");
                // Comments and requested articles open inside this same flow view rather than on a
                // new screen.
                flow.openComment(article, attachment);
            }

            @Override
            public void onArticleRequested(Article article) {
                Intrinsics.checkNotNullParameter(article, "article");
                flow.openArticle(article);
            }

            @Override
            public void onTitleChanged(String titleBar, boolean isEditionHead) {
                Intrinsics.checkNotNullParameter(titleBar, "titleBar");
            }
        });
        androidx.lifecycle.ViewModelProvider.Factory factory = viewModelFactory;
        if (factory == null) {
            // The helper throws, so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
        // Looks the view model up in the store and creates it with the factory when it is missing
        androidx.lifecycle.ViewModelStore viewModelStore = getViewModelStore();
        // The key is built from the canonical name, so one LormeRexViewModel instance is shared
        // per store.
        String canonicalName = LormeRexViewModel.class.getCanonicalName();
        // getCanonicalName is null only for local and anonymous classes, which cannot form a
        // stable store key.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Example: the key is the fixed prefix followed by LormeRexViewModel's canonical name, so
        // every lookup from this store returns the same entry.
        String key = Intrinsics.stringPlus("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        androidx.lifecycle.ViewModel viewModel = viewModelStore.mMap.get(key);
        // Reuse path: an existing instance of the right type is kept. A factory that supports
        // requery gets a chance to refresh it first.
        if (LormeRexViewModel.class.isInstance(viewModel)) {
            if (factory instanceof androidx.lifecycle.ViewModelProvider.OnRequeryFactory) {
                ((androidx.lifecycle.ViewModelProvider.OnRequeryFactory) factory).onRequery(viewModel);
            }
        } else {
            // Creation path: a keyed factory also receives the key; any other factory gets a plain
            // create call.
            viewModel = factory instanceof androidx.lifecycle.ViewModelProvider.KeyedFactory
                    ? ((androidx.lifecycle.ViewModelProvider.KeyedFactory) factory).create(key, LormeRexViewModel.class)
                    : factory.create(LormeRexViewModel.class);
            // If a value of another type was stored under the key, it is cleared once replaced, so
            // its resources are released.
            androidx.lifecycle.ViewModel previous = viewModelStore.mMap.put(key, viewModel);
            if (previous != null) {
                previous.onCleared();
            }
        }
        Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
        // The flow is set up with a fresh ArticleInfo, the view lifecycle owner, the view model
        // and this controller's router, before any article is opened.
        flow.initView(SmartFlowView.SmartFlowMode.Similar, (ViewGroup) view, new ArticleInfo(), getViewLifecycleOwner(), (LormeRexViewModel) viewModel, getRouter());
        Article article = this.article;
        if (article == null) {
            Intrinsics.throwUninitializedPropertyAccessException("article");
            throw null;
        }
        // Loads the articles similar to the seed article into the initialized flow.
        flow.openSimilarArticles(article);
        AppComponent2 service = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(service, "ServiceLocator.getInstance()");
        // Throws NullPointerException when the component has no config, so view creation fails.
        Objects.requireNonNull(service.getConfig());
        return view;
    }
}
