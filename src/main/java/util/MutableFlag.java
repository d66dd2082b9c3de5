package util;

/**
 * A boolean that listeners can share and change, e.g. to tell a switch change made by the code
 * from one made by the user.
 */
public final class MutableFlag {
    public boolean value;
}
