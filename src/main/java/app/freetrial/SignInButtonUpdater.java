/*
 * Refreshes the sign-in button whenever a Boolean arrives: the value itself is ignored, and each
 * emission looks up sign_in_button under the given view and passes it to the controller's
 * updateSignInButtonState.
 */
package app.freetrial;

import android.view.View;
import android.widget.TextView;

import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class SignInButtonUpdater<T> implements Consumer<Boolean> {
    public final MoreController controller;
    public final View view;

    public SignInButtonUpdater(MoreController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void accept(Boolean t) {
        MoreController moreController = controller;
        // The lookup is repeated on every emission, and the check throws if the view has no
        // sign-in button.
        View findViewById = view.findViewById(R.id.sign_in_button);
        Intrinsics.checkNotNullExpressionValue(findViewById,
                "view.findViewById(R.id.sign_in_button)");
        moreController.updateSignInButtonState((TextView) findViewById);
    }
}
