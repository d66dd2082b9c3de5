package app.freetrial;

import android.view.View;

import app.api.o1_2;

public final class VisibilityConsumer<T> implements ol.e_2 {
    public final View view;

    public VisibilityConsumer(View view) {
        this.view = view;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        View view = this.view;
        o1_2.d(bool, "it");
        // True gives VISIBLE; false gives GONE, which also frees the view's layout space.
        view.setVisibility(bool.booleanValue() ? 0 : 8);
    }
}
