/*
 * A LiveData observer that passes each Resource it receives to the shared ViewHelpers binding, so
 * the loading status view follows the current load state.
 */
package app.publications;

import androidx.lifecycle.Observer;

import app.messages.ViewHelpers;
import app.service.Resource;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingStatusObserver2<T> implements Observer<Resource> {
    public final LoadingStatusView statusView;

    public LoadingStatusObserver2(LoadingStatusView loadingStatusView) {
        this.statusView = loadingStatusView;
    }

    @Override
    public final void onChanged(Resource resource) {
        Intrinsics.checkNotNullExpressionValue(resource, "it");
        ViewHelpers.bindLoadingStatusWithDefaults$default(resource, this.statusView, null, 2);
    }
}
