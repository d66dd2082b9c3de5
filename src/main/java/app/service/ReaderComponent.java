/*
 * Abstract base for reader UI pieces. It holds a context, a title and three public callbacks of
 * the same no-argument onResult shape, which start out null.
 */
package app.service;

import android.content.Context;

public abstract class ReaderComponent {
    public final Context context;
    public FinishListener shownListener;
    public DismissListener doneListener;
    public ActionListener cancelListener;
    public String title;

    public ReaderComponent(final Context context) {
        this.context = context;
    }

    public interface FinishListener {
        void onResult();
    }

    public interface DismissListener {
        void onResult();
    }

    public interface ActionListener {
        void onResult();
    }
}
