package com.evsanor.pressreader.android.core.catalog.bundles;

/**
 * State of a bundle the user holds, as get-active-user-bundles names it in the bundle's
 * "status-name" attribute (BundleParser2 reads it with valueOf, so the constant names are the
 * server's words). Only an Active bundle gives access to its titles.
 */
public enum BundleStatus {
    Active,
    Cancelled
}
