package formats;

/**
 * Readers of number values in server replies (XML attributes, price texts), with a fallback for a missing or
 * malformed value.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /**
     * The number in the text, or the fallback when the text is null, empty or no number.
     */
    public static double parseDouble(String text, double fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The whole number in the text, or the fallback when the text is null, empty or no whole number.
     */
    public static int parseIntOrDefault(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
