/*
 * Shows the splash image through a WaveDrawable whose wave effect is driven by an indeterminate
 * animator, then opens MainActivity after a delay. The hand-off Runnable is kept in openMain so
 * that onStop can cancel it and onRestart can post it again on the same Handler.
 */
package com.bradelix.freshdrinkjuice;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradelix.freshdrinkjuice.Util.WaveDrawable;

public class SplashActivity extends AppCompatActivity {

    ImageView splash_img;
    private WaveDrawable mWaveDrawable;
    private final Handler handler = new Handler();
    private Runnable openMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        splash_img = findViewById(R.id.splash_img);

        mWaveDrawable = new WaveDrawable(SplashActivity.this,R.mipmap.splashscreen);

        ValueAnimator indeterminateAnimator = ValueAnimator.ofFloat(0, 1);
        // The 0-to-1 animator lasts 3000 ms and is handed to the drawable before indeterminate
        // mode is switched on.
        indeterminateAnimator.setDuration(3000);

        mWaveDrawable.setWaveAmplitude(30);
        indeterminateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mWaveDrawable.setIndeterminateAnimator(indeterminateAnimator);
        mWaveDrawable.setIndeterminate(true);

        splash_img.setImageDrawable(mWaveDrawable);


        // MainActivity opens after 4000 ms, 1000 ms past the animator's duration. finish keeps the
        // splash off the back stack. Leaving the splash holds the hand-off until it shows again.
        handler.postDelayed(openMain = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                finish();
            }
        },4000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The delay restarts at the full 4000 ms, not at the time that was left when the splash
        // stopped.
        handler.postDelayed(openMain,4000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // openMain is assigned in onCreate, which runs before onStop, so the same Runnable posted
        // earlier is the one removed.
        handler.removeCallbacks(openMain);
    }
}
