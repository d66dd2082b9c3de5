// Stand-in for androidx.lifecycle:lifecycle-viewmodel: something that owns a ViewModelStore.
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
