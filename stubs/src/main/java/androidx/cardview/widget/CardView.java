// Stand-in for androidx.cardview:cardview: a FrameLayout with a rounded, elevated background.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private float radius;
    private float maxCardElevation;

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only cardCornerRadius is read, and only from a resource or a value ending in dp; the
        // library also reads card elevation, background color and content padding.
        if (attrs != null) {
            String value = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cardCornerRadius");
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "cardCornerRadius", 0);
            if (resId != 0) radius = context.getResources().getDimension(resId);
            else if (value != null && value.endsWith("dp")) radius = Float.parseFloat(value.substring(0, value.length() - 2)) * context.getResources().getDisplayMetrics().density;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CardView.this.radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    // On API 21+ the maximum elevation only sizes compat padding, which this card does not use; it is kept as set.
    public void setMaxCardElevation(float maxElevation) {
        maxCardElevation = maxElevation;
    }
}
