/*
 * Unity-facing static API built on the script wrapper. initialization creates the shared SDK from
 * an Activity and must come first, because most methods check isInit or post through
 * runJavaOnUiThread, which drops work when no SDK exists. SDK callbacks are adapted to small
 * single-method interfaces, and null messages are turned into "". The user agreement flow stores
 * an int in the SharedPreferences file "qin_data" under "user_agreement": UserAgreement either
 * reports 1 at once or opens the UserAgreement screen, and UserAgreementAgree later saves the
 * choice and calls the stored callback. The private bugly_ methods post reports to
 * BuglyBase.instance() on the UI thread, but only when it exists.
 */
package com.telvato.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.telvato.ExtendHeader.BuglyBase;
import com.telvato.callback.CallbackListener;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.ui.UserAgreement;
import com.telvato.utils.AppUtils;
import com.telvato.vo.OrderVo;

public class TelvaToUnityWrapper extends TelvaToScriptWrapper {
    private static final String TAG = "Qin:TelvaToUnity";
    /**
     * Name of the private SharedPreferences file that setData and getData use.
     */
    static public String qin_data = "qin_data";
    /**
     * A stored value of 1 means agreed, as isUserAgreement checks. An absent key reads as 0.
     */
    static public String user_agreement_key = "user_agreement";
    /**
     * Set by UserAgreement only when no agreement is stored, and called by UserAgreementAgree. A
     * later UserAgreement call replaces it.
     */
    private static UserAgreementCallback userAgreementCallback;

    public interface InitSDKCallback {
        void callback(int resultCode, String message);
    }

    public interface LoginCallback {
        void callback(int resultCode, String tokenId, String message);
    }

    public interface PayCallback {
        void callback(int resultCode, String message);
    }

    public interface UserAgreementCallback {
        void callback(int resultCode);
    }

    public interface GetMessageByType {
        String callback(int type);
    }

    public static synchronized void initialization(Activity context, final InitSDKCallback callback) {
        Log.i(TAG, "初始化SDK");

        if (context != null) {
            // Assigned before the SDK initialization is posted, so isInit is already true for
            // calls made right after this returns, even before the SDK reports back.
            _instance = TelvaToSDK.getSDK(context);
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.initialization(new CallbackListener<String>() {
                        @Override
                        public void callback(int resultCode, String message) {
                            if (callback != null) {
                                // A null SDK message is passed on as "". A null callback just
                                // drops the result.
                                callback.callback(resultCode, message == null ? "" : message);
                            }
                        }
                    });
                }
            });
        } else {
            // With a null Activity nothing is set and the callback is never called.
            Log.e(TAG, "SDK初始化失败! Activity==null");
        }
    }

    /**
     * 登录
     */
    public static synchronized void login(final LoginCallback callback) {
        Log.i(TAG, "调用登陆");

        runJavaOnUiThread(new Runnable() {
            public void run() {
                _instance.login(new CallbackListener<String>() {
                    @Override
                    public void callback(int resultCode, String message) {
                        // The token is read when the callback fires, not when login was called,
                        // and "" is passed if it is null.
                        callback.callback(resultCode, _instance.getSessionTokenId() == null ? ""
                                : _instance.getSessionTokenId(), message);
                    }

                });
            }
        });
    }

    /**
     * 透传参数登录
     */
    public static synchronized void login(final String tag, final LoginCallback callback) {
        Log.i(TAG, "调用登陆: tag is:" + tag);

        runJavaOnUiThread(new Runnable() {
            public void run() {
                // tag is forwarded unchanged to the SDK's login variant that takes a tag.
                _instance.login(tag, new CallbackListener<String>() {
                    @Override
                    public void callback(int resultCode, String message) {
                        callback.callback(resultCode, _instance.getSessionTokenId() == null ? ""
                                : _instance.getSessionTokenId(), message);
                    }
                });
            }
        });
    }

    public static synchronized void pay(final String orderId, final String role_id, final String role_name,
                                        final String product_id, final String product_name,
                                        final String product_money, final int server_num,
                                        final String notify_url, final PayCallback callback) {
        runJavaOnUiThread(new Runnable() {
            public void run() {
                _instance.pay(orderId, role_id, role_name,product_id,product_name, product_money, server_num,
                        notify_url, new CallbackListener<OrderVo>() {
                            @Override
                            public void callback(int resultCode, OrderVo order) {
                                if (callback != null) {
                                    // The Unity callback gets the order id as text. Example: an
                                    // OrderVo with id 123 gives "123", and a null order gives "".
                                    callback.callback(resultCode, order == null ? "" : String.valueOf(order.getOrderId()));
                                }
                            }
                        });
            }
        });
    }

    public static synchronized void pay(final String param, final PayCallback callback) {
        runJavaOnUiThread(new Runnable() {
            public void run() {
                // param is handed to the SDK as one string. The callback's null message becomes
                // "".
                _instance.pay(param, new CallbackListener<String>() {
                    @Override
                    public void callback(int resultCode, String message) {
                        if (callback != null) {
                            callback.callback(resultCode, message == null ? "" : message);
                        }
                    }
                });
            }
        });
    }

    public static synchronized void setExtData(final String data) {
        Log.i(TAG, "设置扩展数据");
        runJavaOnUiThread(new Runnable() {
            public void run() {
                // Checked again when the runnable actually runs on the UI thread, not only when it
                // was posted.
                if (isInit()) {
                    _instance.setExtData(data);
                }else {
                    Log.e(TAG, "设置扩展数据失败! SDK未初始化");
                }
            }
        });
    }

    /**
     * Hides the parent's static logout(boolean). Calls through this class post to the UI thread,
     * whereas the parent version runs on the caller's thread.
     */
    public static synchronized void logout(final boolean needTip) {
        runJavaOnUiThread(new Runnable() {
            public void run() {
                _instance.logout(needTip);
            }
        });
    }

    /**
     * Same as logout(true).
     */
    public static synchronized void logout() {
        runJavaOnUiThread(new Runnable() {
            public void run() {
                _instance.logout(true);
            }
        });
    }

    public static synchronized void openUserCenter() {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.openUserCenter();
                }
            });
        }
    }

    public static synchronized void checkServer(final int type) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.checkServer(type);
                }
            });
        }
    }

    /**
     * Hides the parent's exit. On code 0 this kills the whole process instead of just finishing
     * the activity, and it does nothing when no SDK is set.
     */
    public static synchronized void exit() {
        if (_instance != null) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.exit(new CallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            if (code == 0) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }
                    });
                }
            });
        }
    }

    public static synchronized String getPlatUid() {
        if (isInit()) {
            // The platform uid is the SDK's session token id. It is "" before initialization.
            return _instance.getSessionTokenId();
        }
        return "";
    }


    public static synchronized String getPackageName() {
        if (isInit()) {
            try {
               // Any exception, for example from a null context, yields "" instead of propagating.
               return TelvaToSDK.getContext().getApplicationContext().getPackageName();
            } catch (Exception e) {
                return "";
            }

        }
        return "";
    }


    public static synchronized String getApplicationName() {
        if (isInit()) {
            return AppUtils.getApplicationName();
        }
        return "";
    }


    public static synchronized String getChannelType() {
        if (isInit()) {
            return _instance.getChannelType();
        }
        return "";
    }


    public static int getChannelAge() {
        synchronized (TelvaToUnityWrapper.class){
            if (isInit()) {
                // -1 means the SDK is not initialized.
                return _instance.getChannelAge();
            }
            return -1;
        }

    }

    public static synchronized String getChannelIdentity() {
        if (isInit()) {
            return _instance.getChannelIdentity();
        }
        return "";
    }

    public static synchronized void generalInvoke(final int type) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.generalInvoke(type);
                }
            });
        }
    }

    public static synchronized void generalInvokeJson(final int type, final String json) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.generalInvokeJson(type, json);
                }
            });
        }
    }

    public static int getQinyouSdkVersion() {
        synchronized (TelvaToUnityWrapper.class){
           // A fixed value of 1, returned under the class lock.
           return 1;
        }
    }

    public static synchronized void logger(String message) {
        Log.i("UnityWrapper", message);
    }

    public static synchronized void setAccount(final String type, final String accountId, final String accountName) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.setAccount(type, accountId, accountName);
                }
            });
        }
    }

    public static synchronized void setRoleLevel(final int level) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.setRoleLevel(level);
                }
            });
        }
    }

    public static synchronized void setRoleName(final String name) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.setRoleName(name);
                }
            });
        }
    }

    public static synchronized void setCreateRole(final String roleId, final String serverId, final String serverName) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.setCreateRole(roleId, serverId, serverName);
                }
            });
        }
    }

    public static synchronized void setChannelStatistics(final String params) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.setChannelStatistics(params);
                }
            });
        }
    }

    public static synchronized void setLang(final String params) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.setLang(params);
                }
            });
        }
    }

    public static synchronized void log(final String params) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.log(params);
                }
            });
        }
    }

    public static synchronized void paySuccessNotify(final int type, final int count) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.paySuccessNotify(type, count);
                }
            });
        }
    }

    public static synchronized void copyToClipboard(final String params) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.copyToClipboard(params);
                }
            });
        }
    }

    public static synchronized void setChannelData(final String key, final String data) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.setChannelData(key, data);
                }
            });
        }
    }

    public static synchronized void requestPermission(final String permission) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.requestPermission(permission,"");
                }
            });
        }
    }

    public static synchronized void requestPermission(final String permission, final String otherData) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.requestPermission(permission, otherData);
                }
            });
        }
    }


    public static synchronized void requestInitPermission(final String mode) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    _instance.requestInitPermission(mode);
                }
            });
        }
    }

    /**
     * The result is stored whenever an activity exists. Only the mode "exitGame" then closes the
     * activity and kills the process. mode must not be null while an activity exists, because
     * equals is called on it.
     */
    public static synchronized void userAgreementSet(int result, String mode) {
        Activity act = TelvaToSDK.getContext();

        if (act != null) {
            setData(act, user_agreement_key, result);
            if (mode.equals("exitGame")) {
                act.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    public static synchronized int getPermissionState(String permission) {
        try {
            Activity activity = TelvaToSDK.getContext();
            if (activity != null){
                // Returns the platform permission check result: 0 if granted, -1 if denied.
                return activity.checkSelfPermission(permission);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // 99999 is returned when there is no activity or the check throws, so callers can tell it
        // apart from a real grant or denial.
        return 99999;
    }

    public static synchronized void CallMethod(final String method, final Class<?> types, final Object[] params) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // getDeclaredMethod matches only methods declared on the SDK's runtime
                        // class itself, with exactly one parameter of type types. params is passed
                        // as the argument array. Any lookup or call failure is printed and
                        // otherwise ignored.
                        _instance.getClass().getDeclaredMethod(method, types).invoke(_instance, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static synchronized void CallMethod(final String method) {
        if (isInit()) {
            runJavaOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Same reflective lookup as above, but for a method that takes no
                        // parameters.
                        _instance.getClass().getDeclaredMethod(method).invoke(_instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void UserAgreement(Activity context, UserAgreementCallback callback) {
        Log.i(TAG, "用户协议start");

        // When agreement is already stored, the callback gets 1 synchronously and no screen is
        // shown.
        if (isUserAgreement(context)) {
            if (callback != null) {
                callback.callback(1);
            }
            return;
        }
        userAgreementCallback = callback;

        // Opens the agreement screen with animations off and finishes the calling activity, so the
        // result arrives later through UserAgreementAgree.
        Intent intent = new Intent(context, UserAgreement.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
        context.finish();
    }

    public static void UserAgreementAgree(Activity context, int status) {
        // The status is saved before the callback runs. Saving 1 makes later UserAgreement calls
        // skip the screen.
        setData(context, user_agreement_key, status);
        if (userAgreementCallback != null) {
            userAgreementCallback.callback(status);
        }

    }

    public static boolean isUserAgreement(Activity context) {
        // Only exactly 1 counts as agreed. Example: a stored 2 and an absent key both give false.
        return getData(context, user_agreement_key, 0) == 1;
    }

    private static void setData(Activity context, String key, int data) {
        SharedPreferences preferences = context.getSharedPreferences(qin_data, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, data);
        // apply writes to disk asynchronously, but getData sees the new value in memory right
        // away.
        editor.apply();
    }

    private static int getData(Activity context, String key, int defv) {

        SharedPreferences preferences = context.getSharedPreferences(qin_data, Activity.MODE_PRIVATE);
        return preferences.getInt(key, defv);
    }

    private static synchronized void bugly_init(String appID,boolean isDebug) {
    }

    private static synchronized void bugly_setRoleId(String roleId, String serverCode) {
        Log.e(TAG,"setRoleId");
        // Every bugly_ method follows this pattern: it posts to the UI thread, does nothing if
        // BuglyBase.instance() is null at run time, and is dropped when the SDK or activity is
        // missing.
        TelvaToScriptWrapper.runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null){
                    BuglyBase.instance().setRoleId(TelvaToSDK.getContext(),roleId,serverCode);
                }
            }
        });
    }

    private static synchronized void bugly_initAppInfo(String channelID, String appID, String versionCode, String versionName, boolean isDebug, boolean isHotUpdate) {
        Log.e(TAG,"initAppInfo");
        TelvaToScriptWrapper.runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null){
                    // All six values are passed through unchanged, together with the current
                    // activity.
                    BuglyBase.instance().initAppInfo(TelvaToSDK.getContext(),channelID,appID,versionCode,versionName,isDebug,isHotUpdate);
                }
            }
        });
    }

    private static synchronized void bugly_setAccountId(String accountId) {
        Log.e(TAG,"bugly_setAccountId");
        TelvaToScriptWrapper.runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null){
                    BuglyBase.instance().setAccountId(TelvaToSDK.getContext(),accountId);
                }
            }
        });
    }

    private static synchronized void bugly_setDevice(final String deviceId, final String deviceModel) {
        Log.e(TAG,"bugly_setDevice");
        TelvaToScriptWrapper.runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null){
                    BuglyBase.instance().setDevice(TelvaToSDK.getContext(),deviceId,deviceModel);
                }
            }
        });
    }

    private static synchronized void bugly_putUserData(final String key, final String value) {
        Log.e(TAG,"bugly_putUserData");
        TelvaToScriptWrapper.runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null){
                    BuglyBase.instance().putUserData(TelvaToSDK.getContext(),key,value);
                }
            }
        });
    }

    private static synchronized void bugly_setMap(final String maps) {
        Log.e(TAG,"bugly_setMap");
        TelvaToScriptWrapper.runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null){
                    // Unlike the other bugly_ calls, no activity is passed here.
                    BuglyBase.instance().setMap(maps);
                }
            }
        });
    }


    private static synchronized void bugly_postException(final int type, final String errorType, final String errorMessage, final String backtrace, final String mark) {
        Log.e(TAG,"bugly_putUserData");
        TelvaToScriptWrapper.runJavaOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BuglyBase.instance() != null){
                    // type and the four strings are forwarded as given, along with the current
                    // activity.
                    BuglyBase.instance().postException(TelvaToSDK.getContext(),type,errorType,errorMessage,backtrace,mark);
                }
            }
        });

    }
}
