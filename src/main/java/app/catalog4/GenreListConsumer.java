/*
 * Stores each genre group emitted by the root-genre pipeline in GenreViewModel.genresLiveData;
 * setValue needs the main thread, which that pipeline's observeOn provides.
 */
package app.catalog4;

import java.util.List;

public final class GenreListConsumer<T> implements io.reactivex.functions.Consumer {

    public final GenreViewModel viewModel;

    public GenreListConsumer(GenreViewModel genreViewModel) {
        this.viewModel = genreViewModel;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        this.viewModel.genresLiveData.setValue(list);
    }
}
