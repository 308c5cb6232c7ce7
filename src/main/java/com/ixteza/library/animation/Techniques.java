package com.ixteza.library.animation;

/**
 * The animations that AnimationView can play on a view.
 */
public enum Techniques {
    Shake {
        @Override
        public BaseViewAnimator getAnimator() {
            return new ShakeAnimator();
        }
    };

    public abstract BaseViewAnimator getAnimator();
}
