package ui;

import java.util.List;

/**
 * A layout rule of the feed: when it matches the next feed blocks, it groups up to getMinBlocks of
 * them into one composite block of layout getLimit.
 */
public interface FlowRule {
    /** Layout (view type) of the group this rule builds. */
    int getLimit();

    /** True when the rule can lay out the given blocks, in order. */
    boolean matches(List flowBlocks);

    /** How many blocks the group takes. */
    int getMinBlocks();
}
