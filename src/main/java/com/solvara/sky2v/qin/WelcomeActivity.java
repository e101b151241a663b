/*
 * Shows a splash screen and opens UnityPlayerActivity only after both the splash and onCreate have
 * finished. Each of those two points sets its own flag and calls goToGame, so whichever happens
 * second starts the game.
 */
package com.solvara.sky2v.qin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.telvato.splash.SingleSplashActivity;
import com.telvato.utils.GameUtils;

public class WelcomeActivity extends SingleSplashActivity {
    protected boolean sdkOver = false;
    protected boolean splashOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drawableId is resolved by resource name at runtime and set before super.onCreate runs;
        // getIdentifier returns 0 if no drawable named logo exists.
        drawableId = this.getResources().getIdentifier("logo", "drawable", this.getPackageName());
        GameUtils.loadProperties(this);
        super.onCreate(savedInstanceState);
        sdkOver = true;
        goToGame();
    }

    @Override
    public void onSplashFinish() {
        splashOver = true;
        Log.e("WelcomeActivity_Single", "onSplashFinish");
        goToGame();
    }

    public void goToGame() {
        // If onSplashFinish fires during super.onCreate, sdkOver is still false and nothing
        // happens here; the call made after sdkOver = true then starts the game.
        if (splashOver && sdkOver ) {
            Log.e("WelcomeActivity_Single", "goToGame");
            Intent intent = new Intent(WelcomeActivity.this, UnityPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
