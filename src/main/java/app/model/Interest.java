/*
 * Value holder for an interest whose identity is its numeric id alone.
 */
package app.model;




public final class Interest {
    public final String description;
    public final int id;
    public final String imageId;
    public final String name;

    public Interest(int id, String name, String description, String imageId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageId = imageId;
    }

    public boolean equals(Object obj) {
        // Only id is compared, so interests with the same id but a different name or image are
        // equal; hashCode returns id to match.
        return obj != null && (obj instanceof Interest) && this.id == ((Interest) obj).id;
    }

    public int hashCode() {
        return this.id;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Interest(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", imageId=");
        return sb.append(this.imageId).append(")").toString();
    }
}
