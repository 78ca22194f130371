/*
 * Stand-in for android.support.v4.app.FragmentActivity (support-v4, not served by any registry),
 * only what Glide 3.7.0 calls: an android.app.Activity with a support FragmentManager that is told
 * of the activity's start, stop, destroy and low memory.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager mFragments;
    private boolean mStarted;

    public FragmentManager getSupportFragmentManager() {
        if (mFragments == null) {
            mFragments = new FragmentManager(this, null);
        }
        return mFragments;
    }

    boolean isSupportStarted() {
        return mStarted;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        if (mFragments != null) {
            mFragments.dispatchStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
        if (mFragments != null) {
            mFragments.dispatchStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFragments != null) {
            mFragments.dispatchDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mFragments != null) {
            mFragments.dispatchLowMemory();
        }
    }
}
