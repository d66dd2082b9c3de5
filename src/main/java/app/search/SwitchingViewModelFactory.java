/*
 * ViewModel factory that builds one of two view models from the same application, argument Bundle
 * and Conductor router. The choice depends on the variant fixed at construction.
 */
package app.search;

import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchingViewModelFactory extends androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory {
    // 0 creates the details view model, any other value the filtered publications view model
    public final int variant;
    public final Application application;
    public final Bundle arguments;
    public final com.bluelinelabs.conductor.Router router;

    public SwitchingViewModelFactory(Application application, Bundle bundle, com.bluelinelabs.conductor.Router router, int variant) {
        super(application);
        this.variant = variant;
        this.application = application;
        this.arguments = bundle;
        this.router = router;
    }

    @Override
    public androidx.lifecycle.ViewModel create(Class modelClass) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                return new PublicationDetailsViewModel(this.application, this.arguments, this.router);
            default:
                Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                return new FilteredPublicationsViewModel(this.application, this.arguments, this.router);
        }
    }
}
