/*
 * Holds one page of the books response, the list of books plus a meta object, as produced by
 * BookPagingSource.fetchBooks. loadInitial treats null items as an unexpected error, while
 * loadAfter requires items to be non-null.
 */
package app.books;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BookPagedResult {

    public final List<Book> items = null;

    public final HashCodeStub meta = null;

    public BookPagedResult() {
    }

    public BookPagedResult(List<Book> items, HashCodeStub meta) {
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder("BookPagedResult(").append("items=").append(this.items);
        append.append(", meta=").append(this.meta);
        append.append(")");
        return append.toString();
    }

    /**
     * Gives the items hash times 31 plus the meta hash, with null counting as 0. An instance with
     * both fields null hashes to 0 and equals any other such instance.
     */
    @Override
    public int hashCode() {
        List<Book> list = items;
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        HashCodeStub hashCodeStub = meta;
        return hashCode + (hashCodeStub != null ? hashCodeStub.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {

        if (this != obj) {
            if (obj instanceof BookPagedResult) {
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                return Intrinsics.areEqual(this.items, bookPagedResult.items) && Intrinsics.areEqual(this.meta, bookPagedResult.meta);
            }
            return false;
        }
        return true;
    }
}
