/*
 * Stand-in for android.support.v4.app.Fragment (support-v4, not served by any registry), only what
 * Glide 3.7.0 compiles against and calls: a headless fragment that a FragmentManager attaches to
 * its FragmentActivity and tells of the activity's start, stop, destroy and low memory.
 */
package android.support.v4.app;

import android.app.Activity;

public class Fragment {

    FragmentActivity mActivity;
    Fragment mParentFragment;
    String mTag;
    private FragmentManager mChildFragmentManager;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mActivity, this);
        }
        return mChildFragmentManager;
    }

    public void onAttach(Activity activity) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    void performStart() {
        onStart();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStart();
        }
    }

    void performStop() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStop();
        }
        onStop();
    }

    void performDestroy() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchDestroy();
        }
        onDestroy();
        onDetach();
        mActivity = null;
    }

    void performLowMemory() {
        onLowMemory();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchLowMemory();
        }
    }
}
