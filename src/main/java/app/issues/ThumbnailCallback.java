package app.issues;

import io.reactivex.functions.Function;

/**
 * Keeps the account's thumbnail server in the order view model, so the thumbnail item it builds
 * loads from there.
 */
public final class ThumbnailCallback implements Function<String, String> {
    public final OrderViewModel viewModel;

    public ThumbnailCallback(OrderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String apply(String baseUrl) {
        viewModel.thumbnailBaseUrl = baseUrl;
        return baseUrl;
    }
}
