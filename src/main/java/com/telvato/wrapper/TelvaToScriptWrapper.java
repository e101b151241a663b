/*
 * Static bridge that holds one TelvaToSDK, set by initWrapper, and forwards calls to it. Most
 * calls are posted to the activity's UI thread through runJavaOnUiThread, which drops the work
 * when no SDK is set or TelvaToSDK.getContext() is null. callScript sends results back to the
 * script side on the GL thread. For "JS" it evaluates a JavaScript callback through
 * Cocos2dxJavascriptJavaBridge; for "lua" it calls and then releases the Lua function handle it
 * was given. The subclass reuses _instance and these helpers, so the static state is shared across
 * the class pair.
 */
package com.telvato.wrapper;

import android.util.Log;

import com.telvato.callback.CallbackListener;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.utils.GameUtils;

import org.json.JSONObject;

public class TelvaToScriptWrapper {
    /**
     * Shared with the subclass because it is protected and static. A null value means not
     * initialized, which is the test isInit uses.
     */
    protected static TelvaToSDK _instance = null;
    /**
     * Compared case-sensitively against "JS" and "lua". No code in this class assigns it.
     */
    protected static String _currentLanguage;

    public static synchronized void initWrapper(TelvaToSDK sdk) {
        _instance = sdk;
    }


    public static synchronized void setExtData(final String params) {
        runJavaOnUiThread(new Runnable() {
            public void run() {
                _instance.setExtData(params);
            }
        });
    }


    /**
     * Returns false instead of calling the SDK before initialization. It locks the class object,
     * the same lock the synchronized static methods use.
     */
    public static boolean isLogin() {
        synchronized (TelvaToScriptWrapper.class){
            if (_instance==null){
                return false;
            }

           return _instance.isLogin();
        }
    }

    /**
     * When the SDK exit callback reports code 0, only the current activity is finished. Any other
     * code leaves the app running.
     */
    public static synchronized void exit() {
        runJavaOnUiThread(new Runnable() {
            public void run() {
                _instance.exit(new CallbackListener<String>() {
                    @Override
                    public void callback(int code, String msg) {
                        if (code == 0) {
                            TelvaToSDK.getContext().finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * function is the command name in JS mode, or a Lua function handle written as a decimal
     * string in lua mode. If the SDK is not set, or the language is anything else, no callback is
     * sent.
     */
    protected static void callScript(final int code, final String msg, final Object function) {
        if (isInit()) {
            if (getCurrentLanguage().equals("JS")) {
                invokeStaticMethodOnOpenGL(new Runnable() {
                    @Override
                    public void run() {
                        // Example: function "login", code 0 and msg "ok" evaluate
                        // gtsdk.cocos_2dx_js_callback("cmd=login&code=0&message=ok"); the argument is
                        // quoted as a string literal, so quotes in msg stay part of it.
                        final String jsstr = String.format("cmd=%s&code=%s&message=%s", function.toString(),
                                Integer.toString(code), msg);
                        GameUtils.invokeStaticMethod("com.telvato.wrapper."
                                        + "Cocos2dxJavascriptJavaBridge", "evalString",
                                new String[]{String.format("gtsdk.cocos_2dx_js_callback(%s)", JSONObject.quote(jsstr))}, String.class);
                    }
                });

            } else if (getCurrentLanguage().equals("lua")) {
                invokeStaticMethodOnOpenGL(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the JS form, the Lua payload has no cmd part. Example: code 1 and
                        // msg "fail" give "code=1&message=fail".
                        final String luastr = String.format("code=%s&message=%s", code, msg);
                        // Integer.parseInt throws NumberFormatException on the GL thread if
                        // function is not a whole number. In that case neither the call nor the
                        // release happens.
                        GameUtils.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxLuaJavaBridge",
                                "callLuaFunctionWithString", new Object[]{Integer.parseInt(function.toString()), luastr}, int.class, String.class);

                        // The handle is released right after its single use, so each Lua function
                        // handle serves exactly one callback.
                        GameUtils.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxLuaJavaBridge",
                                "releaseLuaFunction", new Object[]{Integer.parseInt(function.toString())}, int.class);
                    }
                });
            }
        }
    }

    /**
     * Reflection lets this code build without the Cocos2d-x classes present. The return value is
     * whatever the invoked runOnGLThread returns, or null on the fallback path.
     */
    public static synchronized Object invokeStaticMethodOnOpenGL(Runnable runnable) {
        try {
            Class<?> cls = Class.forName(
                    "org.cocos2dx.lib.Cocos2dxHelper");
            return cls.getMethod("runOnGLThread", Runnable.class).invoke(null, runnable);
        } catch (Exception e) {
            // Any exception here, not only a missing class, falls through to the activity-based
            // fallback.
            Log.i("GameUtils", "org.cocos2dx.lib.Cocos2dxHelper Class ClassNotFound", e);
            runOnGLThread(runnable);
        }
        return null;
    }


    public static void runOnGLThread(Runnable runnable) {
        try {
            // getDeclaredMethod finds only methods declared directly on the activity's immediate
            // superclass. If runOnGLThread lives elsewhere or is absent, the failure is only
            // logged and the runnable never runs.
            TelvaToSDK.getContext().getClass().getSuperclass().getDeclaredMethod("runOnGLThread",
                    Runnable.class).invoke(TelvaToSDK.getContext(), runnable);
        } catch (Exception e) {
            Log.i("GameUtils", "Execute TelvaToScriptWrapper runOnGLThread", e);
        }
    }

    /**
     * Does nothing, with no log, when the SDK is unset or there is no current activity, so posted
     * work can be silently lost.
     */
    public static synchronized void runJavaOnUiThread(Runnable runnable) {
        if (isInit() && TelvaToSDK.getContext() != null) {
            TelvaToSDK.getContext().runOnUiThread(runnable);
        }
    }

    protected static synchronized String getCurrentLanguage() {
        return _currentLanguage;
    }

    protected static boolean isInit() {
        return _instance != null;
    }

    /**
     * Returns null before initWrapper or the subclass initialization has set the SDK.
     */
    public static synchronized TelvaToSDK getInstance() {
        if (_instance == null) {
            return null;
        }
        return _instance;

    }

    /**
     * 登出
     */
    public static synchronized void logout(boolean ischange) {
        // Runs on the caller's thread, unlike the UI-thread forwarders.
        if (isInit()) {
            _instance.logout(ischange);
        }
    }
}
