/*
 * Kotlin one-argument callback for the followed-sources request. It stores the delivered Resource
 * as the view model's channels and re-runs updateChannels. The argument must be a Resource, or the
 * cast throws.
 */
package app.channels;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import app.service.Resource;

public final class ResultHandler extends Lambda implements Function1 {
    public final ChannelsViewModel viewModel;

    @Override
    public Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        this.viewModel.channels = resource;
        ChannelsViewModel.updateChannels(this.viewModel);
        return Unit.INSTANCE;
    }

    public ResultHandler(ChannelsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
