package com.ixteza.library.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A technique's animation. A subclass fills the animator set for its target in prepare, and
 * animate plays it.
 */
public abstract class BaseViewAnimator {

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    public void animate(View target, long duration) {
        prepare(target);
        mAnimatorSet.setDuration(duration);
        mAnimatorSet.start();
    }
}
