// Stand-in for androidx.fragment:fragment: a piece of screen with its own view, lifecycle and view model store.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    int mContainerId;
    FragmentManager mFragmentManager;
    FragmentActivity mActivity;
    View mView;
    ViewGroup mContainer;
    private Bundle mArguments;
    private boolean mCreated;
    private boolean mStarted;
    private boolean mResumed;
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private LifecycleRegistry mViewLifecycleRegistry;
    private final LifecycleOwner mViewLifecycleOwner = () -> mViewLifecycleRegistry;
    private final ViewModelStore mViewModelStore = new ViewModelStore();

    public Fragment() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // This stub always returns the fragment's own store, which performDestroy clears. The
        // library instead throws IllegalStateException for a fragment that is not attached to a
        // FragmentManager, and it keeps the store in the manager so that it survives configuration
        // changes.
        return mViewModelStore;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public final Context requireContext() {
        if (mActivity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mActivity;
    }

    public View getView() {
        return mView;
    }

    public final boolean isVisible() {
        return mActivity != null && mFragmentManager != null && mView != null && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroyView() {
    }

    void performCreate(FragmentActivity activity) {
        if (mCreated) return;
        mActivity = activity;
        onAttach(activity);
        // onCreate and onCreateView always get a null bundle here, while the library passes the
        // saved instance state when the fragment is restored.
        onCreate(null);
        mCreated = true;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    void performCreateView(LayoutInflater inflater, ViewGroup container) {
        mViewLifecycleRegistry = new LifecycleRegistry(mViewLifecycleOwner);
        View view = onCreateView(inflater, container, null);
        if (view == null) {
            mViewLifecycleRegistry = null;
            return;
        }
        mView = view;
        mContainer = container;
        mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (container != null && view.getParent() == null) container.addView(view);
    }

    void performStart() {
        if (mStarted) return;
        mStarted = true;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (mViewLifecycleRegistry != null) mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    void performResume() {
        if (mResumed) return;
        mResumed = true;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (mViewLifecycleRegistry != null) mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    void performPause() {
        if (!mResumed) return;
        if (mViewLifecycleRegistry != null) mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mResumed = false;
    }

    void performStop() {
        performPause();
        if (!mStarted) return;
        if (mViewLifecycleRegistry != null) mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mStarted = false;
    }

    void performDestroyView() {
        if (mView == null) return;
        if (mViewLifecycleRegistry != null) mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroyView();
        if (mContainer != null) mContainer.removeView(mView);
        mView = null;
        mContainer = null;
        mViewLifecycleRegistry = null;
    }

    void performDestroy() {
        if (!mCreated) return;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mViewModelStore.clear();
        mCreated = false;
        mActivity = null;
        mLifecycleRegistry = new LifecycleRegistry(this);
    }
}
