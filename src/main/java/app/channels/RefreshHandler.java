/*
 * Kotlin one-argument callback that ignores its argument and makes the ChannelsViewModel re-merge
 * its states, so a finished catalog load refreshes the channel list.
 */
package app.channels;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class RefreshHandler extends Lambda implements Function1 {
    public final ChannelsViewModel viewModel;

    @Override
    public Object invoke(Object obj) {
        ChannelsViewModel.updateChannels(this.viewModel);
        return Unit.INSTANCE;
    }

    public RefreshHandler(ChannelsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
