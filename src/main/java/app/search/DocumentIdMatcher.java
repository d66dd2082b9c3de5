package app.search;

import com.evsanor.pressreader.android.publications.model.Document;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Predicate matching a Document whose id equals the given id.
 * The document's id is read as a Double (a JSON number) or a String, so it is compared by its whole-number text.
 */
public final class DocumentIdMatcher extends Lambda implements Function1 {
    public final int id;

    @Override
    public Object invoke(Object o) {
        Document document = (Document) o;
        Intrinsics.checkNotNullParameter(document, "it");
        return Intrinsics.areEqual(String.valueOf(document.getId() instanceof Number ? ((Number) document.getId()).intValue() : document.getId()), String.valueOf(id));
    }

    public DocumentIdMatcher(int id) {
        super(1);
        this.id = id;
    }
}
