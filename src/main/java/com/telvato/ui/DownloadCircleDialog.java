package com.telvato.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.telvato.sdk.R;

/**
 * Indeterminate progress circle shown while the new version downloads. It cannot be cancelled.
 */
public class DownloadCircleDialog extends Dialog {

    public DownloadCircleDialog(Context context) {
        super(context, R.style.Theme_Ios_Dialog);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
