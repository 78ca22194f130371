/*
 * Builds the view that LabelManager adds for one label item.
 */
package cn.velmerio.label;

import android.content.Context;
import android.view.View;

public interface LabelAdapterInterface<T> {

    View getLabelItemView(Context context, T t);

}
