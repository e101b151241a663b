/*
 * Stand-in for the com.sy.framework channel SDK, a sign-in, billing and real-name service that
 * can't be had here. It answers through SYSDKPlatform's listener with the channel's codes.
 */
package com.sy.framework;

import android.content.Context;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

public class SYSDK {
    private static final String TAG = "SYSDK";
    private static SYSDK instance;

    public static synchronized SYSDK getInstance() {
        if (instance == null) {
            instance = new SYSDK();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    /**
     * Always succeeds: code 1.
     */
    public void init(Context context, Map<String, String> params) {
        Log.d(TAG, "init " + params);
        SYSDKPlatform.getInstance().answer(1, null);
    }

    /**
     * Ends the session.
     */
    public void release() {
        Log.d(TAG, "release");
        SYSDKPlatform.getInstance().endSession();
    }
}
