// Stand-in for com.yarolegovich:discrete-scrollview (not served by the registry): a RecyclerView
// picker that snaps item by item to the centre, scales the items through its transformer and
// reports the centred item to its listener.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper;
    private int transitionTimeMillis = 150;
    private int currentItem = NO_POSITION;
    private ScaleTransformer itemTransformer;
    private OnItemChangedListener<ViewHolder> onItemChangedListener;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        // One item per fling, settling in transitionTimeMillis.
        snapHelper = new PagerSnapHelper() {
            @Override
            protected LinearSmoothScroller createScroller(LayoutManager manager) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, State state, Action action) {
                        int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                        action.update(distance[0], distance[1], transitionTimeMillis, new DecelerateInterpolator());
                    }
                };
            }
        };
        snapHelper.attachToRecyclerView(this);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    // Qualified: RecyclerView.Orientation, an inherited member type, would hide this package's enum.
    public void setOrientation(com.yarolegovich.discretescrollview.Orientation orientation) {
        layoutManager.setOrientation(orientation.recyclerViewOrientation);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    /**
     * This stub accepts only a ScaleTransformer, while the library's setItemTransformer takes any
     * DiscreteScrollItemTransformer.
     */
    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    @SuppressWarnings("unchecked")
    public void setOnItemChangedListener(OnItemChangedListener<? extends ViewHolder> listener) {
        onItemChangedListener = (OnItemChangedListener<ViewHolder>) listener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The centred item of a new adapter is reported again after its layout.
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
    }

    /**
     * The adapter position of the centred item, NO_POSITION before the first layout.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null && layoutManager.getOrientation() == HORIZONTAL) {
            // Padding of half the free space lets the first and the last item reach the centre.
            int side = Math.max(0, (getWidth() - first.getWidth()) / 2);
            if (side != getPaddingLeft()) {
                // Lays the items out again inside the new padding.
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                layoutManager.scrollToPositionWithOffset(getChildAdapterPosition(first), 0);
                super.onLayout(changed, l, t, r, b);
            }
        }
        applyItemTransformation();
        if (currentItem == NO_POSITION || currentItem >= layoutManager.getItemCount()) {
            updateCurrentItem();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformation();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            itemTransformer.transformItem(child, size == 0 ? 0 : (childCentre - centre) / size);
        }
    }

    private void updateCurrentItem() {
        View centred = snapHelper.findSnapView(layoutManager);
        int position = centred == null ? NO_POSITION : getChildAdapterPosition(centred);
        if (position != NO_POSITION && position != currentItem) {
            currentItem = position;
            if (onItemChangedListener != null) {
                onItemChangedListener.onCurrentItemChanged(getChildViewHolder(centred), position);
            }
        }
    }
}
