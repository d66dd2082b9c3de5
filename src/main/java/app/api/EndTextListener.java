/*
 * End-of-text listener bound to a GiftService holder.
 */
package app.api;

import android.sax.EndTextElementListener;

import java.util.Objects;

public class EndTextListener implements EndTextElementListener {
    public final GiftService.GiftServiceHolder target;

    public EndTextListener(GiftService.GiftServiceHolder giftServiceHolder) {
        this.target = giftServiceHolder;
    }

    @Override
    public void end(String text) {
        // The element text is ignored; the method only throws NullPointerException when the target
        // is null.
        Objects.requireNonNull(this.target);
        Objects.requireNonNull(this.target);
    }
}
