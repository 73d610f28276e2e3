/*
 * Robolectric tests for the launcher screen. Three videos are put into MediaStore first. Setup
 * checks that nothing is listed until READ_MEDIA_VIDEO is granted, and then grants it. The tests
 * cover listing and search, a tap after filtering, the history button, the last-played button with
 * and without a stored record, and cancelling a running sleep timer through the static flag.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrolia.hdvideoplayer.mxhdplayer.activities.LyricsImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    MainActivity_Player activity;
    ListView list;

    @Before
    public void startWithPermission() {
        // Inserted before the activity starts, so they are in MediaStore when loadVideos runs
        // after the grant.
        addVideo("beach.mp4", "beach");
        addVideo("city.mp4", "city");
        addVideo("beach night.mp4", "beach night");
        activity = Robolectric.setupActivity(MainActivity_Player.class);
        list = activity.findViewById(R.id.video_list);
        // Nothing is read before the user grants the permission that API 35 asks for.
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No adapter yet, because the screen is waiting for the permission result.
        assertNull(list.getAdapter());
        // Clears any activity started during setup, so each test's getNextStartedActivity sees
        // only its own launches.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // Request code 1 matches the screen's request constant. Calling it directly loads the list
        // at once.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_VIDEO},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static void addVideo(String fileName, String title) {
        ContentValues video = new ContentValues();
        // RELATIVE_PATH "Movies/" puts the stored path under a Movies folder, which the tap test
        // checks with contains.
        video.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        video.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        video.put(MediaStore.Video.Media.TITLE, title);
        video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
    }

    private void search(String text) throws InterruptedException {
        // Waits until the row count changes, checking up to 100 times 20 ms, about 2 s. A search
        // that leaves the count unchanged simply runs out the wait.
        int before = list.getAdapter().getCount();
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        // The filter runs on its own thread and publishes on the main looper.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsVideosAndSearchNarrowsThenRestores() throws InterruptedException {
        assertEquals(3, list.getAdapter().getCount());
        // Sorted by title, the rows are beach, beach night, city, so index 2 is the city video.
        // Its row shows "city.mp4".
        TextView title = list.getAdapter().getView(2, null, list).findViewById(R.id.TextView);
        assertEquals("city.mp4", title.getText().toString());

        // "beach" matches both beach videos, so 3 rows drop to 2. Clearing the text brings back
        // all 3.
        search("beach");
        assertEquals(2, list.getAdapter().getCount());
        search("");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void tapOpensThePlayerWithTheFilteredRow() throws InterruptedException {
        // After "night" only beach night is left at position 0. Without the filter, position 0
        // would be beach, so the intent proves the filtered row was used.
        search("night");
        shadowOf(list).performItemClick(0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsImageViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("videofilename").contains("/Movies/beach night"));
        assertEquals("beach night", started.getStringExtra("VideoDisplayName"));
    }

    @Test
    public void historyButtonOpensHistory() {
        activity.findViewById(R.id.history_btn).performClick();
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastPlayedOpensTheStoredRecordOrSaysThereIsNone() {
        // With no stored path the button starts nothing and shows only the toast.
        activity.findViewById(R.id.last_played_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_last_played), ShadowToast.getTextOfLatestToast());

        TinyDB tinyDB = new TinyDB(activity);
        tinyDB.putString("lastplay_p", "/sdcard/Movies/city.mp4");
        tinyDB.putString("lastplay_d", "city");
        tinyDB.putString("lastplay_t", "01:10");
        // The same four keys HistoryActivity writes, with position "0".
        tinyDB.putString("lastplay_po", "0");
        activity.findViewById(R.id.last_played_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("/sdcard/Movies/city.mp4", started.getStringExtra("videofilename"));
        assertEquals("city", started.getStringExtra("VideoDisplayName"));
        assertEquals("01:10", started.getStringExtra("durations"));
        assertEquals("0", started.getStringExtra("pos2"));
    }

    @Test
    public void stopTimerCancelsTheRunningSleepTimer() throws InterruptedException {
        activity.findViewById(R.id.sleep_timer_btn).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A time twelve hours away, so the timer runs but does not end the process.
        Calendar later = Calendar.getInstance();
        // Adding 12 hours wraps past midnight if needed. Only the hour and minute reach the
        // dialog.
        later.add(Calendar.HOUR_OF_DAY, 12);
        dialog.updateTime(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.findViewById(R.id.stop_timer_btn).performClick();
        // The click sets the flag at once. Clearing it is left to the running timer.
        assertTrue(MainActivity_Player.checkbool);
        // The running timer resets the flag on its next tick, once a second.
        for (int i = 0; i < 60 && MainActivity_Player.checkbool; i++) {
            Thread.sleep(50);
        }
        assertFalse(MainActivity_Player.checkbool);
    }
}
