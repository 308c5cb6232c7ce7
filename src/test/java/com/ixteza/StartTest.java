package com.ixteza;

import static org.junit.Assert.assertTrue;

import com.ixteza.library.SplashBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a phone does it: the README's start command runs this test. It prints the screen
 * that shows after the splash, its texts, and saves its picture as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsFromTheLauncherPastTheSplash() throws Exception {
        Host host = new Host();
        host.launch();
        assertTrue(host.waitFor(() -> !(host.current() instanceof SplashBaseActivity), 20000));
        host.waitFor(() -> false, 1500);
        System.out.println("Screen: " + host.current().getClass().getName());
        System.out.println("Texts: " + host.visibleTexts());
        System.out.println("Picture: " + host.picture("start").getAbsolutePath());
    }
}
