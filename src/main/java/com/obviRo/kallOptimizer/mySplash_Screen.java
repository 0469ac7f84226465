package com.obviRo.kallOptimizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash activity that fills a progress bar and opens MainActivity after SPLASH_DISPLAY_LENGTH ms.
 */
public class mySplash_Screen extends Activity {
   ProgressBar pgSplash;
   int progress;
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    Handler handler = new Handler();
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
        // After 1000 ms, start MainActivity and finish this one so Back does not return to the
        // splash.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(mySplash_Screen.this, MainActivity.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
        pgSplash = findViewById(R.id.progSplash);
       splashTimer();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends cancels the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Timer ticks run on a background thread, so each tick posts to the handler (created on the
     * main thread) before touching the ProgressBar. 100 ticks at 20 ms take about 2000 ms, longer
     * than the 1000 ms splash delay.
     */
    private void splashTimer() {
        progress = 0;
        final Timer myTimer = new Timer();
        myTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {

                handler.post(new Runnable() {
                    @Override public void run() {
                        progress++;
                        pgSplash.setProgress(progress);
                        // Stop the timer once the bar reaches 100.
                        if(progress==100){myTimer.cancel();myTimer.purge();}
                    }
                });

            }

        },20,20);
    }

}
