/*
 * Stand-in for the Unity player's multi-window helper: it reads the activity's own multi-window
 * state and keeps the one saved on pause.
 */
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {
    private static boolean savedMultiWindowMode;

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedMultiWindowMode = isInMultiWindowMode(activity);
    }

    /**
     * True when the saved state was off and the activity is now in multi-window mode.
     */
    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !savedMultiWindowMode && isInMultiWindowMode(activity);
    }
}
