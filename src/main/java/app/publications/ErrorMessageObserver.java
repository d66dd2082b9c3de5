/*
 * Shows each non-empty error message from the search view model once as a long toast, then clears
 * it.
 */
package app.publications;

import android.widget.Toast;

import androidx.lifecycle.Observer;

public final class ErrorMessageObserver<T> implements Observer {
    public final SearchController fragment;

    public ErrorMessageObserver(SearchController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        boolean z = true;
        if (str != null) {
            if (str.length() != 0) {
                z = false;
            }
            if (!z) {
                Toast.makeText(this.fragment.getActivity(), str, Toast.LENGTH_LONG).show();
                // Setting the message back to null means that a later delivery of the same value,
                // such as to a new observer, fails the null check and shows no second toast.
                SearchController.getViewModel(this.fragment).getErrorMessageResource().setValue(null);
            }
        }
    }
}
