package images;

/**
 * The image server an article view hands out for pictures it shows or uploads (see
 * app.article4.ArticleView.getImageServer()); a view that uses none returns null.
 */
public interface ImageServer {
}
