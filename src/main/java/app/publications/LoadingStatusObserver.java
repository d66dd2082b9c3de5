/*
 * Binds each loading resource the observer receives to the given status view through the default
 * binding helper.
 */
package app.publications;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ViewHelpers;
import app.service.Resource;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class LoadingStatusObserver<T> implements Observer<Resource> {
    public final LoadingStatusView statusView;

    public LoadingStatusObserver(LoadingStatusView loadingStatusView) {
        this.statusView = loadingStatusView;
    }

    @Override
    public void onChanged(Resource it) {
        // A null resource fails this check with an exception instead of reaching the binder.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        ViewHelpers.bindLoadingStatusWithDefaults$default(it, this.statusView, null, 2);
    }
}
