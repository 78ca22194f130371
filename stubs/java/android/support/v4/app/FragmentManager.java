/*
 * Stand-in for android.support.v4.app.FragmentManager (support-v4, not served by any registry),
 * only what Glide 3.7.0 calls: keeps the fragments added by tag and passes the host's lifecycle on.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity mHost;
    private final Fragment mParent;
    private final List<Fragment> mAdded = new ArrayList<>();
    private boolean mStarted;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.mHost = host;
        this.mParent = parent;
        this.mStarted = host != null && host.isSupportStarted();
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void addFragment(Fragment fragment, String tag) {
        if (mAdded.contains(fragment)) {
            return;
        }
        fragment.mTag = tag;
        fragment.mActivity = mHost;
        fragment.mParentFragment = mParent;
        mAdded.add(fragment);
        fragment.onAttach(mHost);
        if (mStarted) {
            fragment.performStart();
        }
    }

    void dispatchStart() {
        mStarted = true;
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.performStart();
        }
    }

    void dispatchStop() {
        mStarted = false;
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.performStop();
        }
    }

    void dispatchDestroy() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.performDestroy();
        }
        mAdded.clear();
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.performLowMemory();
        }
    }
}
