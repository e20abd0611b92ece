/*
 * Shrinks the items of a horizontal list according to how far each item's center is from the
 * center of the RecyclerView, giving a zoom on the centered item. The scale is reapplied after
 * every completed layout and after every horizontal scroll step, so the items stay consistent
 * while the list moves. The RecyclerView passed in is used only for its width.
 */
package co.galrovel.beetv.Utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLinearLayoutManager extends LinearLayoutManager {

    private final RecyclerView rv;

    // amount to shrink depending on distance from center
    private float mShrinkAmount = 0.15f;

    // fraction of half the width at which the shrink reaches its maximum
    private float mShrinkDistance = 0.9f;

    /**
     * The RecyclerView passed here must be the one this manager is attached to, because its width
     * sets the center and the shrink range.
     */
    public CenterZoomLinearLayoutManager(Context context, int orientation, boolean reverseLayout, RecyclerView recyclerView) {
        super(context, orientation, reverseLayout);
        this.rv = recyclerView;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scale after the parent has moved the children, so the distances use the new positions.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    /**
     * Example: width 1000 gives center 500 and d1 450. A child centered at 500 gets scale 1, one
     * at 275 (distance 225) gets 1 - 0.15 * 225 / 450 = 0.925, and one 450 or more away is capped
     * at 0.85.
     */
    private void scaleChildren() {
        float recyclerMidWidth = rv.getWidth() / 2.0f;
        float d1 = mShrinkDistance * recyclerMidWidth;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidWidth = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f;
            float d = Math.min(d1, Math.abs(recyclerMidWidth - childMidWidth));
            float scale = 1 - mShrinkAmount * d / d1;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

}
