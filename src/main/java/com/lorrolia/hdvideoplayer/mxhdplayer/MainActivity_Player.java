/*
 * Lists the device's videos from MediaStore once read permission is granted, and a search field
 * filters that list through the adapter. A tap opens the player with the adapter's row. The
 * buttons open the history, replay the last-play record kept in TinyDB, start a sleep timer chosen
 * in a TimePickerDialog, or raise the static stop flag. onCreate also initialises AdsManager,
 * which the other screens rely on when they show ads.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorrolia.hdvideoplayer.mxhdplayer.activities.LyricsImageViewActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Launcher screen: lists the device's videos with a search field, and opens the history, the last
 * played video and the sleep timer.
 */
public class MainActivity_Player extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Set by "Stop timer"; the running TimeCheckedMe cancels itself on its next tick and resets it.
     */
    public static boolean checkbool = false;
    /**
     * The permission result is matched against this code, so videos are loaded only for this
     * screen's own request.
     */
    private static final int READ_VIDEOS_REQUEST = 1;

    ListView videoList;
    VideoGalleryAdapter adapter;
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_player);
        // Has to run before any screen calls Showads. The history screen and its test depend on
        // this call coming first.
        AdsManager.getInstance().initilizeads(this);
        tinyDB = new TinyDB(this);

        videoList = findViewById(R.id.video_list);
        videoList.setOnItemClickListener(this);
        findViewById(R.id.history_btn).setOnClickListener(this);
        findViewById(R.id.last_played_btn).setOnClickListener(this);
        findViewById(R.id.sleep_timer_btn).setOnClickListener(this);
        findViewById(R.id.stop_timer_btn).setOnClickListener(this);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter stays null until loadVideos runs, which is after permission is
                // granted. Text typed before then filters nothing.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // From API 33 (TIRAMISU), reading videos needs READ_MEDIA_VIDEO. Earlier versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below API 23 (M), permissions are granted at install time, so the list loads at once
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // Until onRequestPermissionsResult grants access, the list has no adapter at all.
            requestPermissions(new String[]{permission}, READ_VIDEOS_REQUEST);
        } else {
            loadVideos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result array from a cancelled request, leaves the list empty.
        // Nothing asks again here.
        if (requestCode == READ_VIDEOS_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        }
    }

    void loadVideos() {
        ArrayList<VideoViewInfo> videoRows = new ArrayList<>();
        // The order of this projection fixes the column indexes read below: 0 is the path, 1 the
        // title, 2 the mime type. Rows are sorted by title.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.TITLE);
        // The query can return null. In that case an empty adapter is still set, so the search
        // field stops being ignored.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoViewInfo info = new VideoViewInfo();
                info.filePath = cursor.getString(0);
                info.title = cursor.getString(1);
                info.mimeType = cursor.getString(2);
                videoRows.add(info);
            }
            cursor.close();
        }
        // A new adapter replaces any earlier one. The search field always filters whichever
        // adapter is current.
        adapter = new VideoGalleryAdapter(this, videoRows);
        videoList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's rows, since the search filter changes which video stands at a position.
        VideoViewInfo video = (VideoViewInfo) adapter.getItem(position);
        // Only the path and the title are sent. With no pos2 the player starts at 0, and with no
        // durations it works out the length when the video is prepared.
        Intent intent = new Intent(this, LyricsImageViewActivity.class);
        intent.putExtra("videofilename", video.filePath);
        intent.putExtra("VideoDisplayName", video.title);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.history_btn) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (id == R.id.last_played_btn) {
            openLastPlayed();
        } else if (id == R.id.sleep_timer_btn) {
            // The dialog opens at the current hour and minute in 24-hour mode (the final true).
            Calendar now = Calendar.getInstance();
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    // hourOfDay is 0 to 23 and minute is 0 to 59, exactly as picked. Every
                    // confirmed pick starts a new timer object.
                    new TimeCheckedMe().start(hourOfDay, minute, getApplicationContext());
                }
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        } else if (id == R.id.stop_timer_btn) {
            // This screen keeps no reference to the timer, so the static flag is the only way to
            // cancel it.
            checkbool = true;
        }
    }

    void openLastPlayed() {
        String path = tinyDB.getString("lastplay_p");
        // TinyDB returns "" for a missing key, so an empty path means nothing has been played from
        // the history yet.
        if (path.isEmpty()) {
            Toast.makeText(this, R.string.no_last_played, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, LyricsImageViewActivity.class);
        intent.putExtra("videofilename", path);
        intent.putExtra("VideoDisplayName", tinyDB.getString("lastplay_d"));
        intent.putExtra("durations", tinyDB.getString("lastplay_t"));
        // HistoryActivity stores "0" under this key, so a replay from this record starts at the
        // beginning. The path, title and durations are replayed as stored.
        intent.putExtra("pos2", tinyDB.getString("lastplay_po"));
        startActivity(intent);
    }
}
