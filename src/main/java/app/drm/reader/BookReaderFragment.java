/*
 * Shows the result of opening a licensed book as plain text. onCreateView reads the license from
 * the arguments, gets a BookViewModel through a factory that passes the license in, and observes
 * its book live data. A success shows the book file's name, a failure its message, and other
 * resource states leave the text as it is.
 */
package app.drm.reader;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;

import app.catalog4.BookViewModel;
import app.model2.SerializableMarker;
import app.newsfeed.BaseController;
import app.service.Resource;

/**
 * Opens a licensed book: the license comes in the arguments under "LICENSE" (LicenseResultHandler puts it
 * there); BookViewModel reads the archive and its encryption map, and this screen tells what it got.
 */
public final class BookReaderFragment extends BaseController {

    /**
     * Assigned in onCreateView; null until a view has been created.
     */
    public BookViewModel bookViewModel;

    public BookReaderFragment(Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        final Application application = getActivity().getApplication();
        // A missing "LICENSE" entry reaches BookViewModel as null; an entry of another type fails
        // this cast.
        final SerializableMarker license = (SerializableMarker) getArgs().getSerializable("LICENSE");
        // Ignores modelClass and always builds a BookViewModel with this license, so it must only
        // be asked for BookViewModel.
        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new BookViewModel(application, license);
            }
        };
        // Keyed on the fragment's ViewModelStore, so a view created again gets the stored view
        // model and the factory runs only when none is stored.
        bookViewModel = new ViewModelProvider(getViewModelStore(), factory).get(BookViewModel.class);
        final TextView view = new TextView(inflater.getContext());
        // Bound to the view lifecycle, so updates stop when this view is destroyed.
        bookViewModel.bookLiveData.observe(getViewLifecycleOwner(), resource -> {
            if (resource instanceof Resource.Success) {
                // The success value is a triple of license, file and method map; only the file,
                // its second element, is shown.
                File file = ((Resource.Success<kotlin.Triple<SerializableMarker, File, app.xml.MethodMap>>) resource).getValue().getSecond();
                view.setText(file.getName());
            } else if (resource instanceof Resource.Failure) {
                view.setText(((Resource.Failure<?>) resource).getMessage());
            }
        });
        return view;
    }
}
