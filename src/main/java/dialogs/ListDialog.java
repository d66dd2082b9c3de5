/*
 * Shows a picker once its entries arrive: show() subscribes to the items source, and the list it
 * emits becomes, on the main thread, an alert dialog whose row taps reach the listener.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

/**
 * A dialog that picks one entry of a list loaded when it opens; its load is ended when it closes
 * (the dismiss listener clears {@link #subscriptions}).
 */
public class ListDialog {
    public final Context context;
    public final String title;
    public final Single<List<String>> items;
    /**
     * Receives the alert dialog and the index of the tapped entry in the loaded list.
     */
    public final DialogInterface.OnClickListener listener;
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    public ListDialog(Context context, String title, Single<List<String>> items, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.title = title;
        this.items = items;
        this.listener = listener;
    }

    public void show() {
        // Only the delivery is moved to the main thread; where the load runs is up to the items
        // source. If the source fails, no dialog is built.
        subscriptions.add(items.observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(list.toArray(new String[0]), listener)
                    .create();
            dialog.setOnDismissListener(new app.articledetails.DismissHandler(this));
            dialog.show();
        }, Functions.ON_ERROR_MISSING));
    }
}
