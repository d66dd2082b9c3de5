package app.completion;

import app.api.Intrinsics;
import app.authorization.ServiceLocator;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import bus.EventBus;
import callbacks.BitmapCallback;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import disposables.Subscription2;
import errors.ErrorHandler;
import app.events.ServicePair;
import functions.Consumer;
import lambdas.LambdaBase;
import lang.Unit;
import schedulers.MainThreadScheduler;

/**
 * Keeps the onboarding status in step with the server. It fetches the status on service events,
 * applies it locally, reports changes and notifies resultCallback.
 */
public final class OnboardingManager {
  public static final OnboardingManager EMPTY_INSTANCE = null;
  public static OnboardingManager instance = new OnboardingManager();
  public final Subscription2 disposables = new Subscription2();

  public OnboardingManager() {
    // The subscription lasts as long as the manager, and events are handled on the main thread.
    disposables.add(EventBus.INSTANCE.listen(ServicePair.class).observeOn(MainThreadScheduler.get()).subscribe(new SettingsChangeConsumer(this)));
  }
  /**
   * The default callback ignores its argument, so callers never need a null check before invoking
   * it.
   */
  public BitmapCallback<? super Boolean, Unit> resultCallback = OnboardingManager.NoOpBooleanCallback.INSTANCE;

 
  
  /**
   * A null service answers UNKNOWN at once without a request. Otherwise the fetch goes out, and
   * errors after three retries also answer UNKNOWN. The answer arrives on the main thread and is
   * tied to the caller's disposable.
   */
  public final void requestStatus(Service service, Subscription2 disposable, BitmapCallback<? super CompletionStatus, Unit> completion) {
    Intrinsics.checkNotNullParameter(disposable, "disposable");
    Intrinsics.checkNotNullParameter(completion, "completion");
    if(service != null) {
      // the request always goes to the current service
      if((3 & 1) != 0) {
         service = ServiceLocator.getInstance("ServiceLocator.getInstance()");
      }

      if(service == null) {
         service = ServiceLocator.getInstance("ServiceLocator.getInstance()");
      }
      
      ServiceRequest request = new ServiceRequest(service, "onboarding");
      request.language = null;
      disposable.add(request.fetch().map(StatusParser.INSTANCE).retry(3L)
                        .onErrorReturnItem(CompletionStatus.UNKNOWN).observeOn(MainThreadScheduler.get())
                        .subscribe(new CompletionConsumer(completion), ErrorHandler.DEFAULT));
    } else {
      completion.invoke(CompletionStatus.UNKNOWN);
    }

  }
  
  /**
   * A passed onboarding reports COMPLETED even when aborted is true. Otherwise aborted gives
   * CANCELLED_OR_ABORTED and not aborted gives UNKNOWN, which is never sent.
   */
  public final void reportStatus(boolean aborted) {
    Object status;
    label19: {
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator,"ServiceLocator.getInstance()");
        AppSettings userSettings = locator.getServerProvider();
        Intrinsics.checkNotNullExpressionValue(userSettings,"userSettings");
        if(userSettings.isOnboardingPassed()) {
         status = CompletionStatus.COMPLETED;
      } else {
         if(aborted) {
            status = CompletionStatus.CANCELLED_OR_ABORTED;
            break label19;
         }

         status = CompletionStatus.UNKNOWN;
      }
    }

    CompletionStatus it = (CompletionStatus)status;
    if(it != CompletionStatus.UNKNOWN) {
      Subscription2 subscriptions = disposables;
      // The save always goes to the default service.
      Service hook = null;
      if((2 & 2) != 0) {
         hook = ServiceLocator.getInstance("ServiceLocator.getInstance()");
      }

      Intrinsics.checkNotNullParameter(it, "status");
      if(hook == null) {
         hook = ServiceLocator.getInstance("ServiceLocator.getInstance()");
      }

      JsonObject params = new JsonObject();
      params.addProperty("status", it.getValue());
      ServiceRequest request = new ServiceRequest(hook, "onboarding");
      request.setBody(params);
      // This save is fire-and-forget, retried three times and held by the manager's disposables.
      subscriptions.add(request.save().retry(3L).subscribe());
    }

    // Only an abort notifies here. A completed report leaves the callback untouched.
    if(aborted) {
      resultCallback.invoke(aborted);
    }

  }



  /**
   * COMPLETED marks onboarding passed. Every other status, UNKNOWN included, clears the onboarding
   * need, stores the passed flag as false and updates the banner dates.
   */
  public final void applyStatus(CompletionStatus status) {
    if(status == CompletionStatus.COMPLETED) {
      AppComponent2 locator = AppComponent2.getInstance();
      Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
      locator.getServerProvider().markOnboardingPassed();
    } else {
      AppComponent2 locator = AppComponent2.getInstance();
      Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
      AppSettings settings = locator.getServerProvider();
      settings.clearOnboardingNeed();
      settings.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
      settings.updateBannerDates();
    }

    BitmapCallback<? super Boolean, Unit> callback = resultCallback;
    // Listeners get true only for CANCELLED_OR_ABORTED.
    boolean aborted = status == CompletionStatus.CANCELLED_OR_ABORTED;
    callback.invoke(aborted);
  }
  /**
   * Unboxes its argument, so a null Boolean throws. The value is otherwise ignored.
   */
  public static final class NoOpBooleanCallback extends LambdaBase implements BitmapCallback {
    public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

    @Override
    public Object invoke(Object b) {
        ((Boolean) b).booleanValue();
        return Unit.INSTANCE;
    }

    public NoOpBooleanCallback() {
        super(1);
    }

  }
  /**
   * Forwards each fetched status to the completion callback. A null status fails the not-null
   * check.
   */
  public static final class CompletionConsumer<T> implements Consumer<CompletionStatus> {
    public final BitmapCallback completion;
    @Override
    public void accept(CompletionStatus s) {
      CompletionStatus status = s;
      BitmapCallback callback = this.completion;
      Intrinsics.checkNotNullExpressionValue(status, "status");
      callback.invoke(status);
    }

    public CompletionConsumer(BitmapCallback completion) {
      this.completion = completion;
    }
  }
}
