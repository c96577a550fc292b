/*
 * Lets RecyclerView rows be pulled right with resistance but never swiped away, and reports
 * progress to rows that implement SwipeViewHolder. onChildDraw works out the swiped ratio, feeds
 * it to the holder, moves only the holder's content view, and latches swiping once the ratio
 * reaches 0.4. clearView then calls onSwipeFinished if the latch was set. The MAX_VALUE thresholds
 * stop ItemTouchHelper from completing a swipe, so onSwiped stays empty and the row always
 * returns.
 */
package app.util;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * RecyclerView滑动回调
 */
public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * 是否已超过有效滑动的阈值（宽度的0.4）
     */
    private boolean swiping;
    /**
     * -1 differs from any real position, so the first call with another adapter position resets swiping.
     */
    private int lastPosition = -1;

    /**
     * 8 is the value of ItemTouchHelper.RIGHT; 0 turns off all drag directions.
     */
    public SwipeCallback() {
        // 只允许向右滑动
        super(0, 8);
    }

    // 通过对数函数实现让滑动有阻尼的效果
    private void applySwipeTranslation(View itemView, SwipeViewHolder vh, float dX) {
        // Example with a width of 1000: max is 400. A dX of 800 gives ln 3 / ln 3 = 1, so the view
        // moves 320 px. A dX of 400 gives about 0.63, so about 202 px. A dX of 0 gives 0.
        float maxTranslation = itemView.getWidth() * 0.4f;
        double x = Math.log(1 + dX / maxTranslation);
        x = (x / Math.log(3)) * maxTranslation * 0.8f;
        vh.getContentView().setTranslationX((float) x);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Unreachable velocity and distance thresholds mean no fling or drag ever counts as a
        // completed swipe.
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return Float.MAX_VALUE;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the latch before the callback, so the next row starts unlatched.
        if (swiping && viewHolder instanceof SwipeViewHolder) {
            swiping = false;
            ((SwipeViewHolder) viewHolder).onSwipeFinished();
        }
        
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Other holders get no translation, because super.onChildDraw is not called either.
        if (!(viewHolder instanceof SwipeViewHolder)) {
            // 如果没有实现SwipeViewHolder接口,直接返回
            return;
        }
        
        // A new adapter position clears a latch left over from another row.
        if (lastPosition != viewHolder.getAdapterPosition()) {
            lastPosition = viewHolder.getAdapterPosition();
            swiping = false;
        }
        
        View itemView = viewHolder.itemView;

        float threshold = 0.4f;
        // Example: dX 450 on a width of 1000 gives a ratio of 0.45.
        float swipeRatio = Math.abs(dX) / itemView.getWidth();
        SwipeViewHolder vh = (SwipeViewHolder) viewHolder;
        // Receives the latch value from before this frame, so the holder sees true only from the
        // frame after the ratio first reaches 0.4.
        vh.bindSwipeProgress(swipeRatio, threshold, swiping);

        applySwipeTranslation(itemView, vh, dX);
        // Once set, the latch stays on even if the row is dragged back below 0.4, until clearView
        // or a new position resets it.
        if (swipeRatio >= threshold && !swiping) {
            swiping = true;
        }
    }

    public interface SwipeViewHolder {
        /**
         * 用于每次绘制时根据滑动比例为子View设置参数
         *
         * @param swipeRatio        滑动的比例
         * @param swipeMoveThreshold 有效滑动的阈值
         * @param swiping         是否已超过有效滑动的阈值
         */
        void bindSwipeProgress(float swipeRatio, float swipeMoveThreshold, boolean swiping);

        /**
         * 拖动的内容view
         *
         * @return 返回拖动要操作的view
         */
        View getContentView();

        /**
         * 滑动结束后回调
         */
        void onSwipeFinished();
    }
}
