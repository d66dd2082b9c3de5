/*
 * Lists link relations, each with its string value; Unknown carries null, so getValue can return
 * null.
 */
package app.article;

public enum LinkRelation {
    Continuation("continuation"),
    Unknown(null);
    
    private final String value;

    private LinkRelation(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
