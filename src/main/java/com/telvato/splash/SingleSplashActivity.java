/*
 * Splash base class: a subclass supplies the image, may change the background and decides in
 * onSplashFinish where to go next.
 */
package com.telvato.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows drawableId centred on getBackgroundColor() for SPLASH_TIME, then calls onSplashFinish.
 * Without a drawable (id 0) onSplashFinish runs at once.
 */
public class SingleSplashActivity extends Activity {
    private static final long SPLASH_TIME = 2000;
    protected int drawableId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // drawableId must already be set when this runs, for example by a subclass field
        // initialiser, which runs in the constructor before onCreate.
        if (drawableId == 0) {
            onSplashFinish();
            return;
        }
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(drawableId);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundColor(getBackgroundColor());
        setContentView(imageView);
        // The post runs on the UI thread after 2000 ms, which is why the tests advance the main
        // looper by two seconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, SPLASH_TIME);
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * Empty by default, so without an override the splash simply stays on screen.
     */
    public void onSplashFinish() {
    }
}
