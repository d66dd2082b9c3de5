/*
 * Receives the settings-change events that ReaderActivity.onCreate subscribes to on the main
 * thread, and re-applies the activity's light or dark theme.
 */
package app.newspaper;

import io.reactivex.functions.Consumer;

final class SettingsChangedHandler implements Consumer<ReaderActivity.SettingsChangedEvent> {
    
    private final ReaderActivity activity;
    
    SettingsChangedHandler(ReaderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void accept(ReaderActivity.SettingsChangedEvent event) {
        activity.applyTheme();
    }
}
