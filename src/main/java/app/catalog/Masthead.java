package app.catalog;

/**
 * The masthead images of a publication (catalog/publications/{cid}/mastheads): image ids of the
 * colour and the white masthead, and their size. Read with Gson.
 */
public class Masthead {
    public String colorImageId;
    public String whiteImageId;
    public int width;
    public int height;
}
