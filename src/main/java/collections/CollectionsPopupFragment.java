/*
 * Popup controller that lists collections for selection. onCreateView gets a CollectionsViewModel
 * built from the controller's args, inflates the layout, and wires the list, toolbar scroll tint,
 * close button and retry button. It then subscribes CollectionsObserver and OemTitleObserver to
 * the view model's LiveData. Those helpers read the public view fields directly, and onDestroyView
 * nulls them. Selecting a collection finishes the popup with a result through
 * CollectionSelectionHandler.
 */
package collections;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collections2.CollectionsContract;
import collections2.CollectionsViewModel;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.newsfeed.BaseController;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent2;

import ui.ToolbarUtils;

public final class CollectionsPopupFragment extends BaseController {
	/**
	 * Set in onCreateView; the listeners treat null here as an uninitialized property.
	 */
	public CollectionsContract viewModel;
	public Toolbar toolbar;
	public RecyclerView recyclerView;
	public LoadingStatusView loadingStatusView;

	public CollectionsPopupFragment (Bundle args) {
		super(args);
	}

    @Override
    public void onAttach(View view) {
        super.onAttach(view);

        Activity activity = getActivity();
        if (activity != null) {
            AppComponent2 instance = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
            // Attaches analytics to the host activity on every view attach; skipped when there is
            // no activity.
            instance.analyticsTracker.attach(activity);
        }
    }

    @Override
    public View onCreateView(
		final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedInstanceState
	) {
		Activity activity = getActivity();
		Application app = activity != null ? activity.getApplication() : null;
		// Fails at once without an activity, because the factory needs the Application.
		Intrinsics.checkNotNull(app);
		// Ignores modelClass and always builds CollectionsViewModel from the Application and args.
		// ViewModelProvider calls it only when the store has no instance yet, so a recreated view
		// reuses the existing view model.
		ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(app) {
			@Override
			public <T extends ViewModel> T create(Class<T> modelClass) {
				Intrinsics.checkNotNullParameter(modelClass, "modelClass");
				Bundle args = getArgs();
				Intrinsics.checkNotNullExpressionValue(args, "args");
				return (T) new CollectionsViewModel(app, args);
			}
		};
		ViewModel vm = new ViewModelProvider(getViewModelStore(), factory).get(CollectionsViewModel.class);
        viewModel = (CollectionsContract) vm;

		View view = inflater.inflate(R.layout.collections_popup, container, false);
		Intrinsics.checkNotNullExpressionValue(view, "view");
		toolbar = (Toolbar) view.findViewById(R.id.oem_collections_toolbar);
		loadingStatusView = (LoadingStatusView) view.findViewById(R.id.collections_loading_status_view);
		recyclerView = (RecyclerView) view.findViewById(R.id.collections_list);

		RecyclerView recyclerView = this.recyclerView;
		Intrinsics.checkNotNull(recyclerView);
		// A second lookup checked for non-null, because the scroll listener needs a toolbar while
		// the field copy below is allowed to be null.
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.oem_collections_toolbar);
		Intrinsics.checkNotNullExpressionValue(toolbar, "view.findViewById(R.id.oem_collections_toolbar)");
		Context context = recyclerView.getContext();
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		// Recolors the toolbar on each scroll of the list.
		recyclerView.addOnScrollListener(new ToolbarScrollListener(toolbar));

		ViewGroup toolbar2 = this.toolbar;
		if (toolbar2 != null) {
			TextView oemTitle = (TextView) toolbar2.findViewById(R.id.oem_collections_title);
			if (oemTitle != null) {
				// The title and the logo are shown in opposite states: offline shows the logo and
				// hides the title, online does the reverse.
				ToolbarUtils.setVisible(oemTitle, !viewModel.isOffline());
			}
		}
		if (toolbar2 != null) {
			ImageView oemLogo = (ImageView) toolbar2.findViewById(R.id.oem_collections_logo);
			if (oemLogo != null) {
				ToolbarUtils.setVisible(oemLogo, viewModel.isOffline());
			}
		}
		if (toolbar2 != null) {
			ImageView oemClose = (ImageView) toolbar2.findViewById(R.id.oem_collections_close);
			if (oemClose != null) {
				oemClose.setOnClickListener(new CloseClickListener(this));
			}
		}

		LoadingStatusView loadingStatusView = this.loadingStatusView;
		if (loadingStatusView != null) {
			View loadingStatusViewButton = loadingStatusView.getButton();
			if (loadingStatusViewButton != null) {
				// Retry asks the view model to refresh.
				loadingStatusViewButton.setOnClickListener(new RetryClickListener(this));
			}
		}

		// Bound to the view lifecycle, so observers stop when the view is destroyed and are not
		// registered twice when it is recreated.
		viewModel.getCollectionsLiveData().observe(
			getViewLifecycleOwner(),
			new CollectionsObserver<>(this)
		);
		viewModel.getNewspapersLiveData().observe(
			getViewLifecycleOwner(),
			new OemTitleObserver<>(this)
		);

		return view;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        // Cleared so the observers and listeners above skip views that no longer exist.
        toolbar = null;
        recyclerView = null;
        loadingStatusView = null;
    }
}
