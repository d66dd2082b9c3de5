/*
 * Refreshes onboarding status when a ServicePair event arrives. It calls requestStatus only if
 * event.first is a device account, event.second is non-null and the onboarding experiment flag is
 * set; StatusUpdateHandler then applies the result through the shared manager.
 */
package app.completion;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import com.evsanor.pressreader.android.core.Service;
import app.events.ServicePair;
import io.reactivex.functions.Consumer;

public final class SettingsChangeConsumer implements Consumer<ServicePair> {
  public final OnboardingManager manager;
  
  public SettingsChangeConsumer(OnboardingManager manager) {
    this.manager = manager;
  }
  
  @Override
  public void accept(ServicePair event) {
    Service service;
    if(event != null) {
      service = event.first;
    } else {
      service = null;
    } 
    
    // A null event gives a null service, so the event is dropped before event.second is read.
    if(!(service == null || !service.isDeviceAccount())) {
      if(event.second != null) {
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        AppSettings settings = locator.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "ServiceLocator.getInstance().userSettings");
        if(settings.isOnboardingExperiment()) {
          OnboardingManager use = this.manager;
          // Uses the manager's own disposables, so the request lives as long as that manager's
          // subscriptions.
          use.requestStatus(service, use.disposables, StatusUpdateHandler.INSTANCE);
        }
      }
    }
  }
}
