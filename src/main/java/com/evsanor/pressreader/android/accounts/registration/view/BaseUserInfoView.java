package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the forms that show and send a user's details: a toolbar over the form, and a listener
 * that hears when the details were saved, when the form changed its height, and when it is closed.
 */
public abstract class BaseUserInfoView extends FrameLayout {

    public interface Listener {
        /** The details were sent and accepted. */
        void onSaved();

        /** The form's content changed (an error shown or hidden): the host lays it out again. */
        void onRefresh();

        /** The form was closed without saving. */
        void close();
    }

    public Listener listener;
    public ViewGroup toolbar;

    protected BaseUserInfoView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ViewGroup getToolbar() {
        return toolbar;
    }
}
