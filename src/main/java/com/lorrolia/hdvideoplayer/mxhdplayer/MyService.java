/*
 * Plays a video in a draggable overlay window that floats over other apps. The video path, display
 * name, duration text and start position arrive as intent extras. onStartCommand reads the extras
 * and calls setUpWindow, which inflates the overlay, adds it through the WindowManager, starts the
 * VideoView and wires up the buttons, seek bar and drag handling. A 100 ms runnable keeps the seek
 * bar and elapsed time in step with playback; a gesture listener shows or hides the controls on a
 * single tap, and a second runnable hides them again. The close and open-full buttons stop the
 * service, and onDestroy then removes the overlay.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrolia.hdvideoplayer.mxhdplayer.activities.LyricsImageViewActivity;

public class MyService extends Service {

    /**
     * These values come from the start intent; setUpWindow and the open-full button read them.
     */
    String filename = null;
    String videoDisplayName;
    String duration;
    int startFrom;
    private View mFloatingView;
    private WindowManager mWindowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Any failure while reading the extras, such as a null intent or missing extras, stops the
        // service instead of showing an overlay.
        try {
            filename = intent.getExtras().getString("VIDEO_PATH");
            videoDisplayName=intent.getExtras().getString("VideoDisplayName");
            // START_FROM falls back to -1 when it is absent, and that value goes straight to
            // seekTo.
            startFrom = intent.getExtras().getInt("START_FROM", -1);
            duration=intent.getExtras().getString("durations");
            System.out.println("output of the year  "+filename+"   "+videoDisplayName+"   "+startFrom);
            setUpWindow();
        }
        catch (Exception e) {
            System.out.println("stoped");
            stopSelf();
        }
        // START_STICKY lets the system restart the service after killing it; such a restart can
        // deliver a null intent, which the catch above turns into stopSelf.
        return START_STICKY;
    }

    View music_controls;

    /**
     * Must run after the extras are read, because it plays filename and seeks to startFrom.
     */
    private void setUpWindow(){
        // A new start replaces the overlay that is already shown.
        if (mFloatingView != null) {
            mWindowManager.removeView(mFloatingView);
        }
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget_player, null);
        WindowManager.LayoutParams params;
        // N_MR1 is API 25, so this branch covers API 26 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, and TRANSLUCENT lets the
            // overlay blend with what is behind it.
            params= new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
             params= new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

//        LayoutParams.TYPE_APPLICATION_OVERLAY works in android version above android O
//        And for android version below use       LayoutParams.TYPE_PHONE



        params.gravity = Gravity.TOP;  // intial location of the popup window
        // x and y are offsets from the TOP gravity anchor; the drag handler below rewrites them on
        // every move.
        params.x = 0;
        params.y = 0;


        //Add the view to the window
         mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
         // Adding the view needs the draw-over-other-apps permission; without it addView throws,
         // and the catch in onStartCommand stops the service.
         mWindowManager.addView(mFloatingView, params);

        final View expandedView = mFloatingView.findViewById(R.id.expanded_container);
        adviews=mFloatingView.findViewById(R.id.adViews);
        //ad
        adviews.loadAd(adreq);
        play_pause_btn=mFloatingView.findViewById(R.id.play_pause_btn);
        total_duration=mFloatingView.findViewById(R.id.left_time);
        // The duration is shown exactly as given in the extras; a missing value shows as the text
        // null.
        total_duration.setText(""+duration);
        current_position=mFloatingView.findViewById(R.id.current_position);
        music_controls=mFloatingView.findViewById(R.id.music_controls);
        //seekbar
        seekbar_vplay=mFloatingView.findViewById(R.id.video_seekbar);


        videoView=mFloatingView.findViewById(R.id.pop_up_video);
        videoView.setVideoPath(filename);
        // Playback starts and then jumps to startFrom; the first seek-bar update runs 100 ms later
        // and reschedules itself.
        videoView.start();
        videoView.seekTo(startFrom);
        videoView.postDelayed(updateSeekBarTime, 100);


        play_pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing shows the banner ad and the play icon; resuming hides the ad and shows
                // the pause icon, so the icon names the action the next tap will take.
                if(videoView.isPlaying()){
                    videoView.pause();
                    adviews.setVisibility(View.VISIBLE);
                    play_pause_btn.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.hplib_ic_play_download));

                }
                else{
                    videoView.start();
                    adviews.setVisibility(View.GONE);
                    play_pause_btn.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.hplib_ic_pause));


                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        seekbar_vplay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressval, boolean fromUser) {

                // Only user drags cause a seek; the updater's setProgress calls arrive with
                // fromUser false, so they don't loop back into seekTo.
                if (videoView != null && fromUser){
                    // Change the video position when the seekbar is dragged
                    videoView.seekTo(progressval);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        videoView.setKeepScreenOn(true);

        ImageView close_btn = mFloatingView.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopSelf leads to onDestroy, which removes the overlay.
                stopSelf();
            }
        });
        ImageView open_btn=mFloatingView.findViewById(R.id.open_full_video);
        open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands playback to the full-screen activity at the current position in
                // milliseconds, sent as an int extra under pos2.
                Intent intent=new Intent(MyService.this, LyricsImageViewActivity.class);
                intent.putExtra("videofilename",filename);
                intent.putExtra("VideoDisplayName",videoDisplayName);
                intent.putExtra("durations",duration);
                intent.putExtra("pos2",videoView.getCurrentPosition());
                // A service has no activity task, so NEW_TASK is required to start an activity
                // from it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The overlay closes once the activity takes over.
                stopSelf();
            }
        });

        //Drag and move floating view using user's touch action.
        mFloatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the gesture detector first, so single taps reach
                // GestureListener while this switch handles dragging.
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Records the window position and the raw screen touch point where the
                        // drag begins; MOVE measures its offsets from these.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:
                        int Xdiff = (int) (event.getRawX() - initialTouchX);
                        int Ydiff = (int) (event.getRawY() - initialTouchY);
                        //The check for Xdiff <10 && YDiff< 10 because sometime elements moves a little while clicking.
                           //So that is click event.
                        if (Xdiff < 10 && Ydiff < 10) {
                            if (isViewCollapsed()) {
                                expandedView.setVisibility(View.VISIBLE);
                            }
                        }
                        return true;

                    // The new position is the start position plus the finger's travel: with the
                    // window at x 0 and the finger moving from raw x 100 to 160, x becomes 60.
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                         params.x = initialX + (int) (event.getRawX() - initialTouchX);
                         params.y = initialY + (int) (event.getRawY() - initialTouchY);

                       //Update the layout with new X & Y coordinates
                         mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                // Other actions, such as a cancel, are not consumed.
                return false;
            }
        });
    }

/**
 * Reports collapsed only when no overlay view exists.
 */
private boolean isViewCollapsed() {
    return mFloatingView == null;
}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeView is skipped when no overlay was created, as after a failed start.
        if (mFloatingView != null) {
            mWindowManager.removeView(mFloatingView);
            stopSelf();
        }
    }



    /**
     * The detector is built during field initialization, so it exists before the first touch; this
     * constructor takes no Context.
     */
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureListener();
    GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);
    VideoView videoView;
    SeekBar seekbar_vplay;
    ImageView play_pause_btn;
    TextView current_position,total_duration;
    AdView adviews;
    /**
     * The request is built once and reused for the banner load in setUpWindow.
     */
    AdRequest adreq=new AdRequest.Builder().build();

    /**
     * Reacts only to confirmed single taps, which the detector reports after ruling out a double
     * tap.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Clearing any pending hide first restarts the 5-second countdown from this tap, so an
            // earlier countdown can't fire early.
            music_controls.removeCallbacks(hideScreenControllsRunnable);
            if (music_controls.getVisibility() == View.GONE) {
                music_controls.setVisibility(View.VISIBLE);
                play_pause_btn.setVisibility(View.VISIBLE);
            } else {
                music_controls.setVisibility(View.GONE);
                play_pause_btn.setVisibility(View.GONE);
            }
            // hide the controls again after 5 seconds
            music_controls.postDelayed(hideScreenControllsRunnable, 5000);
            return super.onSingleTapConfirmed(e);
        }
    }

    private Runnable hideScreenControllsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Acts only if the controls are still visible, so a run after a tap has already
                // hidden them changes nothing.
                if (music_controls.getVisibility() == View.VISIBLE) {
                    play_pause_btn.setVisibility(View.GONE);
                    music_controls.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Formats milliseconds as the overlay shows them: "mm:ss", or "hh:mm:ss" from an hour on.
     */
    public static String formatTime(double timeElapsed) {
        // Minutes and seconds come from the part of the time left over within the current hour.
        int mns = (int) ((timeElapsed % (1000 * 60 * 60)) / (1000 * 60));

        int scs = (int) (((timeElapsed % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String songTime;

        // For example, 3,725,000 ms is 1 hour with 125,000 ms left, which gives 2 minutes and 5
        // seconds, so the result is 01:02:05; 65,000 ms has no whole hour and gives 01:05.
        if ((int) ((timeElapsed) / (1000 * 60 * 60)) > 0) {
            songTime = String.format("%02d:%02d:%02d", (int) ((timeElapsed) / (1000 * 60 * 60)), mns, scs);
        } else {
            songTime = String.format("%02d:%02d", mns, scs);
        }
        return songTime;
    }

    /**
     * Drives the seek bar and elapsed-time text from the VideoView's position; setUpWindow posts
     * it first.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            //get current position

            try {
                // Removing any pending copy first keeps a single chain running, even if the
                // runnable was posted twice.
                videoView.removeCallbacks(updateSeekBarTime);
                double timeElapsed = videoView.getCurrentPosition();

                // The seek bar's max and progress change only once playback has passed 0 ms; the
                // time text is updated on every tick.
                if (timeElapsed > 0) {
                    seekbar_vplay.setMax(videoView.getDuration());//set the max scale of Progress Bar
                    seekbar_vplay.setProgress((int) timeElapsed);//set the current progress to the SeekBar
                }

                current_position.setText(formatTime(timeElapsed));

                // Reschedules itself every 100 ms; an exception above skips this line, which ends
                // the updates.
                videoView.postDelayed(this, 100);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };




}
