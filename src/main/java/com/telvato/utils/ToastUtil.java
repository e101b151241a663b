/*
 * Shows a long toast using the SDK's current activity as context.
 */
package com.telvato.utils;

import android.widget.Toast;

import com.telvato.sdk.TelvaToSDK;

public class ToastUtil {

    public static void showLong(String msg) {
        Toast.makeText(TelvaToSDK.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
