// Stand-in for com.google.android.material: ViewUtils, view helpers of the library (the summed elevation of a view's parents).
package com.google.android.material.internal;

import android.view.View;
import android.view.ViewParent;

public class ViewUtils {
    public static float getParentAbsoluteElevation(View view) {
        float absoluteElevation = 0f;
        ViewParent viewParent = view.getParent();
        while (viewParent instanceof View) {
            absoluteElevation += ((View) viewParent).getElevation();
            viewParent = viewParent.getParent();
        }
        return absoluteElevation;
    }
}
