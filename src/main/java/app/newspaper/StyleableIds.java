/*
 * Static arrays of attribute resource ids, grouped by the view each set serves, in the int-array
 * form that Android's obtainStyledAttributes takes. A position in an array selects one attribute
 * of that set. Changing an array's order changes which index refers to which attribute.
 */
package app.newspaper;

public final class StyleableIds {
    public static final int[] SMART_FLOW_ATTRS = {2130969449};
    public static final int[] PAGE_VIEW_ATTRS = {2130968694, 2130968972, 2130969310};
    public static final int[] BADGE_ATTRS = {2130969170};
    public static final int[] FRAME_ATTRS = {2130969404, 2130969655};
    public static final int[] TAB_ATTRS = {2130969547};
    public static final int[] CARD_ATTRS = {2130968693, 2130968697, 2130968933, 2130969508};
    public static final int[] RECYCLER_ATTRS = {2130968622, 2130968630, 2130968655, 2130968657, 2130968659, 2130968660, 2130968661, 2130968671, 2130969106, 2130969123, 2130969130, 2130969132, 2130969151, 2130969562, 2130969597, 2130969656, 2130969685};
    public static final int[] SEEKBAR_ATTRS = {2130968882, 2130968883, 2130969421};
    public static final int[] TOOLBAR_ATTRS = {2130969139, 2130969288, 2130969346, 2130969403, 2130969648, 2130969649, 2130969650, 2130969787};
}
