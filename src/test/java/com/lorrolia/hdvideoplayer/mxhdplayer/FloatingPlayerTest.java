/*
 * Robolectric tests that drive MyService directly and inspect the views it adds to the window
 * manager. The first test checks that the overlay shows the intent's path, start position and
 * duration text. It then checks that play/pause toggles the icon and the ad banner, that the
 * full-screen button starts the player with an int pos2, and that close stops the service. The
 * other two tests check that a second start replaces the overlay and that an intent without extras
 * stops the service without showing anything.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorrolia.hdvideoplayer.mxhdplayer.activities.LyricsImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerTest {

    /**
     * Wraps the application's WindowManager in its shadow so the tests can count the views the
     * service has added.
     */
    private static ShadowWindowManagerImpl windows() {
        Context app = RuntimeEnvironment.getApplication();
        return (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
    }

    private static ServiceController<MyService> start(Intent intent) {
        // Creates the service and delivers one start command (flags 0, startId 1). The main looper
        // is then idled so work posted during start runs before the assertions.
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void overlayPlaysPausesClosesAndReturnsToFullScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyService.class)
                .putExtra("VIDEO_PATH", "/sdcard/Movies/city.mp4")
                .putExtra("VideoDisplayName", "city")
                .putExtra("START_FROM", 42000)
                .putExtra("durations", "02:05");
        ServiceController<MyService> controller = start(intent);
        MyService service = controller.get();
        assertEquals(1, windows().getViews().size());
        View overlay = windows().getViews().get(0);
        VideoView video = overlay.findViewById(R.id.pop_up_video);
        assertEquals("/sdcard/Movies/city.mp4", shadowOf(video).getVideoPath());
        // The VideoView's position comes straight from START_FROM.
        assertEquals(42000, video.getCurrentPosition());
        assertEquals("02:05", ((TextView) overlay.findViewById(R.id.left_time)).getText().toString());

        ImageView playPause = overlay.findViewById(R.id.play_pause_btn);
        View banner = overlay.findViewById(R.id.adViews);
        // The overlay starts out playing, so the first click pauses it. The banner shows only
        // while paused and hides again on resume.
        playPause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(R.drawable.hplib_ic_play_download, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(R.drawable.hplib_ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        overlay.findViewById(R.id.open_full_video).performClick();
        Intent fullScreen = shadowOf(service).getNextStartedActivity();
        assertEquals(LyricsImageViewActivity.class.getName(), fullScreen.getComponent().getClassName());
        // Read with getIntExtra because the overlay sends an int. The player turns it into a
        // number through toString.
        assertEquals(42000, fullScreen.getIntExtra("pos2", -1));
        assertEquals("02:05", fullScreen.getStringExtra("durations"));

        // This only checks that the service stopped itself. The overlay view count is checked
        // after destroy.
        overlay.findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertEquals(0, windows().getViews().size());
    }

    @Test
    public void startingAgainReplacesTheShownOverlay() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), MyService.class)
                .putExtra("VIDEO_PATH", "/sdcard/Movies/city.mp4").putExtra("START_FROM", 0);
        ServiceController<MyService> controller = start(first);
        // A second start command (startId 2) goes to the same service instance. One overlay
        // remains, and it now plays the new path.
        controller.withIntent(new Intent(first).putExtra("VIDEO_PATH", "/sdcard/Movies/sea.mp4")).startCommand(0, 2);
        assertEquals(1, windows().getViews().size());
        VideoView video = windows().getViews().get(0).findViewById(R.id.pop_up_video);
        assertEquals("/sdcard/Movies/sea.mp4", shadowOf(video).getVideoPath());
        controller.destroy();
        assertEquals(0, windows().getViews().size());
    }

    @Test
    public void intentWithoutExtrasStopsTheService() {
        // An intent with no extras makes the service stop itself without adding a view.
        ServiceController<MyService> controller = start(new Intent(RuntimeEnvironment.getApplication(), MyService.class));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(0, windows().getViews().size());
    }
}
