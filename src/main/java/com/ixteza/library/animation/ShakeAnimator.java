/*
 * Shakes a view sideways by animating translationX through shrinking swings of 50, 15 and 6,
 * ending at 0.
 */
package com.ixteza.library.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "translationX", 0, 50, -50, 50, -50, 15, -15, 6, -6, 0)
    );
  }
}
