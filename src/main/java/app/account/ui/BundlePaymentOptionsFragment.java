/*
 * Shows bundle payment options in a dialog-sized controller. onCreateView resolves two view models
 * from the controller's own ViewModelStore in a fixed order. It takes a PaymentViewModel first,
 * then an IssuesViewModel whose factory needs that payment model, and stores the second as
 * viewModel. It then inflates the layout, keeps nullable references to the sign-in text, loading
 * status view and options list, and attaches click listeners. It also observes viewModel's title,
 * results, loading and events, plus the payment model's purchase state, for the view's lifetime.
 * onActivityResult forwards results to viewModel, and onDestroyView drops the view references
 * while the view models stay in the store.
 */
package app.account.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.catalog3.BundleListViewModel;
import app.catalog3.IssuesViewModel;
import app.di2.AppComponent;
import app.di2.ApplicationBootstrap;
import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;
import app.payment.PaymentViewModel;
import app.payment.PurchaseFlow;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import issue.open.IssueOpener;
import app.service.MutableRef;
import kotlin.text.StringsKt;

public final class BundlePaymentOptionsFragment extends BaseController implements DialogContract {
   /**
    * Holds the IssuesViewModel created in onCreateView and is also read as a PurchaseFlow; it
    * stays null until onCreateView runs, and the accessors that require it throw until then.
    */
   public BundleListViewModel viewModel;
   /**
    * Taken from the application component on each view creation; if no component exists the
    * previous factory is kept, and if there never was one onCreateView throws.
    */
   public ViewModelProvider.Factory viewModelFactory;
   /**
    * Bound in onCreateView and reset to null in onDestroyView; each of these three may also be
    * null when the layout lacks the view.
    */
   public TextView signInView;
   public LoadingStatusView loadingStatusView;
   public RecyclerView optionsList;
   /**
    * Resolved before viewModel because the IssuesViewModel factory passes it into the constructor.
    */
   public PaymentViewModel paymentViewModel;
   public IssueOpener appSettings;

   /**
    * Static accessor for viewModel that throws an uninitialized-property exception instead of
    * returning null when onCreateView has not set it yet.
    */
   public static final BundleListViewModel getPurchaseFlow(BundlePaymentOptionsFragment fragment) {
      BundleListViewModel viewModel = fragment.viewModel;
      if(viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vm");
         throw null;
      }

      return viewModel;
   }

   public BundlePaymentOptionsFragment(Bundle args) {
      super(args);
   }

   /**
    * Width comes from the dialog_width dimension and height is set to -2; when there is no view
    * yet, outSize is left as passed in.
    */
   @Override
   public void getDialogSize(int dialogId, Point outSize) {
      Intrinsics.checkNotNullParameter(outSize, "outSize");
      View view = this.getView();
      if(view != null) {
         Resources resources = view.getResources();
         outSize.x = resources.getDimensionPixelOffset(com.evsanor.lnc.android.R.dimen.dialog_width);
         outSize.y = -2;
      }

   }

   /**
    * The result reaches the purchase flow only if viewModel already exists; a result delivered
    * before onCreateView is handled by the base class alone.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      PurchaseFlow flow = this.viewModel;
      if(flow != null) {
         if(flow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
         }

         flow.onActivityResult(requestCode, resultCode, data);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      Intrinsics.checkNotNullParameter(container, "container");
      // The application is reached through the activity, so a controller without an activity fails
      // the not-null check here.
      Activity activity = this.getActivity();
      Application application = activity != null?activity.getApplication():null;
      Intrinsics.checkNotNull(application);
      ApplicationBootstrap applicationBootstrap = ApplicationBootstrap.instance;
      AppComponent appService = applicationBootstrap != null?applicationBootstrap.component:null;
      if(appService != null) {
         this.viewModelFactory = ((AppComponent)appService).viewModelFactory.get();
      }

      ViewModelProvider.Factory factory = this.viewModelFactory;
      if(factory == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
         throw null;
      }

      // Reuses the view model stored under the default key, or creates and stores a new one.
      ViewModelStore viewModelStore = this.getViewModelStore();
      String canonicalName = PaymentViewModel.class.getCanonicalName();
      if(canonicalName == null) {
         throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
      }

      Class<PaymentViewModel> paymentModelClass = PaymentViewModel.class;
      // The key joins a fixed prefix with the canonical class name, so every lookup of this class
      // in this store finds the same instance; for example, the payment key ends in
      // app.payment.PaymentViewModel.
      String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
      ViewModel paymentModel = viewModelStore.mMap.get(key);
      if(paymentModelClass.isInstance(paymentModel)) {
         if(factory instanceof ViewModelProvider.OnRequeryFactory) {
            ((ViewModelProvider.OnRequeryFactory)factory).onRequery(paymentModel);
         }
      } else {
         paymentModel = factory instanceof ViewModelProvider.KeyedFactory?((ViewModelProvider.KeyedFactory)factory).create(key, PaymentViewModel.class):factory.create(PaymentViewModel.class);
         // If another model occupied the key, it is replaced and gets its onCleared callback.
         ViewModel previousPaymentModel = viewModelStore.mMap.put(key, paymentModel);
         if(previousPaymentModel != null) {
            previousPaymentModel.onCleared();
         }
      }

      Intrinsics.checkNotNullExpressionValue(paymentModel, "provider.get(T::class.java)");
      PaymentViewModel payment = (PaymentViewModel)paymentModel;
      this.paymentViewModel = payment;
      // initialize runs only on a model that is not yet loaded, so a view recreated while the
      // stored model lives on keeps the existing payment state.
      if(!payment.loaded) {
         Bundle args = this.getArgs();
         Intrinsics.checkNotNullExpressionValue(args, "args");
         payment.initialize(args, false, true, true, true);
      }

      final Application appCopy = application;
      // Builds the list model from the application, the controller's args and the payment model
      // resolved above; it runs only when the store holds no IssuesViewModel, so a reused model
      // keeps the payment model it was built with.
      ViewModelProvider.AndroidViewModelFactory bundleFactory = new ViewModelProvider.AndroidViewModelFactory(application) {
         @Override
         public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            Application app = appCopy;
            Bundle args = BundlePaymentOptionsFragment.this.getArgs();
            Intrinsics.checkNotNullExpressionValue(args, "args");
            PaymentViewModel paymentViewModel = BundlePaymentOptionsFragment.this.paymentViewModel;
            if(paymentViewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
               throw null;
            }

            return (T)new IssuesViewModel(app, args, paymentViewModel);
         }
      };
      ViewModelStore bundleStore = this.getViewModelStore();
      String bundleCanonicalName = IssuesViewModel.class.getCanonicalName();
      if(bundleCanonicalName == null) {
         throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
      }

      Class<IssuesViewModel> bundleModelClass = IssuesViewModel.class;
      String bundleKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + bundleCanonicalName;
      ViewModel bundleModel = bundleStore.mMap.get(bundleKey);
      if(bundleModelClass.isInstance(bundleModel)) {
         if((Object)bundleFactory instanceof ViewModelProvider.OnRequeryFactory) {
            ((ViewModelProvider.OnRequeryFactory)(Object)bundleFactory).onRequery(bundleModel);
         }
      } else {
         bundleModel = (Object)bundleFactory instanceof ViewModelProvider.KeyedFactory?((ViewModelProvider.KeyedFactory)(Object)bundleFactory).create(bundleKey, IssuesViewModel.class):bundleFactory.create(IssuesViewModel.class);
         ViewModel previousBundleModel = bundleStore.mMap.put(bundleKey, bundleModel);
         if(previousBundleModel != null) {
            previousBundleModel.onCleared();
         }
      }

      Intrinsics.checkNotNullExpressionValue(bundleModel, "provider.get(T::class.java)");
      this.viewModel = (BundleListViewModel)bundleModel;
      View view = inflater.inflate(com.evsanor.lnc.android.R.layout.bundles_payment_options, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      this.signInView = (TextView)view.findViewById(com.evsanor.lnc.android.R.id.oem_bundles_payment_options_sign_in);
      this.loadingStatusView = (LoadingStatusView)view.findViewById(com.evsanor.lnc.android.R.id.oem_bundles_payment_options_loading_status_view);
      RecyclerView list = (RecyclerView)view.findViewById(com.evsanor.lnc.android.R.id.oem_bundles_payment_options_list);
      // The list gets a vertical, non-reversed LinearLayoutManager; a layout without the list
      // leaves optionsList null.
      if(list != null) {
         view.getContext();
         list.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
      } else {
         list = null;
      }

      this.optionsList = list;
      // Unlike the other views, the close view is not null-checked, so the layout must contain it.
      view.findViewById(com.evsanor.lnc.android.R.id.oem_bundles_payment_options_close).setOnClickListener(new FinishOnClickListener(this));
      TextView signIn = this.signInView;
      if(signIn != null) {
         signIn.setOnClickListener(new RetryClickListener(this));
      }

      LoadingStatusView statusView = this.loadingStatusView;
      if(statusView != null) {
         View button = statusView.getButton();
         if(button != null) {
            button.setOnClickListener(new ReloadClickListener(this));
         }
      }

      BundleListViewModel model = this.viewModel;
      if(model == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vm");
         throw null;
      }

      // Each observer is tied to the view lifecycle owner, so observation ends with the view and a
      // recreated view registers fresh observers on the same models.
      model.getTitleLive().observe(this.getViewLifecycleOwner(), new SearchQueryObserver<>(this));
      model = this.viewModel;
      if(model == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vm");
         throw null;
      }

      model.getResults().observe(this.getViewLifecycleOwner(), new AccountStatusObserver<>(this));
      PurchaseFlow flow = this.viewModel;
      if(flow == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vm");
         throw null;
      }

      flow.getLoading().observe(this.getViewLifecycleOwner(), new LoadingVisibilityObserver<>(this));
      // A new holder starting at null is made for each view and shared only with the
      // purchase-state observer.
      MutableRef pendingState = new MutableRef<>();
      pendingState.value = null;
      PaymentViewModel paymentModelRef = this.paymentViewModel;
      if(paymentModelRef == null) {
         Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
         throw null;
      }

      // Purchase state comes from the payment model, while title, results, loading and events come
      // from viewModel.
      paymentModelRef.purchaseStateLiveData.observe(this.getViewLifecycleOwner(), new ProgressStateObserver<>(this, pendingState));
      flow = this.viewModel;
      if(flow == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vm");
         throw null;
      }

      flow.getEvents().observe(this.getViewLifecycleOwner(), new ViewStateObserver<>(this));
      return view;
   }

   @Override
   public void onDestroyView(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Only view references are cleared; viewModel, paymentViewModel and the factory remain for
      // the next onCreateView.
      super.onDestroyView(view);
      this.optionsList = (RecyclerView)null;
      this.loadingStatusView = (LoadingStatusView)null;
      this.signInView = (TextView)null;
   }
}
