package app.article3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates item layouts with the inflater of the context the given view lives in. */
public final class ViewInflater {
    private ViewInflater() {
    }

    public static View inflate(View owner, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(owner.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
