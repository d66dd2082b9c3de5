/*
 * Republishes each progress value and derives the remaining time from it as durationSeconds minus
 * progress, never below zero.
 */
package playerui;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressObserver<T> implements Observer<Integer> {
    public final PlayerViewModel viewModel;

    public ProgressObserver(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override
    public final void onChanged(Integer num) {
        Intrinsics.checkNotNullExpressionValue(num, "progress");
        int intValue = num.intValue();
        PlayerViewModel playerViewModel = this.viewModel;
        playerViewModel.progress.setValue(Integer.valueOf(intValue));
        int durationSeconds = playerViewModel.durationSeconds;
        // With durationSeconds 125 and progress 130, the result is clamped to 0. Before any
        // duration arrives, remaining is also 0.
        if (durationSeconds != 0) {
            playerViewModel.remaining.setValue(Integer.valueOf(Math.max(0, durationSeconds - intValue)));
        } else {
            playerViewModel.remaining.setValue(0);
        }
    }
}
