/*
 * Handles the outcome of a license request in the (value, error) form of an Rx BiConsumer. A
 * license opens BookReaderFragment by pushing it on the Conductor router, and an error shows its
 * message in an AlertDialog.
 */
package app.catalog4;

import android.app.AlertDialog;
import android.os.Bundle;

import app.drm.reader.BookReaderFragment;
import app.model2.SerializableMarker;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import kotlin.jvm.internal.Intrinsics;

public final class LicenseResultHandler<T1, T2> implements io.reactivex.functions.BiConsumer {
    public final LicenseViewModel viewModel;
    public final Router router;

    public LicenseResultHandler(LicenseViewModel licenseViewModel, Router router) {
        this.viewModel = licenseViewModel;
        this.router = router;
    }

    @Override
    public void accept(Object o, Object o1) {
        SerializableMarker serializableMarker = (SerializableMarker) o;
        Throwable th = (Throwable) o1;
        LicenseViewModel licenseViewModel = this.viewModel;
        if (serializableMarker != null) {
            Router router = this.router;
            Bundle bundle = new Bundle();
            // The license reaches BookReaderFragment in its arguments bundle under the "LICENSE"
            // key.
            bundle.putSerializable("LICENSE", serializableMarker);
            BookReaderFragment controller = new BookReaderFragment(bundle);
            Intrinsics.checkNotNullParameter(controller, "controller");
            router.pushController(RouterTransaction.with(controller));
        }
        // This is checked apart from the license, so if both were non-null the reader would open
        // and the dialog would show as well.
        if (th != null) {
            new AlertDialog.Builder(licenseViewModel.getApplication()).setMessage(th.getMessage()).show();
        }
    }
}
