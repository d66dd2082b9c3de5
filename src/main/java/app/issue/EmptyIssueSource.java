/*
 * An empty PlaybackInfo with no state of its own.
 */
package app.issue;

public final class EmptyIssueSource implements PlaybackInfo {
}
