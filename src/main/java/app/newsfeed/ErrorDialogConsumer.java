/*
 * Shows an error alert over the given activity for each item an Rx stream delivers. The alert is
 * titled with the error dialog string and uses the throwable's message as its body.
 */
package app.newsfeed;

import android.app.Activity;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class ErrorDialogConsumer<T> implements Consumer {
	public final Activity activity;

	@Override
	public void accept(Object o) {
		// Every delivered item must be a Throwable; any other type fails this cast with
		// ClassCastException.
		Throwable t = (Throwable) o;
		AppComponent2 service = AppComponent2.getInstance();
		Intrinsics.checkNotNullExpressionValue(
				service,
				"ServiceLocator.getInstance()"
		);
		service.getUserSessionProvider().createAlertDialog(
				activity,
				activity.getString(R.string.error_dialog_title),
				t.getMessage()
		).show();
	}

	public ErrorDialogConsumer(Activity activity) {
		this.activity = activity;
	}
}
