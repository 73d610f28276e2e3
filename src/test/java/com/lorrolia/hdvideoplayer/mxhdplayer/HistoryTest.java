/*
 * Tests the history flow end to end. DatabaseHandler's history query keeps the newest fifteen
 * rows, newest first. A video left in the player shows up in HistoryActivity, and tapping it
 * builds an intent and a last-play record. The reopened player then seeks back to the saved
 * position. Ads are initialised before each test, as the main screen would do.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorrolia.hdvideoplayer.mxhdplayer.activities.LyricsImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void initAds() {
        // The main screen does this at start, before the history screen can open.
        AdsManager.getInstance().initilizeads(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsTheNewestFifteenRowsNewestFirst() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Inserts 17 rows with positions 0 to 16. The query returns 15, from "video 16" down to
        // "video 2", so videos 0 and 1 are left out.
        for (int i = 0; i < 17; i++) {
            db.addplayerdetail("/v" + i + ".mp4", "01:00", "video " + i, String.valueOf(i));
        }
        Cursor rows = db.getplayerhistory();
        assertEquals(15, rows.getCount());
        rows.moveToFirst();
        // Index 3 is the title column, the same index HistoryActivity reads.
        assertEquals("video 16", rows.getString(3));
        rows.moveToLast();
        assertEquals("video 2", rows.getString(3));
        rows.close();
    }

    /** Opens the player, moves to position, and leaves it. */
    private static void playAndLeave(Intent intent, int position) {
        // setup runs create, start and resume. The seek moves the VideoView, and pause then
        // records a row at that position.
        ActivityController<LyricsImageViewActivity> player =
                Robolectric.buildActivity(LyricsImageViewActivity.class, intent).setup();
        ((VideoView) player.get().findViewById(R.id.video_view)).seekTo(position);
        player.pause();
    }

    @Test
    public void leftVideoIsListedAndReopensWhereItWasLeft() {
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), LyricsImageViewActivity.class)
                .putExtra("videofilename", "/sdcard/Movies/city.mp4")
                .putExtra("VideoDisplayName", "city")
                .putExtra("durations", "02:05");
        playAndLeave(fromList, 42000);

        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = history.findViewById(R.id.h_list);
        // Exactly one row, because this test paused the player only once.
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.TextView);
        assertEquals("city", title.getText().toString());

        shadowOf(list).performItemClick(0);
        Intent reopened = shadowOf(history).getNextStartedActivity();
        assertEquals("/sdcard/Movies/city.mp4", reopened.getStringExtra("videofilename"));
        assertEquals("city", reopened.getStringExtra("VideoDisplayName"));
        assertEquals("02:05", reopened.getStringExtra("durations"));
        // The intent carries the row's saved position as the String "42000". The last-play record
        // checked below keeps "0".
        assertEquals("42000", reopened.getStringExtra("pos2"));
        TinyDB lastPlay = new TinyDB(history);
        assertEquals("/sdcard/Movies/city.mp4", lastPlay.getString("lastplay_p"));
        assertEquals("city", lastPlay.getString("lastplay_d"));
        assertEquals("02:05", lastPlay.getString("lastplay_t"));
        assertEquals("0", lastPlay.getString("lastplay_po"));

        // Opening the player with the intent built by the history screen has to parse that String
        // and seek back to 42000.
        LyricsImageViewActivity player = Robolectric.buildActivity(LyricsImageViewActivity.class, reopened).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("/sdcard/Movies/city.mp4", shadowOf(video).getVideoPath());
        assertEquals(42000, video.getCurrentPosition());
        assertEquals("city", player.getTitle().toString());
    }
}
