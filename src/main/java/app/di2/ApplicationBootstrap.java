package app.di2;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import app.di.AppComponent2;
import app.di.ComponentHolder;
import app.main.TrackingParams;
import app.radio2.RadioKind;
import app.registration.ProviderFactory;
import app.registration.RegistrationViewModel;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import links.LinksModule;
import lormerex.LormeRexProvider;

/**
 * Made once by the Application. It creates the process singleton AppComponent2 first, then the
 * view-model graph on top of AppComponent2's modules (so both share the ViewNavigator holder),
 * and publishes the graph in ComponentHolder.instance.
 */
public final class ApplicationBootstrap {
    public static ApplicationBootstrap instance;

    public final Application application;
    public final TrackingParams trackingParams;
    public final AppComponent component;

    public ApplicationBootstrap(Application application, TrackingParams trackingParams) {
        this.application = application;
        this.trackingParams = trackingParams;
        AppComponent2 core = AppComponent2.create(application);
        this.component = new AppComponent(new RadioKind(), new LormeRexProvider(), core.componentHolder, core.appModule,
                core.navigatorHolder, new LinksModule(), null);
        joinAccountViewModels(this.component);
        ComponentHolder.instance = this.component;
    }

    /**
     * The graph's view-model map holds five entries; BillingInfoFragment asks the graph's factory for RegistrationViewModel,
     * whose creator (app.registration.ProviderFactory id 0) is in no map: it joins the map here and the factory is rebuilt on it.
     * (ServiceViewModel, id 1, is built by its screen, accountsettings.SettingsFragment, itself.)
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void joinAccountViewModels(AppComponent component) {
        Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new LinkedHashMap<>(component.viewModelProviders.get());
        viewModels.put(RegistrationViewModel.class, (Provider) ProviderFactory.createRegistrationViewModel(component.profileRepository, component.analyticsTracker));
        component.viewModelProviders = InstanceFactory.create(viewModels);
        component.viewModelFactory = DoubleCheck.provider((Provider) app.analytics2.ProviderFactory.createViewModelFactory(component.viewModelProviders));
    }
}
