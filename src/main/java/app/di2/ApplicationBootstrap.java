package app.di2;

import android.app.Application;

import app.di.AppComponent2;
import app.di.ComponentHolder;
import app.main.TrackingParams;
import app.radio2.RadioKind;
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
                core.configModule, new LinksModule(), null);
        ComponentHolder.instance = this.component;
    }
}
