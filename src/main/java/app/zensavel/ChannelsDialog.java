/*
 * Shows a dialog that lists channels. onCreateView gets a ChannelsViewModel from the controller's
 * view-model store, inflates the layout, wires up the list, toolbar, close and retry buttons, and
 * observes the model's channels. The helper listeners in this package keep a reference back to the
 * dialog and read its public fields. That makes viewModel, channelsList and statusView shared
 * state: the last two are cleared in onDestroyView, and readers skip work while they are null. The
 * result is delivered through finish.
 */
package app.zensavel;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.channels.ChannelsSource;
import app.channels.ChannelsViewModel;
import app.di.AppComponent2;
import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;
import kotlin.text.StringsKt;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class ChannelsDialog extends BaseController implements DialogContract {
    /**
     * Assigned in onCreateView; the retry listener throws if it runs before that.
     */
    public ChannelsSource viewModel;
    /**
     * Null before the view is created and after onDestroyView; the observer checks for that.
     */
    public RecyclerView channelsList;
    public LoadingStatusView statusView;

    public ChannelsDialog(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void getDialogSize(int gravity, Point outSize) {
        Intrinsics.checkNotNullParameter(outSize, "outSize");
        View view = getView();
        if (view != null) {
            outSize.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            outSize.y = DimensionUtils.dpToPx(600);
        }
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        Activity activity = getActivity();
        if (activity != null) {
            AppComponent2 serviceLocator = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            serviceLocator.analyticsTracker.attach(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        ChannelsSource channelsSource;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        Activity activity = getActivity();
        Application capturedApplication = activity != null ? activity.getApplication() : null;
        // Creating the view requires a host activity, and this throws if there is none.
        Intrinsics.checkNotNull(capturedApplication);
        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(capturedApplication) {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                Application application = capturedApplication;
                Bundle bundle = ChannelsDialog.this.getArgs();
                Intrinsics.checkNotNullExpressionValue(bundle, "args");
                return (T) new ChannelsViewModel(application, bundle);
            }
        };
        // Looks up the view model in the store, creating and storing it when missing
        ViewModelStore viewModelStore = getViewModelStore();
        String key = ChannelsViewModel.class.getCanonicalName();
        if (key != null) {
            // Uses the same prefix as ViewModelProvider's default key, so a model stored under the
            // standard lookup for this class is found here too.
            String viewModelKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + key;
            ViewModel viewModel = viewModelStore.mMap.get(viewModelKey);
            // An existing model of the right type is reused across view re-creation; the factory
            // runs only when the entry is missing or of another type.
            if (ChannelsViewModel.class.isInstance(viewModel)) {
                if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                    ((ViewModelProvider.OnRequeryFactory) factory).onRequery(viewModel);
                }
            } else if (factory instanceof ViewModelProvider.KeyedFactory) {
                viewModel = ((ViewModelProvider.KeyedFactory) factory).create(viewModelKey, ChannelsViewModel.class);
                // Replacing an entry clears the old model so it can release its resources.
                ViewModel previous = viewModelStore.mMap.put(viewModelKey, viewModel);
                if (previous != null) {
                    previous.onCleared();
                }
            } else {
                viewModel = factory.create(ChannelsViewModel.class);
                ViewModel previous2 = viewModelStore.mMap.put(viewModelKey, viewModel);
                if (previous2 != null) {
                    previous2.onCleared();
                }
            }
            Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
            channelsSource = (ChannelsSource) viewModel;
        } else {
            // getCanonicalName returns null for local and anonymous classes, which cannot be keyed
            // this way.
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        this.viewModel = channelsSource;
        // attachToRoot is false because the controller attaches the returned view itself.
        View view = inflater.inflate(R.layout.oem_channels, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        this.channelsList = (RecyclerView) view.findViewById(R.id.oem_channels_list);
        this.statusView = (LoadingStatusView) view.findViewById(R.id.oem_channels_loading_status_view);
        RecyclerView recyclerView = this.channelsList;
        Intrinsics.checkNotNull(recyclerView);
        View toolbarView = view.findViewById(R.id.oem_channels_toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbarView, "view.findViewById(R.id.oem_channels_toolbar)");
        Toolbar toolbar = (Toolbar) toolbarView;
        recyclerView.getContext();
        // Orientation 1 is vertical and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        ToolbarScrollListener onScroll = new ToolbarScrollListener(toolbar);
        recyclerView.addOnScrollListener(onScroll);
        // The close button finishes the dialog with result 0 and no data.
        view.findViewById(R.id.oem_channels_close).setOnClickListener(new CloseClickListener(this));
        LoadingStatusView loadingStatusView = this.statusView;
        if (loadingStatusView != null) {
            // The retry button is optional, so the listener is attached only when the status view
            // has one.
            View retryButton = loadingStatusView.getButton();
            if (retryButton != null) {
                retryButton.setOnClickListener(new RetryClickListener(this));
            }
        }
        ChannelsSource currentViewModel = this.viewModel;
        if (currentViewModel != null) {
            // Observation is tied to the view's lifecycle, so updates stop once the view is
            // destroyed.
            currentViewModel.getChannels().observe(getViewLifecycleOwner(), new ChannelsObserver<>(this));
            return view;
        }
        // The throw that follows is never reached, because this call always throws, but Java
        // requires the method to end in a return or throw.
        Intrinsics.throwUninitializedPropertyAccessException("vm");
        throw null;
    }

    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        this.channelsList = null;
        this.statusView = null;
    }
}
