package com.ixteza.library.helper;

/**
 * Called by CountdownTimer when its time has run out.
 */
public interface OnCountdownFinish {
    void onCountdownFinish();
}
