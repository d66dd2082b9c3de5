package app.media.duration;

import functions.BitmapCallback;

import rxfunctions.BiConsumer;

public final class LongValueConsumer<T1, T2> implements BiConsumer {
    public final BitmapCallback target;

    public LongValueConsumer(BitmapCallback target) {
        this.target = target;
    }

    @Override
    public void accept(Object o, Object error) {
        Long it = (Long) o;
        if (it != null) {
            this.target.onValue(it.longValue());
        }
    }
}
