/*
 * Shows one home-feed section as a category page. The constructor reads the section and its
 * display name from the arguments bundle. onCreateView inflates a NativeSmartFlow and routes its
 * back, comment and article requests. When a section exists, it gets a LormeRexViewModel from the
 * fragment's view-model store and adds a CategoryView to the flow. The view-model factory comes
 * from the dependency container and must be present whenever a section is set, or onCreateView
 * throws.
 */
package app.newsfeed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.Objects;

import app.analytics2.CompositeAnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.content.Attachment;
import app.article4.ArticleInfo;
import lormerex.LormeRexViewModel;
import app.di2.AppComponent;
import app.di.ComponentHolder;
import app.di.AppComponentInterface;
import app.di.AppComponent2;
import app.nav.ViewNavigator;

public final class CategoryFragment extends BaseController {
    /**
     * Null when the bundle is null or has no "section"; onCreateView then returns the bare flow
     * with no CategoryView.
     */
    public final HomeFeedSection section;
    public final String categoryName;
    /**
     * Filled on each onCreateView from ComponentHolder, when a component is registered.
     */
    public ViewModelProvider.Factory viewModelFactory;

    public CategoryFragment(Bundle bundle) {
        super(bundle);
        this.section = bundle != null ? (HomeFeedSection) bundle.getParcelable("section") : null;
        this.categoryName = bundle != null ? bundle.getString("categoryName") : null;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        AppComponentInterface componentInstance = ComponentHolder.instance;
        if (componentInstance != null) {
            this.viewModelFactory = ((AppComponent) componentInstance).viewModelFactory.get();
        }
        final View inflate = layoutInflater.inflate(R.layout.newsfeed, viewGroup, false);
        final NativeSmartFlow nativeSmartFlow = (NativeSmartFlow) inflate.findViewById(R.id.webview);
        nativeSmartFlow.setListener(new ArticleHtmlWebViewRoot.Listener() {
            @Override
            public void onModeChanged(SmartFlowView.SmartFlowMode smartFlowMode) {
                Intrinsics.checkNotNullParameter(smartFlowMode, "m");
            }

            @Override
            public void onTitleChanged(String str, boolean z) {
                Intrinsics.checkNotNullParameter(str, "titleBar");
            }

            @Override
            public void onBack() {
                // Back is passed to the host activity found from the view's context; if none is
                // found, the tap does nothing.
                Activity findActivityIn = ViewNavigator.ContextHelper.findActivityIn(inflate.getContext());
                if (findActivityIn != null) {
                    findActivityIn.onBackPressed();
                }
            }

            @Override
            public void showComments(Article article, Attachment comment) {
                Intrinsics.checkNotNullParameter(article, "article");
                // Comments and article requests open inside the same flow, not as a new screen.
                nativeSmartFlow.openComment(article, comment);
            }

            @Override
            public void onArticleRequested(Article article) {
                Intrinsics.checkNotNullParameter(article, "article");
                nativeSmartFlow.openArticle(article);
            }
        });
        HomeFeedSection homeFeedSection = this.section;
        if (homeFeedSection != null) {
            SmartFlowView.SmartFlowMode smartFlowMode = SmartFlowView.SmartFlowMode.Category;
            ViewGroup viewGroup2 = (ViewGroup) inflate;
            ArticleInfo articleInfo = new ArticleInfo();
            LifecycleBridge<BaseController> viewLifecycleOwner = getViewLifecycleOwner();
            ViewModelProvider.Factory factory = this.viewModelFactory;
            if (factory != null) {
                ViewModelStore viewModelStore = getViewModelStore();
                // Looks up the view model under the default provider key, creating it if missing
                String canonicalName = LormeRexViewModel.class.getCanonicalName();
                if (canonicalName == null) {
                    throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                }
                // For example
                // "androidx.lifecycle.ViewModelProvider.DefaultKey:lormerex.LormeRexViewModel".
                String key = Intrinsics.stringPlus("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
                // Mirrors ViewModelProvider.get. An existing instance under this key is reused
                // and, for an OnRequeryFactory, handed back to the factory. Otherwise a
                // KeyedFactory also receives the key, the new model is stored, and any object
                // displaced from that key gets onCleared.
                ViewModel viewModel = viewModelStore.mMap.get(key);
                if (LormeRexViewModel.class.isInstance(viewModel)) {
                    if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                        ((ViewModelProvider.OnRequeryFactory) factory).onRequery(viewModel);
                    }
                } else {
                    viewModel = factory instanceof ViewModelProvider.KeyedFactory
                            ? ((ViewModelProvider.KeyedFactory) factory).create(key, LormeRexViewModel.class)
                            : factory.create(LormeRexViewModel.class);
                    ViewModel oldViewModel = viewModelStore.mMap.put(key, viewModel);
                    if (oldViewModel != null) {
                        oldViewModel.onCleared();
                    }
                }
                Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
                // The flow is initialised before the category view is added and before the entry
                // animation starts.
                nativeSmartFlow.initView(smartFlowMode, viewGroup2, articleInfo, viewLifecycleOwner, (LormeRexViewModel) viewModel, getRouter());
                CategoryView categoryView = new CategoryView(nativeSmartFlow, viewGroup2, articleInfo, viewLifecycleOwner, (LormeRexViewModel) viewModel, homeFeedSection, this.categoryName);
                nativeSmartFlow.addView(categoryView);
                nativeSmartFlow.showFlowWithAnimation();
                AppComponent2 serviceLocator = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                CompositeAnalyticsTracker tracker = serviceLocator.analyticsTracker;
                // Example: a section id of 42 gives the page path "/category/42".
                StringBuilder urlBuilder = new StringBuilder("/category/");
                urlBuilder.append(homeFeedSection.id);
                String pageUrl = urlBuilder.toString();
                Objects.requireNonNull(tracker);
                Intrinsics.checkNotNullParameter(pageUrl, "pageURL");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                throw null;
            }
        }
        return inflate;
    }
}
