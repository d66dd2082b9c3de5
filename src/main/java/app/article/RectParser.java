package app.article;

import android.graphics.Rect;

/**
 * A region on a page: left, top, width and height in page units, read from the text
 * "left top width height" (the page and article XML form).
 */
public class RectParser {
    public int left;
    public int top;
    public int width;
    public int height;

    public RectParser(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /** Returns null when the text is not four whole numbers separated by blanks or commas. */
    public static RectParser parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("[\\s,]+");
        if (parts.length != 4) {
            return null;
        }
        try {
            return new RectParser(Math.round(Float.parseFloat(parts[0])), Math.round(Float.parseFloat(parts[1])),
                    Math.round(Float.parseFloat(parts[2])), Math.round(Float.parseFloat(parts[3])));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Rect toRect() {
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RectParser)) return false;
        RectParser r = (RectParser) o;
        return left == r.left && top == r.top && width == r.width && height == r.height;
    }

    @Override
    public int hashCode() {
        return ((left * 31 + top) * 31 + width) * 31 + height;
    }
}
