/*
 * Draws a round avatar: the ShapeDrawable's own paint fills the oval with the given color, and a
 * separate text paint, set from the Builder when the drawable is built, draws the text over it on
 * each draw. Text size is worked out from the bounds at every draw, so one drawable fits any size
 * it is given.
 */
package com.ixteza.library.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * An avatar: the given text (a name's initial) centred on a filled circle. Built with
 * TextDrawable.builder().beginConfig()...endConfig().buildRound(text, color).
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    /**
     * Only buildRound calls this, and it copies the builder's settings at that moment, so later
     * builder changes leave built drawables alone.
     */
    private TextDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        getPaint().setColor(color);
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Half the smaller side, centred on the baseline so the letter sits in the middle.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // ascent is negative and descent positive, so for a centre of 100, ascent -46 and descent
        // 12 the baseline is 100 + 17 = 117.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {
        /**
         * Opaque white in ARGB.
         */
        private int textColor = 0xFFFFFFFF;
        private Typeface font = Typeface.DEFAULT;
        private boolean toUpperCase;

        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder toUpperCase() {
            toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
