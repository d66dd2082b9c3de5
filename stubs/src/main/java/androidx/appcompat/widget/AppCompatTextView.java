// Stand-in for androidx.appcompat:appcompat: AppCompatTextView, the framework text view under the support name.
package androidx.appcompat.widget;

import android.content.Context;

public class AppCompatTextView extends android.widget.TextView {
    public AppCompatTextView(Context context) {
        super(context);
    }
}
