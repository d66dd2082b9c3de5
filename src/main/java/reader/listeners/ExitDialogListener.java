/*
 * Dialog button handler that leaves the document reader. It cancels the dialog, requests that the
 * activity finish, and then posts a LibraryItemHolder event carrying the activity's current item
 * on the app event bus.
 */
package reader.listeners;

import android.content.DialogInterface;

import app.bus.EventBus;
import app.events.LibraryItemHolder;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

    public final DocumentReaderActivity activity;

    public ExitDialogListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.cancel();
        activity.finish();
        // finish() only requests teardown, so the activity object can still be read afterwards to
        // build the event.
        EventBus bus = EventBus.INSTANCE;
        LibraryItemHolder event = new LibraryItemHolder(DocumentReaderActivity.getItem(activity));
        bus.post(event);
    }
}
