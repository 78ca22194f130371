/*
 * Stand-in for MZBannerView (not served by any registry):
 * the holder of one banner page: makes the page view and binds an item to it.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
