/*
 * Stand-in for the com.sy.framework channel SDK's lifecycle hooks: the stand-in channel has
 * nothing to do on any of them.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class SPluginWrapper {
    public static void onStart() {
    }

    public static void onRestart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void onBackPressed() {
    }
}
