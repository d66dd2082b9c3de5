/*
 * Rx error Consumer that turns a failure into a Failure resource on the owner's interestsResult.
 * It keeps the payload of the value already there, so earlier data stays available next to the
 * error message.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.newspaper.CommonExtensionsKt;
import io.reactivex.functions.Consumer;
import app.service.Resource;

import com.evsanor.lnc.android.R;
import app.search2.SearchViewModel;

public final class ErrorConsumer<T> implements Consumer {
    public final SearchViewModel owner;

    public ErrorConsumer(SearchViewModel viewModelWithListeners) {
        this.owner = viewModelWithListeners;
    }

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
        androidx.lifecycle.MutableLiveData interestsResult = this.owner.interestsResult;
        Object current = interestsResult.getValue();
        // interestsResult must already hold a value, or this throws.
        Intrinsics.checkNotNull(current);
        String message = CommonExtensionsKt.getAppString(this.owner, R.string.error_contacting_server);
        Object latest = this.owner.interestsResult.getValue();
        Intrinsics.checkNotNull(latest);
        Object value = ((Resource) latest).getValue();
        Intrinsics.checkNotNullParameter(message, "message");
        // Because this uses setValue, the consumer must run on the main thread.
        interestsResult.setValue(new Resource.Failure<>(message, true, value, false));
    }
}
