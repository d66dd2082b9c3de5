package sections;

/**
 * A home feed section that is a user collection: the collection's number (from the section id
 * "c_<number>") and the section's title.
 */
public final class SectionKey {
    public final long id;
    public final String title;

    public SectionKey(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
