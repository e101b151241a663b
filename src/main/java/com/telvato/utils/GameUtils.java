package com.telvato.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Helpers shared by the SDK classes: the channel properties, reflection and small string tools.
 */
public class GameUtils {
    private static final String TAG = "GameUtils";
    /**
     * Calls closer together than this, in milliseconds, count as one double click.
     */
    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime;
    private static Properties channelProperties;

    /**
     * Reads assets/channel.properties on the first call with a context and keeps it. A missing
     * file gives empty Properties; with no context and nothing loaded yet the result is null.
     */
    public static synchronized Properties loadProperties(Context context) {
        if (null == channelProperties && null != context) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("channel.properties")) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e(TAG, "channel.properties 读取失败", e);
            }
            channelProperties = properties;
        }
        return channelProperties;
    }

    public static boolean classIsExist(String clsName) {
        if (null == clsName) {
            return false;
        }
        try {
            Class.forName(clsName);
            return true;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "class not found: " + clsName);
            return false;
        }
    }

    public static Object invokeStaticMethod(String clsName, String methodName) {
        return invokeStaticMethod(clsName, methodName, null);
    }

    /**
     * Calls a public static method by name. Failures are logged and give null.
     */
    public static Object invokeStaticMethod(String clsName, String methodName, Object[] args, Class<?>... types) {
        try {
            return Class.forName(clsName).getMethod(methodName, types).invoke(null, args);
        } catch (Exception e) {
            Log.e(TAG, "invokeStaticMethod failed: " + clsName + "." + methodName, e);
            return null;
        }
    }

    /**
     * "a=1&b=2" form of the map, the reverse of getURLParams.
     */
    public static String mapToString(Map<String, String> map) {
        if (null == map) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Splits "a=1&b=2" into a map. A pair without "=" gets an empty value.
     */
    public static Map<String, String> getURLParams(String params) {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(params)) {
            return map;
        }
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }

    /**
     * True when the last call was less than CLICK_INTERVAL ago.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < CLICK_INTERVAL;
        lastClickTime = time;
        return fast;
    }

    /**
     * Receives each runtime permission result. No callbacks are registered, so it only logs.
     */
    public static void DispathRemovePermissionsCallback(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + " permissions:"
                + Arrays.toString(permissions) + " grantResults:" + Arrays.toString(grantResults));
    }
}
