// Stand-in for Conductor (com.bluelinelabs:conductor): the kind of a controller change.
package com.bluelinelabs.conductor;

public enum ControllerChangeType {
    PUSH_ENTER(true, true), PUSH_EXIT(true, false), POP_ENTER(false, true), POP_EXIT(false, false);

    public final boolean isPush;
    public final boolean isEnter;

    ControllerChangeType(boolean isPush, boolean isEnter) {
        this.isPush = isPush;
        this.isEnter = isEnter;
    }
}
