/*
 * Receives issue events on the main thread and stores each one as the view model's playback info.
 * It then republishes the playlist from the current content's sections, or null when no content is
 * loaded.
 */
package playerui;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import io.reactivex.functions.Consumer;
import app.issue.IssueSection;
import app.issue.PlaybackInfo;
import app.issue2.BaseNavigator;

public final class PlaybackInfoConsumer<T> implements Consumer<PlaybackInfo> {
    public final ItemChangeConsumer handler;

    public PlaybackInfoConsumer(ItemChangeConsumer itemChangeConsumer) {
        this.handler = itemChangeConsumer;
    }

    @Override
    public final void accept(PlaybackInfo playbackInfo) {
        this.handler.viewModel.playbackInfo.setValue(playbackInfo);
        MutableLiveData<List<IssueSection>> playlist = this.handler.viewModel.playlist;
        BaseNavigator baseNavigator = this.handler.viewModel.content;
        playlist.setValue(baseNavigator != null ? baseNavigator.getSections() : null);
    }
}
