package styles;

import android.widget.TextView;

import styling.TextStyler;

/** Java front of the reader's text scaling (styling.TextStyler) for the article's body texts. */
public final class TextStyles {

    private TextStyles() {
    }

    /** Sizes the text by the user's text scale (paragraphs, byline, copyright). */
    public static void apply(TextView view) {
        TextStyler.INSTANCE.applyCaptionStyle(view);
    }
}
