package com.ixteza.library.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixteza.library.R;

/**
 * The progress indicators a screen shows while a request runs: the main progress bar, which takes
 * the place of the main layout until the data has arrived, and the small load more bar shown at
 * the bottom while a further page loads. One screen's indicators are held at a time, so each init
 * call replaces the previous screen's.
 */
public class ProgressUtils {

    private static View sProgressView, sMainLayout, sLoadMoreView;

    /**
     * Sets up the main progress bar of the activity's own layout for the given main layout.
     */
    public static void initProgressbar(Activity activity, View mainLayout) {
        initProgressbar(activity, null, mainLayout);
    }

    /**
     * Sets up the main progress bar found in rootView (a fragment's view, or the progress layout
     * itself) for the given main layout. The progress layout is the view with the id
     * ll_progressbar_main; a screen without one gets a progress bar centred over its content.
     */
    public static void initProgressbar(Activity activity, View rootView, View mainLayout) {
        View progressView = rootView != null ? rootView.findViewById(R.id.ll_progressbar_main) : activity.findViewById(R.id.ll_progressbar_main);
        sProgressView = progressView != null ? progressView : overlayProgressBar(activity, "progress_main", Gravity.CENTER);
        sMainLayout = mainLayout;
    }

    public static void initLoadMore(Activity activity, View recyclerView) {
        initLoadMore(activity, null, recyclerView);
    }

    /**
     * Sets up the load more progress bar, shown at the bottom of the screen under the list.
     */
    public static void initLoadMore(Activity activity, View rootView, View recyclerView) {
        sLoadMoreView = overlayProgressBar(activity, "progress_load_more", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Shows the main progress bar in place of the main layout, or hides it and shows the main
     * layout again.
     */
    public static void setProgressbar(boolean isShowing) {
        if (sProgressView != null) {
            sProgressView.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        }
        if (sMainLayout != null) {
            sMainLayout.setVisibility(isShowing ? View.GONE : View.VISIBLE);
        }
    }

    public static void setLoadMore(boolean isShowing) {
        if (sLoadMoreView != null) {
            sLoadMoreView.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the indicators and lets go of the screen's views, when the screen closes.
     */
    public static void clearProgressData() {
        setLoadMore(false);
        if (sProgressView != null) {
            sProgressView.setVisibility(View.GONE);
        }
        sProgressView = null;
        sMainLayout = null;
        sLoadMoreView = null;
    }

    /**
     * The progress bar tagged with tag over the activity's content, added hidden the first time.
     */
    private static View overlayProgressBar(Activity activity, String tag, int gravity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View progressBar = content.findViewWithTag(tag);
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            progressBar.setTag(tag);
            progressBar.setVisibility(View.GONE);
            content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        return progressBar;
    }
}
