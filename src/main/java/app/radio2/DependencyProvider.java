/*
 * A single javax.inject Provider serving three bindings, chosen by the kind set in whichever
 * constructor ran. Kind 0 builds a TrialEligibilityRepository from the supplied ServiceRepository
 * and kind 1 builds a DeviceListViewModel. Any other kind builds a MediaServiceConnection aimed at
 * RadioService. Each get call creates a new instance, and module is stored but never read by get.
 */
package app.radio2;

import android.content.ComponentName;
import android.content.Context;

import app.api.TrialEligibilityRepository;
import app.di.Navigator;
import app.playback.MediaServiceConnection;
import app.reader.devices.DeviceListViewModel;
import app.service.ServiceRepository;

import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

public final class DependencyProvider implements Provider {
    public final Object module;
    public final Provider<ServiceRepository> contextProvider;
    /**
     * Set only by the constructors: 0, 1 or 2. The Intrinsics and ApiModule constructors both use
     * 1.
     */
    public final int kind;

    public DependencyProvider(RadioKind module, Provider serviceRepository) {
        this.kind = 0;
        this.module = module;
        this.contextProvider = serviceRepository;
    }

    public DependencyProvider(Intrinsics module, Provider context) {
        this.kind = 1;
        this.module = module;
        this.contextProvider = context;
    }

    public DependencyProvider(Navigator module, Provider context) {
        this.kind = 2;
        this.module = module;
        this.contextProvider = context;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: {
                return new TrialEligibilityRepository(contextProvider.get());
            }
            case 1: {
                // The double cast compiles because the provider is declared for ServiceRepository.
                // Kinds 1 and 2 need it to actually supply a Context, or the cast throws
                // ClassCastException.
                Context context = (Context)(Object)contextProvider.get();
                return new DeviceListViewModel(context);
            }
            default: {
                Context context = (Context)(Object)contextProvider.get();
                // The ComponentName pairs the context's package with the RadioService class.
                return new MediaServiceConnection(context, new ComponentName(context, RadioService.class));
            }
        }
    }

    /** The device list view model (kind 1) as the view graph builds it, with its api module. */
    public DependencyProvider(api.ApiModule module, Provider context) {
        // Same kind as the Intrinsics constructor, so both yield a DeviceListViewModel.
        this.kind = 1;
        this.module = module;
        this.contextProvider = context;
    }
}
