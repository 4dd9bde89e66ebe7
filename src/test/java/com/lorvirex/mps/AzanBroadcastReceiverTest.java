/*
 * Checks AzanBroadcastReceiver directly: a broadcast carrying a msg extra must show that text as a
 * toast and, when the shadow media player knows the default alarm tone, play it for exactly ten
 * seconds. The broadcast helper captures the shadow of whichever MediaPlayer the receiver creates,
 * so player is set only once a broadcast has made one.
 */
package com.lorvirex.mps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AzanBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowMediaPlayer player;

    private void broadcast(String msg) {
        // The listener is set before sending, so the player created while the broadcast is handled
        // is caught.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        app.sendBroadcast(new Intent(app, AzanBroadcastReceiver.class).putExtra("msg", msg));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheMessageAndRingsTheAlarmForTenSeconds() {
        // Registers the default alarm URI as a 60 s clip with no prepare delay; the second test
        // leaves this out, so the shadow player has nothing it can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
                new MediaInfo(60_000, 0));
        broadcast("ইফতারের সময় হয়েছে");
        assertEquals(State.STARTED, player.getState());
        // Still playing at 9999 ms and ended 1 ms later, which pins the stop to exactly 10000 ms
        // after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_999));
        assertEquals(State.STARTED, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(State.END, player.getState()); // stopped, then released
    }

    @Test
    public void withoutAToneOnlyTheMessageShows() {
        broadcast("সেহরির সময়");
        assertNotEquals(State.STARTED, player.getState());
    }
}
