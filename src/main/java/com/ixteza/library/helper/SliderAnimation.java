package com.ixteza.library.helper;

import android.view.View;

/**
 * Page transitions for the home sliders, called from a ViewPager.PageTransformer. position is the
 * page's offset from the centre in page widths: 0 is the shown page, -1 the page to the left, 1
 * the page to the right. Every method sets all the properties it uses, because pages are reused.
 */
public class SliderAnimation {

    /**
     * Pages fold like an accordion: each one is squeezed towards its outer edge as it leaves.
     */
    public static void AccordationSliderAnimation(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }

    /**
     * Pages sit on the sides of a turning cube.
     */
    public static void CubInSliderAnimation(View page, float position) {
        page.setCameraDistance(page.getWidth() * 20f);
        page.setPivotX(position > 0 ? 0 : page.getWidth());
        page.setPivotY(0);
        page.setRotationY(-90f * position);
    }

    /**
     * The leaving page slides away as usual; the coming page rises from behind it, fading in and
     * growing from three quarters of its size.
     */
    public static void DepthPageSliderAnimation(View page, float position) {
        if (position <= 0f || position >= 1f) {
            page.setAlpha(position < -1f || position >= 1f ? 0f : 1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            float scale = 0.75f + 0.25f * (1f - position);
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    /**
     * Pages shrink to 85% of their size as they move away from the centre.
     */
    public static void ScaleSliderAnimation(View page, float position) {
        float scale = Math.max(0.85f, 1f - Math.abs(position) * 0.15f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    /**
     * The leaving page slides away as usual; the coming page stays in place behind it and grows
     * from nothing to full size.
     */
    public static void DrawFromBackSliderAnimation(View page, float position) {
        if (position <= 0f || position >= 1f) {
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(1f - position);
            page.setScaleY(1f - position);
        }
    }
}
