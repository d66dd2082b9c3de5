package pageset.models;

/**
 * Posted on the app event bus when the pages picked for a page set change (or the page picker
 * loads another issue); listeners read the selection from its owner.
 */
public final class PageSelectionChangedEvent {
}
