/*
 * Draws a row of dots for a ViewPager and tracks its selected page. setViewPager registers this
 * view as the pager's page-change listener, first detaching it from any earlier pager, and copies
 * the current item. onPageSelected stores each new index and redraws. onDraw reads the adapter's
 * count on every pass, so adding pages only needs a redraw. Height is measured as two dot
 * diameters plus padding, and width is taken from the parent's spec.
 */
package com.ixteza.library.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, in a centred row: the current page's dot is filled with the
 * fill colour, the others are grey. The row follows the pager's page changes.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp radius, which is 8 px at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four radii is two diameters, so with an 8 px radius the wanted height is 32 px plus
        // padding.
        int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter, the count is 0 and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Dots are 3 radii apart, centre to centre.
        float spacing = 3 * radius;
        // Centres the row: with 3 pages, an 8 px radius (24 px spacing) and a 200 px width, left
        // is 100 - 24 = 76, giving centres at 76, 100 and 124.
        float left = getWidth() / 2f - (count - 1) * spacing / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // If currentPage is outside 0..count-1, every dot is drawn grey.
            canvas.drawCircle(left + i * spacing, centerY, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    /**
     * Scroll offsets are ignored, so the filled dot jumps on selection instead of sliding between
     * pages.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
