// Stand-in for androidx.fragment:fragment: a batch of add/replace/remove operations committed to a FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    static final class Op {
        final int cmd;
        final int containerId;
        final Fragment fragment;
        // Filled when the op runs, so popping the back stack can put these fragments back.
        final List<Fragment> removed = new ArrayList<>();
        int removedContainerId;

        Op(int cmd, int containerId, Fragment fragment) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    final List<Op> ops = new ArrayList<>();
    boolean addToBackStack;

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ops.add(new Op(OP_REPLACE, containerViewId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(OP_REMOVE, 0, fragment));
        return this;
    }

    public abstract int commit();

    public abstract int commitAllowingStateLoss();
}
