package app.service;

import app.inject.InstanceProvider;

public final class UiDialogsProvider implements InstanceProvider {

    public static final class SingletonHolder {
        public static final UiDialogsProvider INSTANCE = new UiDialogsProvider();
    }

    /**
     * Each call returns a new UiDialogs. Only the provider itself is shared.
     */
    @Override
    public Object get() {
        return new UiDialogs();
    }
}
