package com.evsanor.pressreader.android.localstore;

/**
 * How an issues list shows its items: as a grid of covers or as a list.
 */
public enum DisplayMode {
    Grid,
    List
}
