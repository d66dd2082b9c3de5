/*
 * Keeps the onboarding completion status in step between the server and local user settings. The
 * shared instance subscribes at construction to ServicePair events on the main thread through
 * SettingsChangeConsumer, which may call requestStatus. requestStatus fetches the "onboarding"
 * resource, parses it with StatusParser and hands the result to the caller's function.
 * StatusUpdateHandler, one such function, calls applyStatus, which writes the status into
 * settings. reportStatus goes the other way: it derives a status from settings and posts it. Both
 * applyStatus and reportStatus notify resultCallback.
 */
package app.completion;

import kotlin.jvm.internal.Intrinsics;
import app.catalog5.ServiceProvider;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import app.bus.EventBus;
import kotlin.jvm.functions.Function1;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import app.events.ServicePair;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class OnboardingManager {
  /**
   * Always null; other classes in this package go through instance instead.
   */
  public static final OnboardingManager EMPTY_INSTANCE = null;
  /**
   * Read by StatusUpdateHandler and StatusMergeRepository.StatusSaveFunction, which both throw if
   * it is null.
   */
  public static OnboardingManager instance = new OnboardingManager();
  /**
   * Owns the event bus subscription and the fire-and-forget posts from reportStatus, and
   * SettingsChangeConsumer passes it to requestStatus.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();

  public OnboardingManager() {
    // Events are handled on the Android main thread, so SettingsChangeConsumer and the settings
    // writes it triggers run there.
    disposables.add(EventBus.INSTANCE.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SettingsChangeConsumer(this)));
  }
  /**
   * Receives true when a status ends as CANCELLED_OR_ABORTED and false for other statuses applied;
   * the default ignores its argument.
   */
  public Function1<? super Boolean, Unit> resultCallback = OnboardingManager.NoOpBooleanCallback.INSTANCE;

 
  
  /**
   * A null service reports UNKNOWN at once, with no request. Otherwise the status arrives later on
   * the main thread, and disposing the given disposable cancels the request.
   */
  public final void requestStatus(Service service, CompositeDisposable disposable, Function1<? super CompletionStatus, Unit> completion) {
    Intrinsics.checkNotNullParameter(disposable, "disposable");
    Intrinsics.checkNotNullParameter(completion, "completion");
    if(service != null) {
      // the request always goes to the current service
      if((3 & 1) != 0) {
         service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      if(service == null) {
         service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }
      
      ApiRequest request = new ApiRequest(service, "onboarding");
      request.language = null;
      // After three retries any remaining error becomes UNKNOWN, so completion gets a status
      // rather than an error when the request fails.
      disposable.add(request.execute().map(StatusParser.INSTANCE).retry(3L)
                        .onErrorReturnItem(CompletionStatus.UNKNOWN).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletionConsumer(completion), Functions.ON_ERROR_MISSING));
    } else {
      completion.invoke(CompletionStatus.UNKNOWN);
    }

  }
  
  /**
   * Passed onboarding gives COMPLETED whatever aborted is; not passed with aborted gives
   * CANCELLED_OR_ABORTED; otherwise UNKNOWN. For example, not passed and aborted=true posts the
   * cancelled value and then calls resultCallback(true).
   */
  public final void reportStatus(boolean aborted) {
    Object status;
    label19: {
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator,"ServiceLocator.getInstance()");
        AppSettings userSettings = locator.getUserSettings();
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
    // UNKNOWN is never sent to the server.
    if(it != CompletionStatus.UNKNOWN) {
      CompositeDisposable subscriptions = disposables;
      Service hook = null;
      if((2 & 2) != 0) {
         hook = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      Intrinsics.checkNotNullParameter(it, "status");
      if(hook == null) {
         hook = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      // Posts {"status": value}, retried three times; the result and any error are both ignored.
      JsonObject params = new JsonObject();
      params.addProperty("status", it.getValue());
      ApiRequest request = new ApiRequest(hook, "onboarding");
      request.setBody(params);
      subscriptions.add(request.post().retry(3L).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()));
    }

    // Only an abort notifies resultCallback here, so a normal finish notifies no one.
    if(aborted) {
      resultCallback.invoke(aborted);
    }

  }



  /**
   * COMPLETED marks onboarding passed. Every other status, UNKNOWN included, resets the onboarding
   * state to not passed.
   */
  public final void applyStatus(CompletionStatus status) {
    if(status == CompletionStatus.COMPLETED) {
      AppComponent2 locator = AppComponent2.getInstance();
      Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
      locator.getUserSettings().markOnboardingPassed();
    } else {
      AppComponent2 locator = AppComponent2.getInstance();
      Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
      AppSettings settings = locator.getUserSettings();
      // Clears the onboarding need, writes is_onboarding_passed=false straight to statePrefs, and
      // then refreshes the banner dates.
      settings.clearOnboardingNeed();
      settings.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
      settings.updateBannerDates();
    }

    // Invoked for every status, with true only for CANCELLED_OR_ABORTED.
    Function1<? super Boolean, Unit> callback = resultCallback;
    boolean aborted = status == CompletionStatus.CANCELLED_OR_ABORTED;
    callback.invoke(aborted);
  }
  /**
   * Default callback. It unboxes its argument, so anything other than a Boolean, null included,
   * throws; otherwise it does nothing.
   */
  public static final class NoOpBooleanCallback extends Lambda implements Function1 {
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
   * Adapts an Rx Consumer to a Kotlin function and passes on each parsed status after a non-null
   * check.
   */
  public static final class CompletionConsumer<T> implements Consumer<CompletionStatus> {
    public final Function1 completion;
    @Override
    public void accept(CompletionStatus s) {
      CompletionStatus status = s;
      Function1 callback = this.completion;
      Intrinsics.checkNotNullExpressionValue(status, "status");
      callback.invoke(status);
    }

    public CompletionConsumer(Function1 completion) {
      this.completion = completion;
    }
  }
}
