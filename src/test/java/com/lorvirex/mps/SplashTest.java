/*
 * Checks that the manifest's launcher activity is Splash, that its logo and name fade in from
 * transparent within 2 s, and that it starts MainActivity and finishes itself after more than 2 s
 * and no later than 4 s.
 */
package com.lorvirex.mps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class SplashTest extends AppHost {

    @Test
    public void launcherShowsSplashThenMainActivity() {
        Intent launcher = launcher();
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());

        // Only create is run, and the timing is then driven by idling the main looper.
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).create().get();
        View logo = splash.findViewById(R.id.cardLogo), name = splash.findViewById(R.id.textView);
        assertEquals(0f, logo.getAlpha(), 0f);
        ShadowActivity shadow = shadowOf(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1f, logo.getAlpha(), 0f);
        assertEquals(1f, name.getAlpha(), 0f);
        // No activity has started at 2 s; the second 2 s idle must bring the launch.
        assertNull(shadow.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
