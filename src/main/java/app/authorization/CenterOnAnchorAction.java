/*
 * Moves a view vertically so that it is centred on an anchor view, using half the view's width as
 * its half-height. It returns Unit so it can run as a Kotlin Function0 from view-tree listeners.
 */
package app.authorization;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CenterOnAnchorAction extends Lambda implements Function0 {
    public final View $anchor;
    public final boolean $useViewY;
    public final View $view;

    public CenterOnAnchorAction(View view, boolean z, View view2) {
        super(0);
        this.$anchor = view;
        this.$useViewY = z;
        this.$view = view2;
    }

    @Override // app.functions.Function0
    public Object invoke() {
        float f;
        int[] iArr = new int[2];
        this.$anchor.getLocationInWindow(iArr);
        // With the flag set, the anchor's Y within its parent is used, otherwise its Y in the
        // window. For example, a top of 300, height 80 and width 40 give 300 + 40 - 20 = 320; both
        // halves are rounded down by integer division.
        if (this.$useViewY) {
            f = this.$anchor.getY();
        } else {
            f = (float) iArr[1];
        }
        int width = this.$view.getWidth();
        float height = f + ((float) (this.$anchor.getHeight() / 2));
        this.$view.setY(height - ((float) (width / 2)));
        return Unit.INSTANCE;
    }
}
