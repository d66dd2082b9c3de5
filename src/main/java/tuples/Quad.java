package tuples;

/**
 * Four values kept together, the four-element counterpart of kotlin.Pair and kotlin.Triple.
 */
public final class Quad<A, B, C, D> {
    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public Quad(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
