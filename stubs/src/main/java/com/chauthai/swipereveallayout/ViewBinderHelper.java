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

    /** Ties the layout to the id: restores the id's state and lock, and records later changes. */
    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        mapLayouts.values().remove(swipeLayout);
        mapLayouts.put(id, swipeLayout);
        swipeLayout.abort();
        swipeLayout.setDragStateChangeListener(state -> {
            mapStates.put(id, state);
            if (openOnlyOne && (state == SwipeRevealLayout.STATE_DRAGGING || state == SwipeRevealLayout.STATE_OPEN)) {
                closeOthers(id, swipeLayout);
            }
        });
        Integer state = mapStates.get(id);
        if (state == null) {
            mapStates.put(id, SwipeRevealLayout.STATE_CLOSE);
            swipeLayout.close(false);
        } else if (state == SwipeRevealLayout.STATE_CLOSE || state == SwipeRevealLayout.STATE_CLOSING
                || state == SwipeRevealLayout.STATE_DRAGGING) {
            swipeLayout.close(false);
        } else {
            swipeLayout.open(false);
        }
        swipeLayout.setLockDrag(lockedSwipeSet.contains(id));
    }

    private void setLockSwipe(boolean lock, String... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        if (lock) {
            Collections.addAll(lockedSwipeSet, ids);
        } else {
            for (String id : ids) {
                lockedSwipeSet.remove(id);
            }
        }
        for (String id : ids) {
            SwipeRevealLayout layout = mapLayouts.get(id);
            if (layout != null) {
                layout.setLockDrag(lock);
            }
        }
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
