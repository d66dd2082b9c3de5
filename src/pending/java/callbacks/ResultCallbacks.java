package callbacks;

public interface ResultCallbacks<T> {
    /**
     * Single-method callback that receives the Outcome of a finished operation.
     */
    interface ResultListener<T> {
        void onResult(Outcome<T> outcome);
    }

}
