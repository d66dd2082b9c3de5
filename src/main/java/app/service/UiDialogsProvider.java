/*
 * javax.inject Provider whose get() returns a new UiDialogs on every call; SingletonHolder keeps
 * one shared provider instance.
 */
package app.service;

import javax.inject.Provider;

public final class UiDialogsProvider implements Provider {

    public static final class SingletonHolder {
        public static final UiDialogsProvider INSTANCE = new UiDialogsProvider();
    }

    @Override
    public Object get() {
        return new UiDialogs();
    }
}
