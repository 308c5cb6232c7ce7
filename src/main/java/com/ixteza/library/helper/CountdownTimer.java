package com.ixteza.library.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down the given seconds in tvCountdown as "mm:ss", then calls the OnCountdownFinish
 * listener (the code verification screen shows its resend button then).
 */
public class CountdownTimer {

    private final int seconds;
    private final TextView tvCountdown;
    private OnCountdownFinish onCountdownFinish;
    private CountDownTimer timer;

    public CountdownTimer(Context context, int seconds, TextView tvCountdown) {
        this.seconds = seconds;
        this.tvCountdown = tvCountdown;
    }

    public void setOnCountdownFinish(OnCountdownFinish onCountdownFinish) {
        this.onCountdownFinish = onCountdownFinish;
    }

    /**
     * Starts from the full time again; a running countdown is stopped first.
     */
    public void start() {
        stop();
        showTime(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick still shows the full time.
                showTime((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                showTime(0);
                if (onCountdownFinish != null) {
                    onCountdownFinish.onCountdownFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Cancels the countdown; the listener is not called.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showTime(int secondsLeft) {
        tvCountdown.setText(String.format(Locale.US, "%02d:%02d", secondsLeft / 60, secondsLeft % 60));
    }
}
