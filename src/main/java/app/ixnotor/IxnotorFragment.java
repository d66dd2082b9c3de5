/*
 * Screen that lists the user's ixnotor subscriptions and lets each one be unsubscribed.
 * onCreateView gets or creates an IxnoTorViewModel built from the application and the fragment
 * arguments. It then subscribes separate observer classes to the model's dialog, loading and
 * subscription LiveData, inflates the layout, and wires the toolbar, retry button and list
 * adapter. Those observers and listeners hold this fragment and read its public viewModel,
 * statusView and recyclerView fields, so these fields are the shared state. onDestroyView sets the
 * view references to null again.
 */
package app.ixnotor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.lanlerix.IxnoTorViewModel;
import app.newsfeed.BaseController;
import app.preference.PreferenceAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import ui.ToolbarUtils;

public final class IxnotorFragment extends BaseController {
    /**
     * Assigned in onCreateView; the listeners throw an uninitialized-property error if they find
     * it null.
     */
    public IxnoTorViewModel viewModel;

    /**
     * This and the next two view references are valid only between onCreateView and onDestroyView,
     * and are null outside that span.
     */
    public LoadingStatusView statusView;

    public RecyclerView recyclerView;

    public Toolbar toolbar;

    public IxnotorFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * A missing "hideToolbar" argument counts as false, so the toolbar is shown; nothing happens
     * while the toolbar is still null.
     */
    public final void updateToolbarVisibility() {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            ToolbarUtils.setVisible(toolbar, !getArgs().getBoolean("hideToolbar", false));
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.pref_ixnotor);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Activity activity = getActivity();
        // A fragment with no activity yields a null application, which makes the following check
        // throw.
        final Application application = activity != null ? activity.getApplication() : null;
        Intrinsics.checkNotNull(application);

        // Whatever class is requested, this factory always builds an IxnoTorViewModel and hands it
        // the fragment's argument bundle.
        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application) {

            @Override
            public <T extends ViewModel> T create(Class<T> cls) {
                Intrinsics.checkNotNullParameter(cls, "modelClass");
                Application application2 = application;
                Bundle args = IxnotorFragment.this.getArgs();
                Intrinsics.checkNotNullExpressionValue(args, "args");
                return (T) new IxnoTorViewModel(application2, args);
            }
        };
        // Reuse the view model kept in the store under the default key, or create and store a new one
        ViewModelStore viewModelStore = getViewModelStore();
        // The canonical name is null for local and anonymous classes, which leads to the exception
        // at the end of the method.
        String canonicalName = IxnoTorViewModel.class.getCanonicalName();
        if (canonicalName != null) {
            Class<IxnoTorViewModel> cls = IxnoTorViewModel.class;
            // For example, the key is
            // "androidx.lifecycle.ViewModelProvider.DefaultKey:app.lanlerix.IxnoTorViewModel".
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            ViewModel viewModel = viewModelStore.mMap.get(key);
            // If the key holds nothing or a model of another type, a new model is created; any
            // model it displaces is cleared with onCleared.
            if (cls.isInstance(viewModel)) {
                if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                    ((ViewModelProvider.OnRequeryFactory) factory).onRequery(viewModel);
                }
            } else {
                // A KeyedFactory receives the key as well; otherwise the plain create is used.
                viewModel = factory instanceof ViewModelProvider.KeyedFactory ? ((ViewModelProvider.KeyedFactory) factory).create(key, cls) : factory.create(cls);
                ViewModel oldViewModel = viewModelStore.mMap.put(key, viewModel);
                if (oldViewModel != null) {
                    oldViewModel.onCleared();
                }
            }
            Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
            this.viewModel = (IxnoTorViewModel) viewModel;
            Context context = viewGroup.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "container.context");
            IxnoTorViewModel ixnoTorViewModel = this.viewModel;
            if (ixnoTorViewModel != null) {
                // Dialog events are observed with the fragment as owner, while loading and list
                // state use the view lifecycle owner, so those two observers stop when the view is
                // destroyed.
                ixnoTorViewModel.dialogEvent.observe(this, new MessageObserver(this));
                IxnoTorViewModel ixnoTorViewModel2 = this.viewModel;
                if (ixnoTorViewModel2 != null) {
                    ixnoTorViewModel2.loading.observe(getViewLifecycleOwner(), new LoadingObserver(this));
                    // The two strings are joined by a newline, so the empty state shows the title
                    // on one line and the summary on the next.
                    String emptyMessage = String.format("%s\n%s", new Object[]{context.getString(R.string.subscriptions_no_subscriptions_title), context.getString(R.string.subscriptions_no_subscriptions_title_summary)});
                    IxnoTorViewModel ixnoTorViewModel3 = this.viewModel;
                    if (ixnoTorViewModel3 != null) {
                        ixnoTorViewModel3.subscriptionsState.observe(getViewLifecycleOwner(), new SubscriptionListObserver(this, emptyMessage));
                        View inflate = layoutInflater.inflate(R.layout.pr_ixnotor, viewGroup, false);
                        Intrinsics.checkNotNullExpressionValue(inflate, "view");
                        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
                        if (toolbar != null) {
                            // The navigation icon sends a back press to the router.
                            toolbar.setNavigationOnClickListener(new ToolbarBackClickListener(this));
                        }
                        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.ixnotor_list);
                        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
                        // This must come after the toolbar field is assigned, because
                        // updateToolbarVisibility does nothing while the field is null.
                        updateToolbarVisibility();
                        LoadingStatusView loadingStatusView = (LoadingStatusView) inflate.findViewById(R.id.ixnotor_status_view);
                        this.statusView = loadingStatusView;
                        if (loadingStatusView != null) {
                            View button = loadingStatusView.getButton();
                            if (button != null) {
                                // The retry button reloads the subscriptions through the view
                                // model.
                                button.setOnClickListener(new RetryClickListener(this));
                            }
                        }
                        RecyclerView recyclerView = this.recyclerView;
                        if (recyclerView != null) {
                            inflate.getContext();
                            // Orientation 1 is vertical, and false means the list is not reversed.
                            recyclerView.setLayoutManager(new LinearLayoutManager(inflate.getContext(), 1, false));
                        }
                        RecyclerView recyclerView2 = this.recyclerView;
                        if (recyclerView2 != null) {
                            PreferenceAdapter adapter = new PreferenceAdapter();
                            // Tapping a row opens the unsubscribe confirmation dialog.
                            adapter.clickListener = new IxnotorItemListener(this);
                            recyclerView2.setAdapter(adapter);
                        }
                        return inflate;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Reached only when the view model class has no canonical name.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        // Once cleared, the list observer finds no recycler and drops its update instead of
        // touching a destroyed view.
        this.recyclerView = null;
        this.statusView = null;
        this.toolbar = null;
    }
}
