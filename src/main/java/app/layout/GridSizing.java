package app.layout;

/**
 * Cell width of the publication grids: the width left inside the list's padding is shared by the
 * columns, each keeping one spacing beside it (the lists take one spacing off their end padding).
 */
public final class GridSizing {
    private GridSizing() {
    }

    /**
     * @param spacing        gap kept beside each column, in px
     * @param columnCount    columns sharing the width
     * @param availableWidth width inside the list's padding, in px
     * @param visibleColumns columns one screen width shows
     * @return the width of one cell, in px (never negative)
     */
    public static int columnWidth(int spacing, int columnCount, int availableWidth, int visibleColumns) {
        int columns = Math.max(1, columnCount);
        int visible = Math.max(1, visibleColumns);
        return Math.max(0, (availableWidth - spacing * Math.min(columns, visible)) / visible);
    }
}
