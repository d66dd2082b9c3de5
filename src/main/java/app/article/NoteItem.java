package app.article;

/**
 * One note attached to an article (Article.notesList). Only the element type is used: nothing in
 * the app reads a note's contents, so it carries no members.
 */
public final class NoteItem {
}
