/*
 * Receives each debounced search query on the main thread and stores it in queryLiveData, which
 * drives GenreViewModel's paged book list.
 */
package app.catalog4;

public final class GenreQueryConsumer<T> implements io.reactivex.functions.Consumer {

    public final GenreViewModel viewModel;

    public GenreQueryConsumer(GenreViewModel genreViewModel) {
        this.viewModel = genreViewModel;
    }

    @Override
    public void accept(Object o) {
        String str = (String) o;
        this.viewModel.queryLiveData.setValue(str);
    }
}
