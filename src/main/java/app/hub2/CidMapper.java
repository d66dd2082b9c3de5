/*
 * Stateless one-argument Kotlin function, shared through INSTANCE, that casts its input to a
 * newspaper hub item and returns the wrapped catalog item's cid.
 */
package app.hub2;

import com.evsanor.pressreader.android.publications.model.HubItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CidMapper extends Lambda implements Function1 {
    public static final CidMapper INSTANCE = new CidMapper();

    @Override
    public Object invoke(Object value) {
        HubItem.Newspaper newspaper = (HubItem.Newspaper) value;
        return newspaper.getNewspaper().cid;
    }

    public CidMapper() {
        super(1);
    }
}
