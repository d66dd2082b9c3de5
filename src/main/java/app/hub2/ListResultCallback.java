/*
 * Kotlin one-argument function that casts its input to a Resource, passes it to the view model's
 * onNewspapersLoaded, and returns Unit.
 */
package app.hub2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.service.Resource;

public final class ListResultCallback extends Lambda implements Function1 {
    public final HubViewModel viewModel;

    @Override
    public Object invoke(Object value) {
        Resource resource = (Resource) value;
        viewModel.onNewspapersLoaded(resource);
        return Unit.INSTANCE;
    }

    public ListResultCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
