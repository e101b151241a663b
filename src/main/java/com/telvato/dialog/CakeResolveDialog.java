/*
 * Wraps the base message dialog so that a click, after the base class has handled it, also
 * notifies an optional OK listener.
 */
package com.telvato.dialog;

import android.content.Context;
import android.view.View;

/**
 * CakeShowDialog whose OK button also tells the listener.
 */
public class CakeResolveDialog extends CakeShowDialog {
    private OnOkListener onOkListener;

    public interface OnOkListener {
        void onOkClick();
    }

    public CakeResolveDialog(Context context, String msg, OnOkListener onOkListener) {
        super(context, msg);
        this.onOkListener = onOkListener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A null listener is allowed, and the dialog then acts just like its base class.
        if (onOkListener != null) {
            onOkListener.onOkClick();
        }
    }
}
