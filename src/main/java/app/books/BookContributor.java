/*
 * Links a contributor role, typed as BookPublisher, to a BookEntity; toString, hashCode and equals
 * use exactly these two fields.
 */
package app.books;

import kotlin.jvm.internal.Intrinsics;

public final class BookContributor {

    public final BookPublisher role = null;

    public final BookEntity entity = null;

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("BookContributor(").append("role=").append(this.role);
        append.append(", entity=").append(this.entity);
        append.append(")");
        return append.toString();
    }

    @Override
    public int hashCode() {
        BookPublisher bookPublisher = role;
        int hashCode = (bookPublisher != null ? bookPublisher.hashCode() : 0) * 31;
        BookEntity bookEntity = entity;
        // Gives role's hash times 31 plus entity's hash, with null counting as 0, so the result is
        // 0 when both are null.
        return hashCode + (bookEntity != null ? bookEntity.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {

        if (this != obj) {
            if (obj instanceof BookContributor) {
                BookContributor bookContributor = (BookContributor) obj;
                // Two contributors are equal when role and entity are each equal or both null.
                return Intrinsics.areEqual(this.role, bookContributor.role) && Intrinsics.areEqual(this.entity, bookContributor.entity);
            }
            return false;
        }
        return true;
    }
}
