// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout): keeps each row's open/closed state and lock by id across RecyclerView rebinding.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    public final Map<String, Integer> mapStates = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, SwipeRevealLayout> mapLayouts = Collections.synchronizedMap(new HashMap<>());
    public final Set<String> lockedSwipeSet = Collections.synchronizedSet(new HashSet<>());
    public volatile boolean openOnlyOne;

    /** With true, opening one row closes the others. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void closeOthers(String id, SwipeRevealLayout swipeLayout) {
        Map<String, SwipeRevealLayout> layouts;
        synchronized (mapLayouts) {
            layouts = new HashMap<>(mapLayouts);
        }
        for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
            if (!entry.getKey().equals(id) && entry.getValue() != swipeLayout) {
                entry.getValue().close(true);
            }
        }
    }
}
