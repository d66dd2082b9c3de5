package app.ui;

import android.view.View;

/**
 * A click listener whose subclasses say what a tap does in handleClick (article cards and their
 * menu buttons).
 */
public abstract class ClickHandler implements View.OnClickListener {

    public ClickHandler() {
    }

    public abstract void handleClick(View v);

    @Override
    public void onClick(View v) {
        handleClick(v);
    }
}
