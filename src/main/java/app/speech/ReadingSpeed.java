/*
 * Four reading speeds, each carrying a fixed integer: 50, 100, 150 or 200.
 */
package app.speech;

public enum ReadingSpeed {
    SLOW(50),
    REGULAR(100),
    FAST(150),
    THE_FASTEST(200);

    ReadingSpeed(int value) {
        this.value = value;
    }

    private final int value;

    public final int getValue() {
        return value;
    }
}
