package util;

/**
 * The row picked in a spinner, shared between the spinner's adapter (which marks the row) and
 * its selection listener (which records the pick). -1 until something is picked.
 */
public final class SelectionState {
    public int position = -1;
}
