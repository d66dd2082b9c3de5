/*
 * Single shared instance of a ModelBase subtype, built with a null constructor argument and adding
 * no members.
 */
package app.service;

public final class NoAction extends ModelBase {
    public static final NoAction INSTANCE = new NoAction();

    public NoAction() {
        super(null);
    }
}
