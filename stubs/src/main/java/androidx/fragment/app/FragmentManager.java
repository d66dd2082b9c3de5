// Stand-in for androidx.fragment:fragment: runs transactions that attach fragment views into containers and drives their lifecycle.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    private final List<Fragment> added = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final ArrayDeque<FragmentTransaction> backStack = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;
    private boolean executing;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new Record();
    }

    public boolean executePendingTransactions() {
        // A nested call returns false here, while the library throws IllegalStateException when
        // transactions are already executing.
        if (executing) return false;
        executing = true;
        boolean didSomething = false;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
                didSomething = true;
            }
        } finally {
            executing = false;
        }
        return didSomething;
    }

    // Asynchronous like commit(): the top back-stack transaction is undone when pending work runs.
    public void popBackStack() {
        pending.add(this::popNow);
        handler.post(this::executePendingTransactions);
    }

    private void popNow() {
        FragmentTransaction transaction = backStack.pollLast();
        if (transaction == null) return;
        for (int i = transaction.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = transaction.ops.get(i);
            if (op.cmd == FragmentTransaction.OP_REMOVE) {
                addFragment(op.fragment, op.removedContainerId);
            } else {
                removeFragment(op.fragment);
                for (Fragment old : op.removed) addFragment(old, op.containerId);
            }
        }
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment fragment = added.get(i);
            if (fragment.mContainerId == id) return fragment;
        }
        return null;
    }

    void dispatchState(Lifecycle.State newState) {
        state = newState;
        for (Fragment fragment : new ArrayList<>(added)) moveTo(fragment, newState);
        if (newState == Lifecycle.State.DESTROYED) added.clear();
    }

    private void run(FragmentTransaction transaction) {
        for (FragmentTransaction.Op op : transaction.ops) {
            switch (op.cmd) {
                case FragmentTransaction.OP_REPLACE:
                    for (Fragment old : new ArrayList<>(added)) {
                        if (old.mContainerId == op.containerId && old != op.fragment) {
                            op.removed.add(old);
                            removeFragment(old);
                        }
                    }
                    addFragment(op.fragment, op.containerId);
                    break;
                case FragmentTransaction.OP_ADD:
                    addFragment(op.fragment, op.containerId);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    op.removedContainerId = op.fragment.mContainerId;
                    removeFragment(op.fragment);
                    break;
                default:
                    break;
            }
        }
        if (transaction.addToBackStack) backStack.addLast(transaction);
    }

    private void addFragment(Fragment fragment, int containerId) {
        if (added.contains(fragment)) return;
        fragment.mContainerId = containerId;
        fragment.mFragmentManager = this;
        added.add(fragment);
        moveTo(fragment, state);
    }

    private void removeFragment(Fragment fragment) {
        if (!added.remove(fragment)) return;
        // Removal always destroys the fragment and clears its ViewModelStore, even for a
        // back-stack transaction. The library keeps a fragment removed by a back-stack transaction
        // in the created state and destroys only its view.
        moveTo(fragment, Lifecycle.State.DESTROYED);
        fragment.mFragmentManager = null;
    }

    private void moveTo(Fragment fragment, Lifecycle.State target) {
        FragmentActivity activity = host;
        if (activity == null) return;
        if (target == Lifecycle.State.DESTROYED || target == Lifecycle.State.INITIALIZED) {
            fragment.performStop();
            fragment.performDestroyView();
            fragment.performDestroy();
            return;
        }
        if (target.isAtLeast(Lifecycle.State.CREATED)) {
            fragment.performCreate(activity);
            if (fragment.mView == null) {
                ViewGroup container = null;
                // A container id with no matching view leaves the container null and the view
                // unattached, where the library throws IllegalArgumentException.
                if (fragment.mContainerId != 0) container = activity.findViewById(fragment.mContainerId);
                fragment.performCreateView(LayoutInflater.from(activity), container);
            }
        }
        if (target.isAtLeast(Lifecycle.State.STARTED)) fragment.performStart();
        else fragment.performStop();
        if (target.isAtLeast(Lifecycle.State.RESUMED)) fragment.performResume();
        else fragment.performPause();
    }

    private final class Record extends FragmentTransaction {
        private boolean committed;

        private void enqueue() {
            if (committed) throw new IllegalStateException("commit already called");
            committed = true;
            pending.add(() -> run(this));
        }

        @Override
        public int commit() {
            // The saved state of the activity is never checked, so commit and
            // commitAllowingStateLoss act alike; the library's commit throws IllegalStateException
            // after onSaveInstanceState.
            enqueue();
            handler.post(FragmentManager.this::executePendingTransactions);
            // This is always -1, while the library returns the back stack entry index for a
            // transaction added to the back stack.
            return -1;
        }

        @Override
        public int commitAllowingStateLoss() {
            return commit();
        }
    }
}
