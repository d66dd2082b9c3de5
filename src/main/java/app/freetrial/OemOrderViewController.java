/*
 * Shows the order screen for one newspaper issue as a Conductor controller whose state lives in an
 * OrderViewModel. The constructor reads the issue's cid and yyyyMMdd date from the arguments, and
 * onSaveInstanceState and onRestoreInstanceState keep both across recreation. onCreateView gets or
 * creates the view model, fills it with the newspaper, auth, subscription and access state and the
 * thumbnail size, then subscribes the views to the model's streams on the main thread and routes
 * clicks back to the model. onAttach and onActivityResumed bind a fresh OrderCallback into the
 * model's disposable slot and refresh the model; onActivityPaused and onDestroy empty that slot.
 */
package app.freetrial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.bluelinelabs.conductor.Router;
import com.google.android.material.button.MaterialButton;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.access.AccessChecker;
import app.analytics.DimensionUtils;
import app.api.ImageUrlProvider;
import kotlin.jvm.internal.Intrinsics;
import app.api.SubscriptionRepository;
import app.di.AppComponent2;
import app.callbacks.Releasable;
import vellalio.VellaLioCatalogItem;
import app.sollavia.DismissClickListener;
import app.sollavia.ServiceOpenClickListener;
import androidx.core.content.ContextCompat;
import app.issues.FailedServiceHandler;
import app.issues.OrderCallback;
import app.issues.OrderViewModel;
import app.issues.ThumbnailCallback;
import logging.Logger;
import app.newsfeed.BaseController;
import app.newspaper.ReaderActivity;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import app.service.AuthPresenter;
import app.service.SubscriptionState;
import app.util.DisposableSlot;

public final class OemOrderViewController extends BaseController  {

    /**
     * Bundle keys under which onSaveInstanceState stores the cid and the issue date as
     * milliseconds.
     */
    public final String stateCidKey;
    public final String stateIssueDateKey;

    /**
     * Comes from the "new_order_cid" argument or from restored state; onCreateView and
     * onSaveInstanceState throw an uninitialized-property exception while it is null.
     */
    public String newspaperCid;
    /**
     * Stays null when the argument date fails to parse, and onCreateView then throws after
     * obtaining the view model but before filling it.
     */
    public Date issueDate;
    /**
     * Assigned in onCreateView; the lifecycle callbacks skip their work while it is still null.
     */
    public OrderViewModel viewModel;
    public boolean pendingRefresh;
    /** Set while the subscription switch is changed from code (CheckedSwitchConsumer), so ToggleCheckedListener ignores that change. */
    public boolean suppressCheckedChange;

    public OemOrderViewController(Bundle args) {
        super(args);

        stateCidKey = "StateCidKey";
        stateIssueDateKey = "StateIssueDateKey";
        String cid = getArgs().getString("new_order_cid", null);
        // Throws when the arguments carry no cid.
        Intrinsics.checkNotNullExpressionValue(cid,
                "args.getString(Navigatio…erParams.EXTRA_CID, null)");

        newspaperCid = cid;
        String string = getArgs().getString("new_order_date", null);
        try {
            // The fixed US locale keeps parsing independent of the device locale; a null or
            // malformed string ends in the catch, is only logged, and leaves issueDate unset.
            Date parse = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(string);
            Intrinsics.checkNotNullExpressionValue(parse, "SimpleDateFormat(\"yyyyMM…ale.US).parse(dateString)");
            issueDate = parse;
        } catch (Exception e2) {
            Logger.error("OemOrderViewController", e2);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityPaused(activity);
        OrderViewModel orderViewModel = viewModel;
        // Empties the model's slot, which onAttach and onActivityResumed refill with a new
        // OrderCallback.
        if (orderViewModel != null) {
            DisposableSlot disposableSlot = orderViewModel.disposableSlot;
            disposableSlot.set(null);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        OrderViewModel orderViewModel = viewModel;
        if (orderViewModel != null) {
            ReaderActivity activityAsBase = getActivityAsBase();
            // Throws if the controller currently has no base activity.
            Intrinsics.checkNotNull(activityAsBase);
            DisposableSlot disposableSlot = orderViewModel.disposableSlot;
            OrderCallback callback = new OrderCallback(orderViewModel, activityAsBase, activityAsBase);
            // release the previously bound callback before replacing it
            Releasable previous = (Releasable) disposableSlot.current;
            if (previous != null && previous != callback) {
                previous.release();
            }
            disposableSlot.current = callback;
            // With the new callback in the slot, the model rebinds content, resubscribes to state
            // and recomputes the buttons.
            orderViewModel.bindContent();
            orderViewModel.observeState();
            orderViewModel.updateButtons();
        }
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Repeats onActivityResumed's binding step for step on each attach of the view.
        super.onAttach(view);
        OrderViewModel orderViewModel = viewModel;
        if (orderViewModel != null) {
            ReaderActivity activityAsBase = getActivityAsBase();
            Intrinsics.checkNotNull(activityAsBase);
            DisposableSlot disposableSlot = orderViewModel.disposableSlot;
            OrderCallback callback = new OrderCallback(orderViewModel, activityAsBase, activityAsBase);
            Releasable previous = (Releasable) disposableSlot.current;
            if (previous != null && previous != callback) {
                previous.release();
            }
            disposableSlot.current = callback;
            orderViewModel.bindContent();
            orderViewModel.observeState();
            orderViewModel.updateButtons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");

        // Inflated against the container for its layout params but not attached; the returned view
        // is attached by the caller.
        View view = layoutInflater.inflate(R.layout.oem_order_view, container, false);
        // Making the root clickable consumes taps so they do not reach views lying behind this
        // screen in the container.
        view.setOnClickListener(NoOpClickListener.INSTANCE);
        View findViewById = view.findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar) findViewById;
        Context context = toolbar.getContext();
        Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.ic_arrow_back_black_24dp);
        TypedValue typedValue = new TypedValue();
        Context context2 = toolbar.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "toolbar.context");
        context2.getTheme().resolveAttribute(R.attr.colorTintPrimary, typedValue, true);
        if (drawable != null) {
            // mutate() gives the icon its own drawable state, so the SRC_ATOP tint with the
            // theme's colorTintPrimary does not change other users of the same drawable resource.
            drawable.mutate().setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
        // Screen size in pixels bounds the thumbnail size computed further down.
        Point screenSize = DimensionUtils.getScreenSize(view.getContext());

        ViewModelStore viewModelStore = this.getViewModelStore();

        ViewModel viewModel;
        Activity activity = this.getActivity();
        Intrinsics.checkNotNull(activity);
        Application application = activity.getApplication();

        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(application);

        // Same lookup that ViewModelProvider.get performs: the key is the default-key prefix plus
        // the canonical class name, and classes without a canonical name are rejected.
        String canonicalName = OrderViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException(
                    "Local and anonymous classes can not be ViewModels"
            );
        }
        String keyy = Intrinsics.stringPlus("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        viewModel = viewModelStore.mMap.get(keyy);
        // An OrderViewModel already stored under the key is reused, keeping its state across view
        // recreation; otherwise the application factory creates one, it is stored, and whatever
        // model was replaced under that key is cleared.
        if (OrderViewModel.class.isInstance(viewModel)) {
            if ((Object) factory instanceof ViewModelProvider.OnRequeryFactory) {
                ((ViewModelProvider.OnRequeryFactory) (Object) factory).onRequery(viewModel);
            }
        } else {
            if ((Object) factory instanceof ViewModelProvider.KeyedFactory) {
                viewModel = (((ViewModelProvider.KeyedFactory) (Object) factory).create(keyy, OrderViewModel.class));
            } else {
                viewModel = (factory.create(OrderViewModel.class));
            }
            ViewModel oldViewModel = viewModelStore.mMap.put(keyy, viewModel);
            if (oldViewModel != null) {
                oldViewModel.onCleared();
            }
        }
        Intrinsics.checkNotNullExpressionValue(viewModel,
                "provider.get(T::class.java)");
        OrderViewModel model = (OrderViewModel) viewModel;
        this.viewModel = model;
        // The controller's own CompositeDisposable collects the view-facing subscriptions below,
        // while the account check goes into the model's subscriptions.
        CompositeDisposable subscription = getSubscription();
        String cid = newspaperCid;
        if (cid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cid");
            throw null;
        }
        Date date = issueDate;
        if (date == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueDate");
            throw null;
        }
        // Thumbnail bounds: half the screen width, and the screen height less 200dp.
        int i2 = screenSize.x / 2;
        int i3 = screenSize.y - DimensionUtils.dpToPx(200);
        // Loading stays on while the model is filled synchronously and is switched off after the
        // subscription state is updated.
        model.setLoading(true);
        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        CatalogItem newspaper = appComponent.getFilterRepository().getNewspaper(null, cid);
        Intrinsics.checkNotNullExpressionValue(newspaper,
                "ServiceLocator.getInstan…rovider.getNewspaper(cid)");
        model.newspaper = newspaper;
        // The controller's date is written into the newspaper before the IssueDateInfo is built
        // from that newspaper.
        newspaper.issueDate = date;
        AuthPresenter.AuthState state = new AuthPresenter.AuthState();
        model.authState = state;
        state.cid = cid;
        state.issueDate = new IssueDateInfo(newspaper);
        AuthPresenter.AuthState result = model.authState;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("result");
            throw null;
        }
        result.service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
        AuthPresenter.AuthState result2 = model.authState;
        if (result2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("result");
            throw null;
        }
        Service service = result2.service;
        // The service's cached status is used when present; only when it is null is the status
        // fetched from SubscriptionRepository.
        SubscriptionState subscriptionState = service.status;
        if (subscriptionState == null) {
            result2.subscriptionState = SubscriptionRepository.fetchSubscriptionStatus(service);
        } else {
            result2.subscriptionState = subscriptionState;
        }
        AuthPresenter.AuthState result3 = model.authState;
        if (result3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("result");
            throw null;
        }
        // Access counts as granted whenever AccessChecker returns any non-null result for this cid
        // and service.
        result3.hasAccess = AccessChecker.check(result3.cid, result3.service) != null;
        AuthPresenter.AuthState result4 = model.authState;
        if (result4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("result");
            throw null;
        }
        Service service3 = result4.service;
        CompositeDisposable modelSubscription = model.subscriptions;
        // Account check: the result reaches FailedServiceHandler on the main thread, errors go to
        // an empty consumer, and the observer is owned by the model's subscriptions rather than
        // the controller's.
        Single singleAccount = SubscriptionRepository.isAccountActive(service3).observeOn(AndroidSchedulers.mainThread());
        FailedServiceHandler failedHandler = new FailedServiceHandler(model, service3);
        // These no-op handlers are shared by every subscription below, so an error on any stream
        // ends that subscription without reaching the screen.
        Consumer onError = Functions.emptyConsumer();
        Action onComplete = Functions.EMPTY_ACTION;
        Consumer<Object> onSubscribe = Functions.emptyConsumer();
        ConsumerSingleObserver observer = new ConsumerSingleObserver(failedHandler, onError);
        singleAccount.subscribe(observer);
        modelSubscription.add(observer);
        CatalogItem newspaper1 = model.newspaper;
        if (newspaper1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("newspaper");
            throw null;
        }
        // Scales by the larger ratio so both bounds hold and the aspect ratio is kept: with bounds
        // 540 by 1320 and a 1000 by 1500 newspaper the ratios are 1.136 and 1.852, so the factor
        // is 1.852 and the size is 540 by 810; a smaller newspaper gets a factor below 1 and is
        // enlarged.
        float scaleFactor = Math.max((float)newspaper1.height / (float)i3, (float)newspaper1.width / (float)i2);
        model.imageWidth = (int) ((float)newspaper1.width / scaleFactor);
        model.imageHeight = (int) ((float)newspaper1.height / scaleFactor);
        CatalogItem newspaper2 = model.newspaper;
        if (newspaper2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("newspaper");
            throw null;
        }
        model.radioSupported.onNext(newspaper2.isRadioSupported());
        model.updateSubscriptionState();
        model.setLoading(false);
        // The calendar is shown unless the config's hidden flag is set.
        model.calendarVisible.onNext(!AppComponent2.getInstance().getConfig().config.hidden);
        model.updateButtons();
        model.bindContent();
        AppComponent2 downloader = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(downloader, "ServiceLocator.getInstance()");

        // Thumbnail URLs for the current service are mapped through ThumbnailCallback; the
        // Completable conversion drops the mapped value, so only completion triggers the UI step,
        // with the fetch on the io scheduler and the step on the main thread.
        Single thumbnailUrls = ImageUrlProvider.fetchThumbnailUrls(
                downloader.getServiceRepository().getCurrentService());
        ThumbnailCallback thumbnailCallback = new ThumbnailCallback(model);
        SingleMap mapped = new SingleMap(thumbnailUrls, thumbnailCallback);
        subscription.add(new CompletableFromSingle(mapped)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public final void run() {
                        // Builds the thumbnail item, writes the issue date text, binds the
                        // thumbnail view, then gives the inner image wrap-content width and the
                        // thumbnail view's current height before redrawing.
                        VellaLioCatalogItem catalogItem = model.createThumbnailItem(getSubscription());
                        View findViewById = view.findViewById(R.id.issue_date);
                        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<TextView>(R.id.issue_date)");
                        ((TextView) findViewById).setText(model.getIssueDateText());
                        OrderThumbnailView thumbnailView = (OrderThumbnailView) view.findViewById(
                                R.id.thumbnailView);
                        thumbnailView.bind(catalogItem);
                        View findViewById2 = thumbnailView.findViewById(R.id.thumbnail);
                        Intrinsics.checkNotNullExpressionValue(findViewById2,
                                "findViewById<ImageView>(R.id.thumbnail)");
                        ((ImageView) findViewById2).setLayoutParams(new FrameLayout.LayoutParams(-2,
                                thumbnailView.getHeight()));
                        thumbnailView.invalidate();
                    }
                }));
        CompositeDisposable subscription1 = getSubscription();
        // Each failed service from the model opens a payment-details dialog whose positive button
        // opens that service through the dialog router; no dialog appears while the controller has
        // no activity.
        Observable authChanges = model.serviceFailures.observeOn(AndroidSchedulers.mainThread());
        subscription1.add(authChanges.subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object service) {
                        Service service1 = (Service) service;
                        Intrinsics.checkNotNullExpressionValue(service1, "service");
                        OemOrderViewController controller = OemOrderViewController.this;
                        Intrinsics.checkNotNullParameter(service1, "service");
                        Intrinsics.checkNotNullParameter(controller, "viewController");
                        Activity activity1 = controller.getActivity();
                        if (activity1 != null) {
                            Router router = controller.getDialogRouter();
                            Intrinsics.checkNotNullParameter(service1, "service");
                            Intrinsics.checkNotNullParameter(activity1, "activity");
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(activity1, R.style.Theme_Pressreader_Info_Dialog_Alert);
                            builder.setTitle(R.string.update_payment_details);
                            builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                            builder.setPositiveButton(R.string.update_payment_details,
                                    new ServiceOpenClickListener(router, service1));
                            builder.setNegativeButton(R.string.dismiss,
                                    DismissClickListener.INSTANCE);
                            builder.show();
                        }
                    }
                }, onError, onComplete, onSubscribe));
        View view2 = view.findViewById(R.id.toolbar_listen);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(R.id.toolbar_listen)");
        // The listen toolbar item's visibility follows radioSupported; clicks on it go to
        // ShareIssueClickListener with the model.
        getSubscription().add(model.radioSupported.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VisibilityConsumer(view2), onError, onComplete, onSubscribe));
        view2.setOnClickListener(new ShareIssueClickListener(this, model));
        View view3 = view.findViewById(R.id.order_cb_subscribe);
        Intrinsics.checkNotNullExpressionValue(view3, "findViewById(R.id.order_cb_subscribe)");
        SwitchCompat compat = (SwitchCompat) view3;
        // The subscribe switch is bound both ways: subscribeToggle drives the switch through
        // CheckedSwitchConsumer, and user changes return to the model through
        // ToggleCheckedListener.
        getSubscription().add(model.subscribeToggle.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckedSwitchConsumer(this, compat), onError, onComplete, onSubscribe));
        compat.setOnCheckedChangeListener(new ToggleCheckedListener(this, model));
        View view4 = view.findViewById(R.id.calendar_view);
        Intrinsics.checkNotNullExpressionValue(view4, "findViewById(R.id.calendar_view)");
        CalendarView calendarView = (CalendarView) view4;
        // Calendar visibility follows calendarVisible, which was seeded above from the config.
        getSubscription().add(model.calendarVisible.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CalendarVisibilityConsumer(this, model, calendarView), onError, onComplete, onSubscribe));
        // The loading flag drives the progress dialog shown by ProgressDialogConsumer.
        getSubscription().add(model.loading.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogConsumer(this), onError, onComplete, onSubscribe));
        View view6 = view.findViewById(R.id.order_btn_ok);
        Intrinsics.checkNotNullExpressionValue(view6, "findViewById(R.id.order_btn_ok)");
        MaterialButton button = (MaterialButton) view6;
        // The OK button's enabled state follows buttonEnabled; its clicks go to
        // ShowTabClickListener.
        getSubscription().add(model.buttonEnabled.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ButtonEnabledConsumer(button), onError, onComplete, onSubscribe));
        button.setOnClickListener(new ShowTabClickListener(model));
        View view7 =
                view.findViewById(R.id.order_download_progress);
        Intrinsics.checkNotNullExpressionValue(view7,
                "findViewById(R.id.order_download_progress)");
        NewspaperDownloadProgress progress = (NewspaperDownloadProgress) view7;
        // The download progress view is fed by three streams, group state, resets and download
        // state, and its clicks go to ShowPageTabClickListener.
        getSubscription().add(model.groupState.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MylibraryGroupConsumer(progress), onError, onComplete, onSubscribe));
        getSubscription().add(model.resetState.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressResetConsumer(progress), onError, onComplete, onSubscribe));
        getSubscription().add(model.downloadState.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadStateConsumer(progress), onError, onComplete, onSubscribe));
        progress.setOnClickListener(new ShowPageTabClickListener(model));
        // Model errors are shown through ErrorDialogConsumer, and issue date changes are passed to
        // IssueDateUpdateConsumer together with this controller and the model.
        getSubscription().add(model.errors.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ErrorDialogConsumer(this), onError, onComplete, onSubscribe));
        getSubscription().add(model.issueDateChanges.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IssueDateUpdateConsumer(this, model), onError, onComplete, onSubscribe));
        ((OrderThumbnailView) view.findViewById(R.id.thumbnailView)).load();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OrderViewModel orderViewModel = viewModel;
        // Empties the slot the same way as onActivityPaused once the controller is destroyed.
        if (orderViewModel != null) {
            DisposableSlot disposableSlot = orderViewModel.disposableSlot;
            disposableSlot.set(null);
        }
    }
    
    /**
     * Shared stateless listener; setting it on a view only makes that view clickable, with no
     * action on click.
     */
    public static final class NoOpClickListener implements View.OnClickListener {
        public static final NoOpClickListener INSTANCE = new NoOpClickListener();

        @Override
        public final void onClick(View view) {
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // The cid falls back to the given default when absent, and a missing date key yields
        // getLong's default of 0, which is the epoch.
        String string = savedInstanceState.getString(this.stateCidKey, "");
        Intrinsics.checkNotNullExpressionValue(string, "savedInstanceState.getString(StateCidKey, \"\")");
        this.newspaperCid = string;
        this.issueDate = new Date(savedInstanceState.getLong(this.stateIssueDateKey));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Both values must be set before saving: a null cid or issueDate throws an
        // uninitialized-property exception instead of writing a partial state.
        String key = this.stateCidKey;
        String cid = this.newspaperCid;
        if (cid != null) {
            outState.putString(key, cid);
            String key2 = this.stateIssueDateKey;
            Date date = this.issueDate;
            if (date != null) {
                outState.putLong(key2, date.getTime());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("issueDate");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cid");
            throw null;
        }
    }
}
