// Stand-in for androidx.lifecycle:lifecycle-viewmodel: base class of view models kept in a ViewModelStore.
package androidx.lifecycle;

public abstract class ViewModel {
    public ViewModel() {
    }

    // Protected in the library; the app's subclasses override it as public and inlined store code calls it from outside.
    public void onCleared() {
    }
}
