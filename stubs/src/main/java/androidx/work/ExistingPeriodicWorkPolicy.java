// Stand-in for androidx.work:work-runtime: what to do when unique periodic work of the same name already exists.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    REPLACE,
    KEEP,
    UPDATE,
    CANCEL_AND_REENQUEUE
}
