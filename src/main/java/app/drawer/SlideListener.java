package app.drawer;

/**
 * Who is told about the reader's side drawer (the DrawerSlideHandler of a NewspaperView keeps it beside its own
 * opened state and last slide offset). It declares no event of its own: the handler reports nothing to it.
 */
public interface SlideListener {
}
