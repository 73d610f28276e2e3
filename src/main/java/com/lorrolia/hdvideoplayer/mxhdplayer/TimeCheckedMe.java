/*
 * Ends the app at a chosen hour and minute. start runs a timer task every second that compares the
 * clock with the target; at second 0 of that minute the task cancels the timer, stops MyService
 * and exits the process. Setting MainActivity_Player.checkbool cancels the timer on its next tick
 * and resets the flag.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class TimeCheckedMe {
    public Timer myTimer;
    Context cntx;

    public void start(final int hour, final int minute, Context cntx) {
        this.cntx = cntx;
        // The first delay is 1500 minus the current millisecond: at millisecond 200 the delay is
        // 1300 ms, so ticks land at millisecond 500 of each second.
        myTimer = new Timer();
        // Fixed-rate ticks half way through each second, so no tick skips a second.
        myTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                if (MainActivity_Player.checkbool) {
                    myTimer.cancel();
                    MainActivity_Player.checkbool = false;
                }

                Calendar c = Calendar.getInstance();

                int h = (c.getTime().getHours());
                int m = (c.getTime().getMinutes());
                int s = (c.getTime().getSeconds());

                if (h == hour) {
                    if (m == minute) {
                        if (s == 0) {
                            myTimer.cancel();
                            Intent intent = new Intent(cntx, MyService.class);
                            cntx.stopService(intent);

                            System.exit(0);
                        }
                    }
                }
            }
        }, 1500 - System.currentTimeMillis() % 1000, 1000);
    }


}
