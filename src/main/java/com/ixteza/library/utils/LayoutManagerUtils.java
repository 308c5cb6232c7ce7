/*
 * Attaches a wrap-content linear or grid layout manager to a RecyclerView and returns it so
 * callers can keep a reference. Every method also marks the list as fixed size and turns off
 * over-scroll effects. Nested scrolling is off, except in the grid variant whose caller passes
 * isNestedScrolling. Grid column counts come from the grid_column integer resource, which can
 * differ by screen configuration.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.helper.WrapContentGridLayoutManager;
import com.ixteza.library.helper.WrapContentLinearLayoutManager;

public class LayoutManagerUtils {

    /**
     * Horizontal list with normal, non-reversed item order and nested scrolling disabled.
     */
    public static LinearLayoutManager setHorizontalLayoutManager(Activity activity, RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return layoutManager;
    }

    public static GridLayoutManager setGridLayoutManager(Activity activity, RecyclerView mRecyclerView, boolean isNestedScrolling) {
        GridLayoutManager layoutManager;
        // The column count is taken directly from the resource; the caller only decides nested
        // scrolling.
        int grid_column = activity.getResources().getInteger(R.integer.grid_column);

        layoutManager = new WrapContentGridLayoutManager(activity, grid_column);

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(isNestedScrolling);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return layoutManager;
    }

    /**
     * The column count is the larger of the resource value and mSpanCount. For example, resource 2
     * with mSpanCount 3 gives 3 columns, and resource 4 with mSpanCount 3 gives 4.
     */
    public static GridLayoutManager setGridLayoutManager(Activity activity, RecyclerView mRecyclerView, int mSpanCount) {
        GridLayoutManager layoutManager;
        int grid_column = activity.getResources().getInteger(R.integer.grid_column);

        layoutManager = new WrapContentGridLayoutManager(activity, grid_column < mSpanCount ? mSpanCount : grid_column);

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return layoutManager;
    }

    /**
     * Vertical list with normal, non-reversed item order.
     */
    public static LinearLayoutManager setLinerLayoutManager(Activity activity, RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager;

        layoutManager = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return layoutManager;
    }
}
