/*
 * Lists the account's authorized devices and lets the user deauthorize one. onCreateView gets the
 * view model factory from ComponentHolder, inflates the layout and wires the retry and back
 * buttons. It then starts loading and observes the result through DevicesObserver, which feeds the
 * adapter. A row's button runs DeauthorizeAction, whose dialog hands off to
 * DeauthorizeClickListener, and the removal outcome returns through the same observed result. The
 * view model is created lazily, so getViewModel2 must not run before viewModelFactory is set.
 */
package app.reader.devices;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.di2.AppComponent;
import app.di.AppComponentInterface;
import app.di.ComponentHolder;

import app.newsfeed.BaseController;

import kotlin.LazyKt;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function3;

public final class DeviceManagementFragment extends BaseController {
    public final DeviceAdapter adapter;
    /**
     * ViewModelLazy fills this on the first getValue call, reading viewModelFactory at that
     * moment.
     */
    public final kotlin.Lazy viewModel$delegate;
    /**
     * Set in onCreateView only when ComponentHolder.instance is non-null; ViewModelLazy throws if
     * it is still unset when the view model is first needed.
     */
    public ViewModelProvider.Factory viewModelFactory;

    // Asks for confirmation before deauthorizing the chosen device.
    final class DeauthorizeAction extends kotlin.jvm.internal.Lambda implements Function3 {
        final DeviceManagementFragment fragment;
        final Bundle bundle;

        public DeauthorizeAction(Bundle bundle2) {
            super(3);
            this.fragment = DeviceManagementFragment.this;
            this.bundle = bundle2;
        }

        @Override
        public Object invoke(Object obj, Object obj2, Object obj3) {
            // Arguments arrive in the order DeviceClickListener passes them: activation number,
            // client number, client name.
            String str = (String) obj;
            Intrinsics.checkNotNullParameter(str, "activationNumber");
            String str2 = (String) obj2;
            Intrinsics.checkNotNullParameter(str2, "clientNumber");
            String str3 = (String) obj3;
            Intrinsics.checkNotNullParameter(str3, "clientName");
            Activity activity = DeviceManagementFragment.this.getActivity();
            // With no activity attached, no dialog is shown and the call just returns Unit.
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String str4 = null;
                CharSequence charSequence = null;
                Activity activity1 = DeviceManagementFragment.this.getActivity();
                String string = activity1 != null ? activity1.getString(R.string.device_management_dialog_title) : null;
                // The title string is formatted with the client name as its one argument; if the
                // activity is gone, the title stays null.
                if (string != null) {
                    Object[] objArr = {str3};
                    charSequence = String.format(string, Arrays.copyOf(objArr, objArr.length));
                }
                builder.P.mTitle = charSequence;
                Activity activity2 = DeviceManagementFragment.this.getActivity();
                if (activity2 != null) {
                    str4 = activity2.getString(R.string.device_management_dialog_message);
                }
                builder.P.mMessage = str4;
                // The arguments follow DeauthorizeClickListener's constructor order: client name,
                // activation number, client number.
                builder.setPositiveButton(R.string.device_management_deauthorize, new DeauthorizeClickListener(this, str3, str, str2));
                builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.INSTANCE);
                builder.P.mOnCancelListener = DialogCancelListener.INSTANCE;
                builder.show();
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    // Looks up or creates the view model the same way ViewModelProvider.get does.
    final class ViewModelLazy extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public ViewModelLazy() {
            super(0);
        }

        @Override
        public Object invoke() {
            ViewModelProvider.Factory viewModelFactory = DeviceManagementFragment.this.viewModelFactory;
            if (viewModelFactory != null) {
                ViewModelStore viewModelStore = DeviceManagementFragment.this.getViewModelStore();
                String canonicalName = DeviceListViewModel.class.getCanonicalName();
                if (canonicalName != null) {
                    // This is the same default key that ViewModelProvider builds, so the lookup
                    // behaves like provider.get for this class.
                    String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
                    ViewModel viewModel = viewModelStore.mMap.get(key);
                    // A stored instance is reused, and the factory gets onRequery only if it
                    // supports that.
                    if (DeviceListViewModel.class.isInstance(viewModel)) {
                        if (viewModelFactory instanceof ViewModelProvider.OnRequeryFactory) {
                            ((ViewModelProvider.OnRequeryFactory) viewModelFactory).onRequery(viewModel);
                        }
                    } else {
                        viewModel = viewModelFactory instanceof ViewModelProvider.KeyedFactory ? ((ViewModelProvider.KeyedFactory) viewModelFactory).create(key, DeviceListViewModel.class) : viewModelFactory.create(DeviceListViewModel.class);
                        // Storing under the key replaces any earlier view model there, and that
                        // earlier one gets onCleared.
                        ViewModel previous = viewModelStore.mMap.put(key, viewModel);
                        if (previous != null) {
                            previous.onCleared();
                        }
                    }
                    Intrinsics.checkNotNullExpressionValue(viewModel, "provider.get(T::class.java)");
                    return (DeviceListViewModel) viewModel;
                }
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            // Reached only when viewModelFactory was never set; this call throws.
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }

    public DeviceManagementFragment() {
        // Passes a null bundle, so the deauthorize request is sent without a username.
        this(null);
    }

    public final DeviceListViewModel getViewModel2() {
        return (DeviceListViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public String getTitle() {
        return getString(R.string.manage_devices);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // A null container throws here.
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        AppComponentInterface component = ComponentHolder.instance;
        if (component != null) {
            this.viewModelFactory = ((AppComponent) component).viewModelFactory.get();
        }
        View inflate = layoutInflater.inflate(R.layout.device_management_view_controller, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        LoadingStatusView loadingStatusView = (LoadingStatusView) inflate.findViewById(R.id.data_status_view);
        if (loadingStatusView != null) {
            // DevicesObserver replaces this listener with RetryClickListener on the first result;
            // both reload with the same args.
            View button = loadingStatusView.getButton();
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        DeviceManagementFragment.this.getViewModel2().loadDevices(DeviceManagementFragment.this.getArgs());
                    }
                });
            }
        }
        ((Toolbar) inflate.findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = DeviceManagementFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setAdapter(this.adapter);
        // Removing the item animator turns off the default change and move animations for the
        // list.
        recyclerView.setItemAnimator(null);
        // Loading starts before observe; LiveData then delivers the latest posted result to the
        // observer once the fragment is started.
        getViewModel2().loadDevices(getArgs());
        getViewModel2().result.observe(this, new DevicesObserver<>(inflate, this));
        return inflate;
    }

    public DeviceManagementFragment(Bundle bundle) {
        super(bundle);
        // The lazy and the adapter are built at construction, before any view exists; the
        // adapter's callback keeps the bundle for the username.
        this.viewModel$delegate = LazyKt.lazy(new ViewModelLazy());
        this.adapter = new DeviceAdapter(new DeauthorizeAction(bundle));
    }
}
