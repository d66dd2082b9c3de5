package com.evsanor.pressreader.android.publications.model;

/**
 * How a hub section lays out its publications: a horizontal list (row) or a grid.
 */
public enum Mode {
    List,
    Grid
}
