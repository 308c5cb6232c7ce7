package com.ixteza.library.animation;

import android.view.View;

/**
 * Plays a technique on a view, for example AnimationView.with(Techniques.Shake).duration(300L)
 * .playOn(view). Without duration the animation runs for one second.
 */
public class AnimationView {

    private final Techniques mTechnique;
    private long mDuration = 1000L;

    private AnimationView(Techniques technique) {
        mTechnique = technique;
    }

    public static AnimationView with(Techniques technique) {
        return new AnimationView(technique);
    }

    public AnimationView duration(long duration) {
        mDuration = duration;
        return this;
    }

    public void playOn(View target) {
        mTechnique.getAnimator().animate(target, mDuration);
    }
}
