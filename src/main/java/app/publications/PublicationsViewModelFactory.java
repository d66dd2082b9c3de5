/*
 * Builds a genre view model for the given collection id, whatever class is requested.
 */
package app.publications;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;
import app.catalog4.GenreViewModel;

public final class PublicationsViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;

    public final Integer collectionId;

    /**
     * The first application is the one handed to the view model; the second goes only to the base
     * factory.
     */
    public PublicationsViewModelFactory(Application application, Integer num, Application application2) {
        super(application2);
        this.application = application;
        this.collectionId = num;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Application application = this.application;
        Intrinsics.checkNotNullExpressionValue(application, "application");
        // The third argument is always false here, and a null collection id is passed through as
        // it is.
        return (T) new GenreViewModel(application, this.collectionId, false);
    }
}
