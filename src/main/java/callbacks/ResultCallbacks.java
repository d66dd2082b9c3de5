/*
 * Callback type that receives a finished Play Services Task with its outcome.
 */
package callbacks;

import com.google.android.gms.tasks.Task;

public interface ResultCallbacks<T> {
    interface ResultListener<T> {
        void onResult(Task<T> outcome);
    }

}
