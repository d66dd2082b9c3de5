// Stand-in for androidx.core:core: Drawable helpers; on current platforms every Drawable takes a tint itself.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    private DrawableCompat() {
    }

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }
}
