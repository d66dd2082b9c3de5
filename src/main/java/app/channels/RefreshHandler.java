package app.channels;

import callbacks.BitmapCallback;

import common.VoidResult;

import lambdas.LambdaBase;

public final class RefreshHandler extends LambdaBase implements BitmapCallback {
    public final ChannelsViewModel viewModel;

    /**
     * Ignores its argument and only rebuilds the items from the view model's current state.
     */
    @Override
    public Object invoke(Object obj) {
        ChannelsViewModel.updateChannels(this.viewModel);
        return VoidResult.INSTANCE;
    }

    public RefreshHandler(ChannelsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
