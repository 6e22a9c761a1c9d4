/*
 * A Runnable, meant for a background thread, that mirrors a MediaPlayer's progress into three
 * views. It first posts the total duration, formatted as mm:ss, to the UI thread. It then loops
 * every 200 ms, posting the current position to one TextView and, while playing, setting the
 * ProgressBar to a 0–100 percentage. The loop checks that the player reference is not null and
 * that stop() has not been called, which can happen from any thread.
 */
package com.dallevio.apps.utilities.apexstats.helpers;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaObserver implements Runnable {
    String formattedTime;
    Activity activity;
    MediaPlayer mediaPlayer;
    /**
     * An AtomicBoolean, so that a stop() called from the UI thread is seen by the looping thread.
     */
    private AtomicBoolean stop = new AtomicBoolean(false);
    TextView positionText;
    TextView durationText;
    ProgressBar progressBar;

    public MediaObserver(Activity activity, MediaPlayer mediaPlayer, TextView durationText,
                         TextView positionText, ProgressBar progressBar) {
        this.mediaPlayer = mediaPlayer;
        this.durationText = durationText;
        this.positionText = positionText;
        this.progressBar = progressBar;
        this.activity = activity;
    }

    public void stop() {
        stop.set(true);
    }

    @Override
    public void run() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Seconds are the total seconds minus the whole minutes: 125,000 ms gives 2
                    // minutes and 125 − 120 = 5 seconds, shown as "02:05".
                    formattedTime = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()),
                            TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()))
                    );
                    durationText.setText(formattedTime);
                }
            });

        while (mediaPlayer != null && !stop.get()) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            try {
                                formattedTime = String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()+1),
                                        TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()+1) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()+1)
                                                ));
                                positionText.setText(formattedTime);
                            } catch (Exception e) {
                                Log.d("error:", "");
                            }
                        }
                    }
                });

                // The division is done in double before truncating. Position 30,000 of 120,000 ms
                // gives 25. Integer division would give 0 until the very end.
                if (mediaPlayer.isPlaying())
                    progressBar.setProgress((int) (((double) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));

                // The sleep sets the 200 ms refresh rate. An interrupt lands in the inner catch,
                // which logs it and keeps looping, so only stop() or a null player ends the loop.
                Thread.sleep(200);
            } catch (Exception ex) {
                Log.d("Error", ex.getMessage());
            }
        }
    }catch(Exception e){
            Log.d("Error", e.getMessage());
        }
    }
    }
