/*
 * Runs the library's custom views under Robolectric against a plain Application and checks their
 * callbacks. LayoutRipple must report one completion for two quick taps, only after the main
 * looper has run its pending work, and none while it is unclickable. OtpView must call its
 * validation callback once its code reaches six digits.
 */
package com.ixteza.library.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// StoreFrontApplication joins the build with the classes it needs; until then a plain Application.
@Config(application = android.app.Application.class)
public class ViewsTest {

    @Test
    public void aTapCompletesOnceAfterTheRippleAndNotWhileUnclickable() {
        LayoutRipple ripple = new LayoutRipple(RuntimeEnvironment.getApplication(), null);
        // Single-element arrays let the lambdas count calls, since the locals they capture must be
        // effectively final.
        int[] completed = {0};
        ripple.setOnRippleCompleteListener(rippleView -> completed[0]++);

        ripple.performClick();
        ripple.performClick();
        assertEquals(0, completed[0]);
        // Robolectric's paused main looper runs posted and delayed tasks only when it is advanced;
        // one second lets the ripple finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, completed[0]);

        ripple.setClickable(false);
        ripple.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, completed[0]);
    }

    @Test
    public void theCodeIsValidatedOnceAllItsDigitsAreIn() {
        OtpView otpView = new OtpView(RuntimeEnvironment.getApplication(), null);
        int[] validated = {0};
        // The callback is registered through a static method of OtpView rather than on the otpView
        // instance.
        OtpView.otpView(() -> validated[0]++);

        otpView.setOTP("12345");
        assertEquals(0, validated[0]);
        otpView.append("6");
        assertEquals(1, validated[0]);
        assertEquals("123456", otpView.getOTP());

        // A rejected code is cleared without another validation.
        otpView.setOTP("");
        assertEquals(1, validated[0]);
    }
}
