package app.issue;

/**
 * What a radio navigator is currently playing from: a loaded issue (IssueCatalog) or one of the
 * stateless placeholders. The type alone tells the player screen which one it has.
 */
public interface PlaybackInfo {
}
