/*
 * Describes a genre by numeric id, slug and name, as listed in Book.genres. toString, equals and
 * hashCode are value-based and cover all three fields.
 */
package app.books;

import kotlin.jvm.internal.Intrinsics;

public final class BookGenre {

    public final Integer id = null;

    public final String slug = null;

    public final String name = null;

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("BookGenre(").append("id=").append(this.id);
        append.append(", slug=").append(this.slug);
        append.append(", name=").append(this.name);
        append.append(")");
        return append.toString();
    }

    @Override
    public int hashCode() {
        // For example, id 1 with slug and name null: 1 times 31 is 31, times 31 again is 961, and
        // adding 0 gives 961.
        Integer num = id;
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        String str = slug;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = name;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {

        if (this != obj) {
            if (obj instanceof BookGenre) {
                BookGenre bookGenre = (BookGenre) obj;
                // Each field is compared with Intrinsics.areEqual, so a null id, slug or name
                // matches only another null.
                return Intrinsics.areEqual(this.id, bookGenre.id) && Intrinsics.areEqual(this.slug, bookGenre.slug) && Intrinsics.areEqual(this.name, bookGenre.name);
            }
            return false;
        }
        return true;
    }
}
