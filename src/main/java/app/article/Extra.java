package app.article;

/**
 * A classification tag of an article ("Classification.Tags": Id, DisplayName, Weight). A tapped tag
 * opens as a home feed section.
 */
public class Extra {
    public final int id;
    public final String name;
    public final double weight;

    public Extra(int id, String name, double weight) {
        this.id = id;
        this.name = name;
        this.weight = weight;
    }
}
