/*
 * Builds the view model for the books list: whatever class is requested, create always returns a
 * GenreViewModel made from the stored application and filter id, with true as its third argument.
 */
package app.publications;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.catalog4.GenreViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class BooksViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final Application application;
    public final Integer filterId;

    /**
     * The first application is stored for create, while the third is what the base factory
     * receives; the list controller passes the same Application for both.
     */
    public BooksViewModelFactory(Application application, Integer filterId, Application application3) {
        super(application3);
        this.application = application;
        this.filterId = filterId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Application application = this.application;
        Intrinsics.checkNotNullExpressionValue(application, "application");
        return (T) new GenreViewModel(application, filterId, true);
    }
}
