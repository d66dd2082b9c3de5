package scroll;

/** Follows the scroll position of the article's text. */
public interface ScrollCoordinator {
    void onScrolled(int scrollY);
}
