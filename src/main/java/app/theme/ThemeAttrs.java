/*
 * Holds two style attribute id arrays: one empty and one with two entries.
 */
package app.theme;

public final class ThemeAttrs {
    public static final int[] emptyStyleAttrs = new int[]{};
    public static final int[] styleAttrs = new int[]{2130969141, 2130969655};
}
