/*
 * Handles a failure of the navigator's issue event stream by marking the view model as failed and
 * republishing the playlist from the current content's sections.
 */
package playerui;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import io.reactivex.functions.Consumer;
import app.issue.IssueSection;
import app.issue2.BaseNavigator;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public final ItemChangeConsumer handler;

    public ErrorConsumer(ItemChangeConsumer itemChangeConsumer) {
        this.handler = itemChangeConsumer;
    }

    @Override
    public final void accept(Throwable error) {
        this.handler.viewModel.failed.setValue(Boolean.TRUE);
        MutableLiveData<List<IssueSection>> playlist = this.handler.viewModel.playlist;
        BaseNavigator baseNavigator = this.handler.viewModel.content;
        // With no content loaded, the playlist is set to null rather than left at its old value.
        playlist.setValue(baseNavigator != null ? baseNavigator.getSections() : null);
    }
}
