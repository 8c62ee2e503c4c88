package com.lorreza.firecracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorreza.firecracker.ui.MainActivity;
import com.lorreza.firecracker.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The app's start: the launcher shows the splash ad, whose time over opens
 * MainActivity. Each screen shown is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashAdTimeOverOpensMainActivity() throws Exception {
        AppHost.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the ad arrived: DYSplashAd hid the skip text and removed the fallback message 0
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_skip).getVisibility());
        AppHost.save(splash, "1-splash");
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.save(main, "2-main");
    }
}
