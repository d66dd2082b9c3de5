package app.newsfeed;

import android.app.Activity;

import com.evsanor.lnc.android.R;

import app.di.ServiceLocator;
import app.api.o1_2;
import ol.e_2;

/**
 * Shows an alert titled from resources with the throwable's message as the body. The input must be
 * a Throwable or the cast throws.
 */
public final class ErrorDialogConsumer<T> implements e_2 {
	public final Activity activity;

	@Override
	public void accept(Object o) {
		Throwable t = (Throwable) o;
		ServiceLocator service = ServiceLocator.getInstance();
		o1_2.d(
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
