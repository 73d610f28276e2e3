/*
 * Plays one video full screen in a VideoView, starting at the position given by the intent's
 * extras. If no duration text arrived, it fills one in from the prepared player. Each time the
 * activity pauses, it writes a history row through DatabaseHandler. The floating button hands the
 * path, title, current position and duration to MyService and finishes this activity, but only
 * when overlay drawing is allowed.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorrolia.hdvideoplayer.mxhdplayer.DatabaseHandler;
import com.lorrolia.hdvideoplayer.mxhdplayer.MyService;
import com.lorrolia.hdvideoplayer.mxhdplayer.R;

/**
 * Full-screen player. It is started with the extras videofilename, VideoDisplayName, durations and
 * pos2 (ms, a String from the history and last-play record or an int from the overlay).
 */
public class LyricsImageViewActivity extends AppCompatActivity {
    VideoView videoView;
    String filename;
    String videoDisplayName;
    String durations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_image_view);

        Intent intent = getIntent();
        filename = intent.getStringExtra("videofilename");
        videoDisplayName = intent.getStringExtra("VideoDisplayName");
        durations = intent.getStringExtra("durations");
        // Read as Object because callers send pos2 as a String (history, last-play record) or as
        // an int (overlay).
        Object pos = intent.getExtras() == null ? null : intent.getExtras().get("pos2");
        // toString lets both kinds parse the same way: int 7000 becomes "7000" and then 7000, and
        // "42000" becomes 42000. A missing pos2 starts at 0.
        int startFrom = pos == null ? 0 : Integer.parseInt(pos.toString());
        setTitle(videoDisplayName);

        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration text that arrived from the history or the last-play record is kept.
                // Only null or "" is replaced, for example 3725000 ms becomes "01:02:05".
                if (TextUtils.isEmpty(durations)) {
                    durations = MyService.formatTime(mp.getDuration());
                }
            }
        });
        videoView.setVideoPath(filename);
        // The seek is made before start, so playback begins at the saved position and not at 0.
        videoView.seekTo(startFrom);
        videoView.start();

        findViewById(R.id.floating_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFloatingPlayer();
            }
        });
    }

    void openFloatingPlayer() {
        // Below API 23 no runtime grant is needed. Otherwise this opens the settings page and
        // returns without starting the service or finishing, so the user has to tap again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
            return;
        }
        Intent intent = new Intent(this, MyService.class);
        intent.putExtra("VIDEO_PATH", filename);
        intent.putExtra("VideoDisplayName", videoDisplayName);
        // Sent as an int. This is why pos2 arrives as an int when the overlay reopens the
        // full-screen player.
        intent.putExtra("START_FROM", videoView.getCurrentPosition());
        intent.putExtra("durations", durations);
        startService(intent);
        // Finishing also runs onPause, which writes a history row with the position at that
        // moment.
        finish();
    }

    /**
     * Records one history row; the values go in the order HistoryActivity reads them back:
     * path, durations, title, position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Inserts a new row on every pause, including pauses caused by finish or by leaving the
        // screen. The history query then returns only the newest rows.
        new DatabaseHandler(this).addplayerdetail(filename, durations, videoDisplayName,
                String.valueOf(videoView.getCurrentPosition()));
    }
}
