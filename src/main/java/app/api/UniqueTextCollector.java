/*
 * SAX end-text listener that appends each element's text to a shared list, skipping null, empty
 * and already-present values; "a", "", "a" leaves just "a".
 */
package app.api;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.List;

public final class UniqueTextCollector implements EndTextElementListener {
    public final List list;

    public UniqueTextCollector(List list) {
        this.list = list;
    }

    @Override
    public final void end(String object) {
        boolean bl = TextUtils.isEmpty((CharSequence)object);
        if (bl || (bl = this.list.contains(object))) {
            return;
        }
        this.list.add(object);
    }
}
