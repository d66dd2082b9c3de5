package app.newsfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The root of the dialog router once the start-up screens are closed (StateObserver): an empty
 * layer over the main screen that neither takes touches nor handles back, so both reach the main
 * router until a dialog is pushed above it.
 */
public final class DialogRootController extends BaseController {

    public DialogRootController() {
        super((Bundle) null);
    }

    public DialogRootController(@Nullable Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        FrameLayout view = new FrameLayout(container.getContext());
        view.setClickable(false);
        view.setFocusable(false);
        return view;
    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
