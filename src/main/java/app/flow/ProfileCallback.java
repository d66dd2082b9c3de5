/*
 * Handles each value of a single-value stream for a ProfileView, with mode choosing how. Mode 0
 * takes a String and only requires the view to be non-null. Any other mode takes a Throwable,
 * turns the view's loading state off and prints the stack trace.
 */
package app.flow;

import io.reactivex.functions.Consumer;

import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

import java.util.Objects;

public final class ProfileCallback implements Consumer {
    public final int mode;
    public final ProfileView view;

    public ProfileCallback(ProfileView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        switch (this.mode) {
            // Listed first, but Java still sends mode 0 to its own case, so only other modes reach
            // this one.
            default: {
                ProfileView profileView = this.view;
                Throwable throwable = (Throwable) object;
                int defaultMode = ProfileView.DEFAULT_MODE;
                profileView.setLoading(false);
                throwable.printStackTrace();
                break;
            }
            case 0: {
                ProfileView profileView = this.view;
                String string = (String) object;
                int defaultMode = ProfileView.DEFAULT_MODE;
                Objects.requireNonNull(profileView);
            }
        }
    }
}
