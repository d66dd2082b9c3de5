package app.publications;

import android.view.View;
import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonVisibilityObserver implements androidx.lifecycle.Observer<Boolean> {

    public final PublicationDetailsFragment viewController;

    public ButtonVisibilityObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.viewController = publicationDetailsFragment;
    }

    @Override
    public void onChanged(Boolean bool) {
        Button button = this.viewController.followButton;
        if (button != null) {
            Intrinsics.checkNotNullExpressionValue(bool, "isVisible");
            // False uses INVISIBLE, so the button keeps its space and the layout does not
            // shift. A null value is rejected above.
            button.setVisibility(bool.booleanValue() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
