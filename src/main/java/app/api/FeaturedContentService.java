package app.api;

/**
 * The featured-content cache FeaturedContentManager creates (its `cache` field); nothing in the
 * app reads from it, so it carries no members.
 */
public final class FeaturedContentService {
}
