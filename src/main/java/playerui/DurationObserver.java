/*
 * Divides each duration value by 1000 and stores the result in two places: the view model's
 * durationSeconds field and its duration LiveData.
 */
package playerui;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DurationObserver<T> implements Observer<Integer> {
    public final PlayerViewModel viewModel;

    public DurationObserver(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override
    public final void onChanged(Integer num) {
        Intrinsics.checkNotNullExpressionValue(num, "duration");
        int intValue = num.intValue();
        PlayerViewModel playerViewModel = this.viewModel;
        Objects.requireNonNull(playerViewModel);
        // Integer division truncates, so 125999 becomes 125. ProgressObserver reads this field to
        // compute the remaining time.
        playerViewModel.durationSeconds = intValue / 1000;
        playerViewModel.duration.setValue(Integer.valueOf(intValue / 1000));
    }
}
