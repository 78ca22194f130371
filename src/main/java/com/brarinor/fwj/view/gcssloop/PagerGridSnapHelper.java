package com.brarinor.fwj.view.gcssloop;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 配合 PagerGridLayoutManager 的按页停留：松手后停到最近的一页，快速滑动时翻到上一页 / 下一页
 */
public class PagerGridSnapHelper extends SnapHelper {

    /** 超过这个速度（px/s）算作翻页 */
    private static final int FLING_THRESHOLD = 1000;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (layoutManager instanceof PagerGridLayoutManager) {
            return ((PagerGridLayoutManager) layoutManager).getSnapOffset(layoutManager.getPosition(targetView));
        }
        return new int[]{0, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof PagerGridLayoutManager) {
            return ((PagerGridLayoutManager) layoutManager).findSnapView();
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.isHorizontal() ? velocityX : velocityY;
        int direction = velocity > FLING_THRESHOLD ? 1 : (velocity < -FLING_THRESHOLD ? -1 : 0);
        int page = manager.getTargetPage(direction);
        int position = page * manager.getOnePageSize();
        return position < manager.getItemCount() ? position : RecyclerView.NO_POSITION;
    }
}
