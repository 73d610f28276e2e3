/*
 * Robolectric tests for the full-screen player opened the way the overlay opens it: pos2 as an int
 * and no durations. They check the seek and playback, the duration text worked out on prepare and
 * saved in the history row on pause, and the floating button. With overlay permission the button
 * passes the player's state to MyService and finishes; without it, it only opens the permission
 * settings.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.widget.VideoView;

import com.lorrolia.hdvideoplayer.mxhdplayer.activities.LyricsImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** The player as the overlay opens it: pos2 an int, durations absent here. */
    private static ActivityController<LyricsImageViewActivity> openFromOverlay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricsImageViewActivity.class)
                .putExtra("videofilename", "/sdcard/Movies/long.mp4")
                .putExtra("VideoDisplayName", "long")
                .putExtra("pos2", 7000);
        return Robolectric.buildActivity(LyricsImageViewActivity.class, intent).setup();
    }

    @Test
    public void playsFromAnIntPositionAndWorksOutTheDuration() throws IOException {
        ActivityController<LyricsImageViewActivity> controller = openFromOverlay();
        VideoView video = controller.get().findViewById(R.id.video_view);
        // The int 7000 goes through toString and parseInt before the seek.
        assertEquals(7000, video.getCurrentPosition());
        assertTrue(video.isPlaying());

        // Registers the file with a 3725000 ms duration, so the prepared MediaPlayer reports it.
        // That is 3725 s, or 1 h 2 min 5 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Movies/long.mp4"),
                new ShadowMediaPlayer.MediaInfo(3725000, 0));
        MediaPlayer prepared = new MediaPlayer();
        prepared.setDataSource("/sdcard/Movies/long.mp4");
        prepared.prepare();
        // Calls the player's own prepared listener with that MediaPlayer, which fills in the
        // missing durations.
        shadowOf(video).getOnPreparedListener().onPrepared(prepared);
        // Pausing writes the history row. Column 2 holds the durations text ("01:02:05") and
        // column 4 the position ("7000").
        controller.pause();

        Cursor row = new DatabaseHandler(controller.get()).getplayerhistory();
        row.moveToFirst();
        assertEquals("01:02:05", row.getString(2));
        assertEquals("7000", row.getString(4));
        row.close();
    }

    @Test
    public void floatingButtonStartsTheOverlayWithThePlayersState() {
        ShadowSettings.setCanDrawOverlays(true);
        LyricsImageViewActivity player = openFromOverlay().get();
        player.findViewById(R.id.floating_btn).performClick();

        Intent service = shadowOf(player).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        assertEquals("/sdcard/Movies/long.mp4", service.getStringExtra("VIDEO_PATH"));
        assertEquals("long", service.getStringExtra("VideoDisplayName"));
        assertEquals(7000, service.getIntExtra("START_FROM", -1));
        // Only the presence of durations is checked here, because this test never runs the
        // prepared listener.
        assertTrue(service.hasExtra("durations"));
        // Finishing after the service starts leaves the overlay as the only player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void floatingButtonAsksForTheOverlayPermissionFirst() {
        // With overlay drawing denied, the click only opens the settings page. No service starts
        // and the player stays open.
        ShadowSettings.setCanDrawOverlays(false);
        LyricsImageViewActivity player = openFromOverlay().get();
        player.findViewById(R.id.floating_btn).performClick();

        assertNull(shadowOf(player).getNextStartedService());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(player).getNextStartedActivity().getAction());
        assertFalse(player.isFinishing());
    }
}
