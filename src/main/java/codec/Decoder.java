package codec;

/**
 * A filter strategy. Merged strategies are told apart by their kind: SearchViewModel3 keeps kind 28
 * for its result pages; NewspaperHelper.createStrategy picks the NullFilter or DefaultFilter subclass.
 */
public class Decoder {

    public final int kind;

    public Decoder(int kind) {
        this.kind = kind;
    }

    protected Decoder() {
        this(0);
    }
}
