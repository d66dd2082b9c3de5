package migration;

/**
 * The strategy to manage migrations between user accounts.
 */
public enum MigrationStrategy {
    /**
     * Skip replaces the source list, Merge keeps it, and Overwrite also re-subscribes the target's
     * list.
     */
    Skip,
    Overwrite,
    Merge
}
