/*
 * Shows the downloaded publications screen, called My Library, as a controller with a collapsing
 * app bar and an overflow menu. onCreateView gets or creates the MyLibraryViewModel from the view
 * model store, reads title sizes from resources, inflates the layout and binds the toolbar actions
 * and downloads view to that model. The model's editMode stream drives EditModeObserver, which
 * shows or hides the action toolbar. MenuClickListener builds a popup for entering edit mode,
 * picking auto-cleanup through CleanupOptionListener, and switching the downloads between grid and
 * list. The model field is only set in onCreateView, so the menu and observers depend on that call
 * having run.
 */
package app.freetrial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.localstore.DisplayMode;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;

import java.util.ArrayList;

import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import app.di.AppComponent2;
import io.reactivex.internal.functions.Functions;
import app.issues.MyLibraryViewModel;
import app.list.ThemedListPopupWindow;
import app.menu.MenuListAdapter;
import app.menu.MenuItem2;
import app.nav.NavigationBarHost;
import app.newsfeed.BaseIssueController;
import app.settings.CleanupOptions;
import app.settings2.AppSettings;

public final class MyLibraryFragment extends BaseIssueController {
    /**
     * Assigned in onCreateView; read by the menu's edit item and passed to the toolbar and
     * downloads view.
     */
    public MyLibraryViewModel model;
    /**
     * These defaults are replaced by dimension resources, in pixels, during onCreateView, before
     * the offset listener first uses them.
     */
    public float titleSmallFont = 12.0f;
    public float titleLargeFont = 20.0f;
    public float titleOffsetX = 48.0f;

    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        // Marks the My Library button as active in the navigation bar before the base class
        // attaches the view.
        instance.getNavigationBarHelper().setActiveButton(this, NavigationBarHost.NavigationItem.MY_LIBRARY);
        super.onAttach(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");

        // The view model lookup below is inlined: one instance per store is kept under a key built
        // from the class's canonical name, so it outlives re-created views.
        ViewModelStore viewModelStore = getViewModelStore();

        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        Application application = activity.getApplication();

        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application);

        String canonicalName = MyLibraryViewModel.class.getCanonicalName();
        // Local and anonymous classes have no canonical name, so no key could be built for them.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }

        Class<MyLibraryViewModel> modelClass = MyLibraryViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel provider = viewModelStore.mMap.get(key);
        // isInstance is false for a missing entry too, so the first call creates the model and
        // later calls reuse it.
        if (modelClass.isInstance(provider)) {
            if (factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) factory).onRequery(provider);
            }
        } else {
            if (factory instanceof ViewModelProvider.KeyedFactory) {
                provider = ((ViewModelProvider.KeyedFactory) factory).create(key, MyLibraryViewModel.class);
            } else {
                provider = factory.create(MyLibraryViewModel.class);
            }

            // put returns any model it replaced under the same key, and that old model is cleared
            // so it can release its resources.
            ViewModel temp = viewModelStore.mMap.put(key, provider);
            if (temp != null) {
                temp.onCleared();
            }
        }
        Intrinsics.checkNotNullExpressionValue(provider, "provider.get(T::class.java)");
        this.model = (MyLibraryViewModel) provider;

        Activity activity2 = getActivity();
        Intrinsics.checkNotNull(activity2);
        // getDimension returns pixels, which matches the COMPLEX_UNIT_PX text size set in the
        // offset listener.
        titleSmallFont = activity2.getResources().getDimension(R.dimen.publications_title_small_font);

        Activity activity3 = getActivity();
        Intrinsics.checkNotNull(activity3);
        titleLargeFont = activity3.getResources().getDimension(R.dimen.publications_title_large_font);

        Activity activity4 = getActivity();
        Intrinsics.checkNotNull(activity4);
        titleOffsetX = activity4.getResources().getDimension(R.dimen.publications_title_offset_x);

        View view = inflater.inflate(R.layout.viewcontroller_mylibrary_see_all, container, false);

        // Each editMode value shows or hides the action toolbar through EditModeObserver; the
        // subscription is kept with the controller's other subscriptions.
        getSubscription().add(model.editMode.subscribe(new EditModeObserver<>(view), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

        ((ToolbarActionsView) view.findViewById(R.id.toolbar)).bind(model);

        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        boolean hideBackButton = instance.getConfig().appearance.hideBackButton;
        Toolbar toolbar = view.findViewById(R.id.main_toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "findViewById<Toolbar>(R.id.main_toolbar)");
        // When the config hides the back button the navigation icon is removed, so no back arrow
        // is drawn.
        toolbar.setNavigationIcon(hideBackButton ? null : view.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp, null));

        Toolbar toolbar2 = view.findViewById(R.id.main_toolbar);

        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Back navigation pops this controller off the router's stack.
                getRouter().popCurrentController();
            }
        });

        AppBarLayout appBar = view.findViewById(R.id.appbar);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // factor runs from 0 with the bar fully expanded to 1 when fully collapsed.
                float factor;
                int scrollRange = layout.getTotalScrollRange();
                // A zero scroll range would give a NaN or infinite factor, so it is treated as
                // expanded.
                if (scrollRange != 0) {
                    // verticalOffset is zero or negative as the bar collapses, so abs makes it
                    // positive. For example offset -100 over range 200 gives 0.5.
                    factor = Math.abs(((float) verticalOffset) / scrollRange);
                } else {
                    factor = 0.0f;
                }

                TextView title = layout.findViewById(R.id.toolbar_title);
                Intrinsics.checkNotNullExpressionValue(title, "title");
                boolean visible = title.getVisibility() == View.VISIBLE;
                // The title is only moved and resized while visible.
                if (visible) {
                    title.setTranslationX(titleOffsetX * factor);
                    // With the default sizes and factor 0.5 this is 12 + 8 × 0.5 = 16, and the
                    // translation is 48 × 0.5 = 24; expanded gives the large size, collapsed the
                    // small one.
                    float fontSize = titleSmallFont + ((titleLargeFont - titleSmallFont) * (1 - factor));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                }
            }
        });

        View menuButton = view.findViewById(R.id.menu);
        // The popup is rebuilt on each click, so its labels reflect the current settings and
        // display mode.
        menuButton.setOnClickListener(new MenuClickListener(view, this));

        DownloadedView downloadsView = view.findViewById(R.id.downloads_view);
        // The downloads list is filled from the same model that the toolbar is bound to.
        downloadsView.loadDownloads(model);

        return view;
    }

    /**
     * Opens the overflow popup with three items: edit, cleanup and display mode. anchor is the
     * fragment's root view; it supplies the context and is searched for the menu button and
     * downloads view.
     */
    public static final class MenuClickListener implements View.OnClickListener {
        public final View anchor;
        public final MyLibraryFragment fragment;

        public MenuClickListener(View view, MyLibraryFragment myLibraryFragment) {
            this.anchor = view;
            this.fragment = myLibraryFragment;
        }

        @Override
        public final void onClick(View view) {
            ThemedListPopupWindow popup = ThemedListPopupWindow.create(anchor.getContext());

            ArrayList<MenuItem2> list = new ArrayList<>();

            MenuItem2 editItem = new MenuItem2(0, R.drawable.i_edit_dark, anchor.getContext().getString(R.string.edit), null,
                    new MenuItem2.MenuItemClickListener() {
                        @Override
                        public final void onItemClick(View view, MenuItem2 menuItem, int i) {
                            // Each item closes the popup before it acts.
                            popup.dismiss();

                            MyLibraryViewModel viewModel = fragment.model;

                            // The flag is set and TRUE is emitted, so EditModeObserver shows the
                            // action toolbar.
                            viewModel.isEditMode = true;
                            viewModel.editMode.onNext(Boolean.TRUE);
                            MyLibraryViewModel toggleEditMode = viewModel;
                            boolean isEditMode = toggleEditMode.isEditMode;
                            if (!isEditMode) {
                                toggleEditMode.selectedItems.clear();
                            }

                        }
                    });
            editItem.layoutId = R.layout.menu_list_item_light;
            list.add(editItem);


            MenuItem2 cleanupItem = new MenuItem2(0, R.drawable.am_removeissues, anchor.getContext().getString(R.string.pref_cleanup),
                    null, false, new MenuItem2.MenuItemClickListener() {
                @Override
                public final void onItemClick(View view, MenuItem2 menuItem, int i) {
                    popup.dismiss();
                    Activity activity = fragment.getActivity();
                    // The dialog is only shown while the fragment still has an activity; otherwise
                    // the tap does nothing beyond closing the popup.
                    if (activity != null) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Dark_Dialog_Alert);
                        builder.setTitle(R.string.pref_cleanup);
                        CleanupOptions.CleanupOptionsHelper helper = new CleanupOptions.CleanupOptionsHelper();

                        String[] options = helper.labels;
                        AppComponent2 instance = AppComponent2.getInstance();
                        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                        AppSettings settings = instance.getUserSettings();

                        Intrinsics.checkNotNullExpressionValue(settings, "ServiceLocator.getInstance().userSettings");
                        // The current setting is turned into a list position so the dialog opens
                        // with that option already checked.
                        int checked = helper.indexOf(settings.getAutoCleanup());
                        DialogInterface.OnClickListener listener = new CleanupOptionListener(helper);

                        // A pick is handled by CleanupOptionListener, which saves it and runs
                        // cleanup; cancel only closes the dialog.
                        builder.setSingleChoiceItems(options, checked, listener);
                        builder.setNegativeButton(R.string.btn_cancel, DismissDialogListener.INSTANCE);
                        builder.show();
                    }

                }
            });
            AppComponent2 instance = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
            AppSettings settings = instance.getUserSettings();

            Intrinsics.checkNotNullExpressionValue(settings, "ServiceLocator.getInstance().userSettings");
            int autoCleanup = settings.getAutoCleanup();
            String title;
            // -1 is the never value written by CleanupOptionListener; any other value is put into
            // the keep_back_issues text, for example 5.
            if (autoCleanup == -1) {
                title = anchor.getContext().getString(R.string.cleanup_never);
            } else {
                Context context = anchor.getContext();
                title = context.getString(R.string.keep_back_issues, autoCleanup);
            }
            cleanupItem.description = title;
            cleanupItem.layoutId = R.layout.menu_list_item_light;
            list.add(cleanupItem);

            // Switches the downloads between covers and rows; the rows have a Listen button.
            DownloadedView downloadsView = anchor.findViewById(R.id.downloads_view);
            // listShown is read once when the menu is built; the click handler uses this captured
            // value, not the mode at the time of the click.
            boolean listShown = downloadsView.getDisplayMode() == DisplayMode.List;
            // The icon and label name the mode the item switches to: in list mode it shows grid,
            // and a click switches to Grid.
            MenuItem2 modeItem = new MenuItem2(0, listShown ? R.drawable.am_view_grid : R.drawable.am_view_list,
                    anchor.getContext().getString(listShown ? R.string.grid : R.string.list), null,
                    new MenuItem2.MenuItemClickListener() {
                        @Override
                        public final void onItemClick(View view, MenuItem2 menuItem, int i) {
                            popup.dismiss();
                            downloadsView.setDisplayMode(listShown ? DisplayMode.Grid : DisplayMode.List);
                        }
                    });
            modeItem.layoutId = R.layout.menu_list_item_light;
            list.add(modeItem);

            popup.setAdapter(new MenuListAdapter(anchor.getContext(), list));
            // The popup hangs from the menu button and is shifted 16 dp down, converted to pixels.
            popup.setAnchorView(anchor.findViewById(R.id.menu));
            popup.setVerticalOffset(DimensionUtils.dpToPx(16));
            popup.show();
        }
    }

    /**
     * Receives editMode values and shows the action toolbar for true or removes it from the layout
     * with GONE for false.
     */
    public static final class EditModeObserver<T> implements Consumer {
        public final View view;

        public EditModeObserver(View view) {
            this.view = view;
        }

        @Override
        public void accept(Object obj) {
            // The raw Consumer type gives an Object, which is cast back to the Boolean that
            // editMode emits.
            Boolean isEditMode = (Boolean) obj;

            View toolbar = view.findViewById(R.id.toolbar);
            Intrinsics.checkNotNullExpressionValue(toolbar, "findViewById<ToolbarActionsView>(R.id.toolbar)");
            // ToolbarActionsView extends FrameLayout, so the found view can be held as a layout.
            FrameLayout layout = (ToolbarActionsView) toolbar;

            Intrinsics.checkNotNullExpressionValue(isEditMode, "isEditMode");

            layout.setVisibility(isEditMode.booleanValue() ? View.VISIBLE : View.GONE);
        }
    }
}
