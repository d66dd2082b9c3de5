// Stand-in for androidx.lifecycle:lifecycle-viewmodel: map of view models by key, cleared with its owner.
package androidx.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    // Private in the library; the app's inlined ViewModelProvider.get code reads it directly.
    public final HashMap<String, ViewModel> mMap = new HashMap<>();

    public final void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = mMap.put(key, viewModel);
        if (oldViewModel != null) oldViewModel.onCleared();
    }

    public final ViewModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        for (ViewModel vm : mMap.values()) vm.onCleared();
        mMap.clear();
    }
}
