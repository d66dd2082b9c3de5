/*
 * Shows a confirmation page in a WebView and reports the outcome on the EventBus as
 * SollaViaCompleted. onCreateView takes the view-model factory from the app component, reuses or
 * creates SollaViaViewModel in its own store, fills it from the arguments, starts confirmPayment
 * and observes its state with ConfirmResultObserver. An empty URL ends the flow at once with a
 * failure result; otherwise the page loads with JavaScript and automatic image loading on. The
 * observer and the cancel listener end the flow by setting resultDelivered and finishing, and
 * onDestroy reports failure if nothing did.
 */
package app.sollavia;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.lnc.android.R;

import checkout.sollavia.SollaViaViewModel;

import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;

import app.di.AppComponentInterface;
import app.di2.AppComponent;
import app.di.ComponentHolder;

import app.analytics.DimensionUtils;

import app.bus.EventBus;

import app.events.SollaViaCompleted;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts the confirmation page in a WebView. resultDelivered guards against publishing
 * SollaViaCompleted more than once.
 */
public final class SollaviaFragment extends BaseController implements DialogContract {
    public boolean resultDelivered;
    public SollaViaViewModel viewModel;
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Cleared in onDestroyView so the controller does not keep the view after it is gone; each use
     * below checks for null.
     */
    public WebView webView;

    @Override
    public void getDialogSize(int i, Point outSize) {
        // Fills the caller's Point with the full screen size whatever the int argument, so the
        // dialog covers the whole screen.
        Point localSize = DimensionUtils.getScreenSize(this.getActivity());
        outSize.x = localSize.x;
        outSize.y = localSize.y;
    }

    public SollaviaFragment(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppComponentInterface component = ComponentHolder.instance;
        if (component != null) {
            this.viewModelFactory = ((AppComponent) component).viewModelFactory.get();
        }

        View view = inflater.inflate(R.layout.confirm_3ds_viewcontroller, container, false);
        this.webView = (WebView) view.findViewById(R.id.confirm_3ds_webview);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = SollaViaViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // reuse the stored view model under the provider's default key, or create and store a new one
        String key = Intrinsics.stringPlus("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        ViewModel model = viewModelStore.mMap.get(key);
        if (SollaViaViewModel.class.isInstance(model)) {
            if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) factory).onRequery(model);
            }
        } else {
            model = factory instanceof ViewModelProvider.KeyedFactory ? ((ViewModelProvider.KeyedFactory) factory).create(key, SollaViaViewModel.class) : factory.create(SollaViaViewModel.class);
            // Any other model found under the key is replaced and gets onCleared so its resources
            // are released.
            ViewModel previous = viewModelStore.mMap.put(key, model);
            if (previous != null) {
                previous.onCleared();
            }
        }
        SollaViaViewModel confirmViewModel = (SollaViaViewModel) model;
        this.viewModel = confirmViewModel;
        Bundle args = this.getArgs();
        // The delay bounds come from the model itself and are copied into its current values,
        // resetting them on every view creation, a reused model included.
        int minDelayMs = confirmViewModel.minDelayMs;
        int maxDelayMs = confirmViewModel.maxDelayMs;
        // A missing string argument becomes null and a missing boolean false.
        confirmViewModel.publicationId = args.getString("confirm3dsServiceName");
        confirmViewModel.url = args.getString("confirm3dsUrl");
        confirmViewModel.orderId = args.getString("confirm3dsOrderId");
        confirmViewModel.isPurchase = args.getBoolean("confirm3dsIsPurchase");
        confirmViewModel.currentDelayMs = minDelayMs;
        confirmViewModel.currentMaxDelayMs = maxDelayMs;
        // Started before the state is observed; LiveData still hands the latest state to the new
        // observer once the view lifecycle is active.
        confirmViewModel.confirmPayment();

        this.viewModel.state.observe(this.getViewLifecycleOwner(), new ConfirmResultObserver<>(this));

        String url = this.viewModel.url;
        boolean isEmpty = url == null || url.length() == 0;
        // With no URL there is nothing to show, so a failed result is posted and the screen
        // closes.
        if (isEmpty) {
            resultDelivered = true;
            EventBus.INSTANCE.post(new SollaViaCompleted(false));
            this.finish();
        } else {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.setWebViewClient(new ConfirmWebViewClient());
            }
            webView2 = this.webView;
            if (webView2 != null) {
                WebSettings settings = webView2.getSettings();
                if (settings != null) {
                    settings.setLoadsImagesAutomatically(true);
                }
            }
            webView2 = this.webView;
            if (webView2 != null) {
                WebSettings settings = webView2.getSettings();
                if (settings != null) {
                    settings.setJavaScriptEnabled(true);
                }
            }
            webView2 = this.webView;
            if (webView2 != null) {
                webView2.loadUrl(url);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exit that reached no result, for example before the observer saw Success, still
        // reports failure.
        if (!this.resultDelivered) {
            EventBus.INSTANCE.post(new SollaViaCompleted(false));
        }
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        this.webView = null;
    }
}
