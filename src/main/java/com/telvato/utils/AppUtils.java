package com.telvato.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvato.sdk.TelvaToSDK;

import java.io.File;

public class AppUtils {

    /**
     * Hands the APK file to the system installer in a new task.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The label of the SDK context's application, "" before a context is set.
     */
    public static String getApplicationName() {
        Activity context = TelvaToSDK.getContext();
        if (null == context) {
            return "";
        }
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
