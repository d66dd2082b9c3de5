// Stand-in for androidx.lifecycle:lifecycle-livedata-core: callback that receives LiveData values.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
