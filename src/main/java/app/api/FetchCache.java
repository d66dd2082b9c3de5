package app.api;

/**
 * One book-genre load (GenreViewModel.loadRootGenres): the sub-genre requests of that load
 * (SubGenresLoader, v1/genres/{id}/genres) share it.
 */
public final class FetchCache {
}
