package app.channels;

import callbacks.BitmapCallback;

import common.VoidResult;

import lambdas.LambdaBase;

import app.service.Resource;

public final class ResultHandler extends LambdaBase implements BitmapCallback {
    public final ChannelsViewModel viewModel;

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Resource, or the cast throws. It is stored first because
        // updateChannels reads viewModel.channels.
        Resource resource = (Resource) obj;
        this.viewModel.channels = resource;
        ChannelsViewModel.updateChannels(this.viewModel);
        return VoidResult.INSTANCE;
    }

    public ResultHandler(ChannelsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
