package app.search;

import com.evsanor.pressreader.android.publications.model.Document;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Predicate matching a Document whose id equals the given id.
 */
public final class DocumentIdMatcher extends Lambda implements Function1 {
    public final int id;

    @Override
    public Object invoke(Object o) {
        Document document = (Document) o;
        Intrinsics.checkNotNullParameter(document, "it");
        return Intrinsics.areEqual(document.getId(), id);
    }

    public DocumentIdMatcher(int id) {
        super(1);
        this.id = id;
    }
}
