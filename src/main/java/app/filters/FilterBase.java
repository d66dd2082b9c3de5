package app.filters;

/**
 * A filter picked on the publications home (country, language, region, category, genre, ...).
 * The home screen publishes the picked filter and navigates to the matching list.
 */
public abstract class FilterBase {
}
