package app.data;

/**
 * The reader screen's article store: one instance for the app, handed out by the graph
 * (ProviderGraph.preferencesProvider, the dependency-free binding the first-commit graph names
 * "preferences") and kept by app.reader.ReaderPresenter for its session. Nothing reads a member of
 * it yet.
 */
public final class ArticleRepository {
}
