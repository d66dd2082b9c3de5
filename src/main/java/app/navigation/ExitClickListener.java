/*
 * Click listener kept as a single shared instance: each click posts a new
 * ReaderActivity.SettingsChangedEvent on the global EventBus and ignores the clicked view.
 */
package app.navigation;

import android.view.View;

import app.newspaper.ReaderActivity;

import app.bus.EventBus;

public final class ExitClickListener implements View.OnClickListener {
    public static final ExitClickListener INSTANCE = new ExitClickListener();

    @Override
    public final void onClick(final View view) {
        final EventBus eventBus = EventBus.INSTANCE;
        final ReaderActivity.SettingsChangedEvent settingsChangedEvent = new ReaderActivity.SettingsChangedEvent();
        eventBus.post(settingsChangedEvent);
    }
}
