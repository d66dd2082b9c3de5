package com.evsanor.pressreader.android.localstore;

/**
 * How the publications list lays out its items: a grid, a vertical list, or a single horizontal row.
 */
public enum ViewMode {
    Grid,
    List,
    Horizontal
}
