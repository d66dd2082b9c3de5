package app.text;

/** Joins a base URL and the part that follows it (a path or a query string). */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * base + path with exactly one "/" between them when both sides bring one; a null or empty base
     * gives the path alone, a null path the base alone.
     */
    public static String joinUrl(String base, String path) {
        if (base == null || base.isEmpty()) {
            return path;
        }
        if (path == null || path.isEmpty()) {
            return base;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base + path;
    }
}
