package com.ixteza.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Container that answers a tap with a ripple spreading from the touch point, and calls its
 * OnRippleCompleteListener once the ripple has finished. setClickable(false) turns the tap off.
 */
public class LayoutRipple extends RelativeLayout {

    private static final long RIPPLE_DURATION = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onRippleCompleteListener;
    private float rippleX, rippleY;
    private long rippleStart;
    private boolean isRippling;

    private final Runnable completeRipple = new Runnable() {
        @Override
        public void run() {
            isRippling = false;
            invalidate();
            if (onRippleCompleteListener != null) {
                onRippleCompleteListener.onComplete(LayoutRipple.this);
            }
        }
    };

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setColor(0x33000000);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onRippleCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rippleX = event.getX();
            rippleY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A tap reaches here through the framework's click handling, so it only runs while the view is
     * clickable and enabled. Taps during a running ripple are ignored, so one tap completes once.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isClickable() && isEnabled() && !isRippling) {
            if (rippleX == 0 && rippleY == 0) {
                rippleX = getWidth() / 2f;
                rippleY = getHeight() / 2f;
            }
            isRippling = true;
            rippleStart = SystemClock.uptimeMillis();
            invalidate();
            handler.postDelayed(completeRipple, RIPPLE_DURATION);
            return true;
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isRippling) {
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - rippleStart) / (float) RIPPLE_DURATION);
            float maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX), Math.max(rippleY, getHeight() - rippleY));
            canvas.drawCircle(rippleX, rippleY, maxRadius * fraction, ripplePaint);
            postInvalidateOnAnimation();
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(LayoutRipple rippleView);
    }
}
