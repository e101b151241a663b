/*
 * Stand-in for the Unity engine's Android player, which can't be had here. No engine runs behind
 * it: it is a plain View whose calls only log under "UnityPlayer", and no input is consumed.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class UnityPlayer extends View {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
    }

    /**
     * The player's settings. Empty: the activity's defaults hold.
     */
    public Bundle getSettings() {
        return new Bundle();
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        Log.d(TAG, "injectEvent key " + event.getKeyCode());
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.d(TAG, "injectEvent motion " + event.getAction());
        return false;
    }
}
