package app.article;

/**
 * One entry of an article's extras (Article.extrasList). Only the element type is used: nothing in
 * the app reads an entry's contents, so it carries no members.
 */
public final class ExtraItem {
}
