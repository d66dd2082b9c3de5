package text;

/**
 * A text value of a publication's metadata (title, subtitle, a contributor's or subject's name, a
 * link's languages): either one value for every language (NonLocalized) or one value per language
 * (Localized). The two kinds are its only subclasses.
 */
public abstract class Text {
}
