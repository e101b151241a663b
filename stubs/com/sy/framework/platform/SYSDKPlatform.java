/*
 * Stand-in for the com.sy.framework channel SDK's platform calls. Every answer goes to the
 * listener, posted to the main thread: login opens a new guest session (code 3), pay answers
 * unpaid (code 8) unless a test's own call to setPaid says otherwise, exit answers code 9, and
 * with no real-name service the query fails (code 14). Role data and pay orders are logged.
 */
package com.sy.framework.platform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SYSDKPlatform {
    private static final String TAG = "SYSDKPlatform";
    private static SYSDKPlatform instance;
    private SYSDKListener listener;
    private boolean logined;
    private boolean paid;
    private int guestCount;

    public static synchronized SYSDKPlatform getInstance() {
        if (instance == null) {
            instance = new SYSDKPlatform();
        }
        return instance;
    }

    public void setListener(SYSDKListener listener) {
        this.listener = listener;
    }

    /**
     * For tests: the listener, to play the channel's other answers.
     */
    public SYSDKListener getListener() {
        return listener;
    }

    /**
     * For tests only: whether doPay answers paid (code 7).
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void answer(final int code, final Map<String, String> properties) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCallBack(code, properties);
                }
            }
        });
    }

    public void endSession() {
        logined = false;
    }

    public void doLogin() {
        Map<String, String> session = new HashMap<>();
        guestCount++;
        session.put("platformId", "guest");
        session.put("userId", "guest" + guestCount);
        session.put("token", UUID.randomUUID().toString());
        logined = true;
        Log.d(TAG, "doLogin " + session.get("userId"));
        answer(3, session);
    }

    public boolean isLogined() {
        return logined;
    }

    public void doPay(Map<String, String> order) {
        Log.d(TAG, "doPay " + order);
        answer(paid ? 7 : 8, null);
    }

    public void doExit() {
        answer(9, null);
    }

    public void doEnterPlatform() {
        Log.d(TAG, "doEnterPlatform: no user centre");
    }

    public boolean hasPlatformUserCenter() {
        return false;
    }

    public void onRoleNameUpdate(String roleName) {
        Log.d(TAG, "onRoleNameUpdate " + roleName);
    }

    public void onRoleLevelUpgrade(int roleLevel) {
        Log.d(TAG, "onRoleLevelUpgrade " + roleLevel);
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        Log.d(TAG, "setRoleInfo " + roleInfo);
    }

    public void doAntiAddictionQuery() {
        Log.d(TAG, "doAntiAddictionQuery: no real-name service");
        answer(14, null);
    }
}
