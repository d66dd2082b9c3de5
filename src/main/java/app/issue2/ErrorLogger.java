/*
 * Prints the stack trace of a failed thumbnail load; the navigator argument is not stored.
 */
package app.issue2;

public class ErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public ErrorLogger(BaseNavigator baseNavigator) {
    }

    @Override
    public void accept(Throwable th) throws Exception {
        th.printStackTrace();
    }
}
