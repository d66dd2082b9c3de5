package styling;

import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import app.di.AppComponent2;

/**
 * Applies the user's text scale (the native reading text size, -3..3 sp around the layout's own
 * size) to the text views of an article. Each view keeps the size its layout gave it as the base,
 * so styling it again after the scale changes does not add the scale twice.
 */
public final class TextStyler {
    public static final TextStyler INSTANCE = new TextStyler();

    /**
     * Posted on the event bus when the text scale changes; article views then restyle their text.
     */
    public static final class Update {
    }

    private final Map<TextView, Float> baseSizes = new WeakHashMap<>();

    private TextStyler() {
    }

    /** Scales the headline views and the body text of an article; null views are skipped. */
    public void applyTitleStyle(TextView title, TextView subtitle, TextView byline, TextView body) {
        apply(title);
        apply(subtitle);
        apply(byline);
        apply(body);
    }

    /** The headline drawn over the cover image. */
    public void applyOnImageStyle(TextView view) {
        apply(view);
    }

    /** The source (publication) line above the headline. */
    public void applySourceStyle(TextView view) {
        apply(view);
    }

    /** Captions, credits and bylines. */
    public void applyCaptionStyle(TextView view) {
        apply(view);
    }

    private void apply(TextView view) {
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().scaledDensity;
        Float base = baseSizes.get(view);
        if (base == null) {
            base = view.getTextSize() / density;
            baseSizes.put(view, base);
        }
        int scale = AppComponent2.getInstance().getUserSettings().getTextViewScale();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, base + scale);
    }
}
