/*
 * Wraps label text with an empty bounds list. Null becomes an empty string, and only the first
 * character is upper-cased with the default locale, so "news" becomes "News". The Paint is a
 * single static instance shared by all labels.
 */
package app.article;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class LabelText {
    public final List<Rect> bounds;
    public String text;
    public float textWidth;

    public static final Paint paint = new Paint();

    public LabelText(String text) {
        this.bounds = new ArrayList<>();

        if (text == null)
            text = "";
        this.text = text;

        if (this.text.length() > 0) {
            if (this.text.length() > 1) {
                this.text = this.text.substring(0, 1).toUpperCase()
                        + this.text.substring(1);
            } else {
                this.text = this.text.toUpperCase();
            }
        }
    }
}
