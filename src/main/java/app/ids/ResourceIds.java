/*
 * Holds shared static arrays of integer identifiers, one array per field name; each access returns
 * the same array instance.
 */
package app.ids;

public final class ResourceIds {
    public static final int[] toolbarIds = {2130969122, 2130969655};
    public static final int[] dialogIds = {2130968691};
    public static final int[] listItemIds = {2130969776};
    public static final int[] menuIds = {2130969129, 2130969171, 2130969205, 2130969409};
    public static final int[] tabIds = {2130968715, 2130968716, 2130968717};
    public static final int[] buttonIds = {2130968796};
    public static final int[] iconIds = {2130969784};
}
