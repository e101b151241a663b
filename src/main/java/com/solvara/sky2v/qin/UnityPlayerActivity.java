/*
 * Runs the Unity player as the activity's whole content view. It relays Android lifecycle, result,
 * permission, configuration, focus and input callbacks to the player and to the object returned by
 * TelvaToSDK.getSDK. onCreate must run first: it initializes the SDK and its script wrapper, then
 * builds mUnityPlayer, which most later callbacks use. Outside multi-window mode the player is
 * paused and resumed in onPause and onResume; inside it, onStop and onStart do that instead.
 * Unity's own unload and quit events send the task to the back or end the process.
 */
package com.solvara.sky2v.qin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.telvato.sdk.TelvaToSDK;
import com.telvato.wrapper.TelvaToScriptWrapper;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player and forwards each lifecycle, input and configuration callback to it and
 * to the TelvaTo SDK.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Assigned in onCreate and null before then, so every callback that touches it relies on
     * onCreate having run.
     */
    protected UnityPlayer mUnityPlayer;

    // Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
    // UnityPlayerActivity calls this from 'onCreate'
    // @param cmdLine the current command line arguments, may be null
    // @return the modified command line string or null
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The SDK is told after the framework has handled the back press, which by default
        // finishes the activity.
        TelvaToSDK.getSDK(this).onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TelvaToSDK.getSDK(this).onSaveInstanceState(outState);
    }

    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Display cutout mode exists only from API 28; SHORT_EDGES lets content draw into the
        // cutout on the short edges, and the changed attributes must be set back for it to take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Window features have to be requested before content is set, which happens at the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The SDK and its wrapper are set up before the Unity player exists.
        TelvaToSDK.getSDK(this).onCreate();
        TelvaToScriptWrapper.initWrapper(TelvaToSDK.getSDK(this));

        // Setup activity layout
        getWindow().takeSurface(null);
        // RGBX_8888 gives the window 8 bits per colour channel and no alpha.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The command line travels in the "unity" intent extra; it is passed through the hook and
        // written back into the intent before the player is constructed.
        final String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        // The setting defaults to true when absent, so the window goes fullscreen unless
        // hide_status_bar is explicitly false.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(mUnityPlayer);
        // Focus goes to the player view so that key input reaches it.
        mUnityPlayer.requestFocus();
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The player is torn down before the activity's own teardown, and the SDK is told last.
        mUnityPlayer.destroy();
        super.onDestroy();
        TelvaToSDK.getSDK(this).onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TelvaToSDK.getSDK(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TelvaToSDK.getSDK(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        TelvaToSDK.getSDK(this).onPause();
        MultiWindowSupport.saveMultiWindowMode(this);

        // In multi-window mode the player keeps running while the activity is only paused; onStop
        // pauses it instead.
        if (MultiWindowSupport.isInMultiWindowMode(this))
            return;

        mUnityPlayer.pause();
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Replace the stored intent with the latest one and pass it on to Unity
        setIntent(intent);
        // The player sees the new intent before the SDK does.
        mUnityPlayer.newIntent(intent);
        TelvaToSDK.getSDK(this).onNewIntent(intent);
    }

    @Override protected void onRestart()
    {
        super.onRestart();
        TelvaToSDK.getSDK(this).onRestart();
    }

    @Override protected void onStart()
    {
        super.onStart();
        TelvaToSDK.getSDK(this).onStart();
        // In multi-window mode the player was paused in onStop, so it resumes here.
        if (!MultiWindowSupport.isInMultiWindowMode(this))
            return;

        mUnityPlayer.resume();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        TelvaToSDK.getSDK(this).onResume();
        // In multi-window mode onStart has already resumed the player, so this resumes it again
        // only when isMultiWindowModeChangedToTrue reports that the mode has just switched on.
        if (MultiWindowSupport.isInMultiWindowMode(this)) {
            if (!MultiWindowSupport.isMultiWindowModeChangedToTrue(this))
                return;
        }

        mUnityPlayer.resume();
    }
    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical level is treated like onLowMemory; any other level stops at
        // the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // In multi-window mode Unity is paused on stop instead of on pause
    @Override protected void onStop()
    {
        super.onStop();
        TelvaToSDK.getSDK(this).onStop();
        if (!MultiWindowSupport.isInMultiWindowMode(this)) {
            return;
        }

        mUnityPlayer.pause();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        TelvaToSDK.getSDK(this).onConfigurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        TelvaToSDK.getSDK(this).onWindowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events carry repeated keys or text and are not routed to onKeyDown or
        // onKeyUp, so they are injected here; all other events take the normal path into the
        // overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * These four replace the Activity defaults entirely, so key, touch and generic motion events
     * go only to the player, and its return value decides whether they count as handled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)               { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)             { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)                    { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)            { return mUnityPlayer.injectEvent(event); }

    @Override public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task moves to the back instead of finishing, so the activity
        // stays alive.
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
        // Ends the whole process once Unity quits, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
