/*
 * Shows a modal message dialog with a single OK button. The back key cannot dismiss it, and
 * pressing OK closes it. When the three-argument constructor is given true, OK also finishes the
 * Activity that hosts it.
 */
package com.telvato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvato.sdk.R;

public class CakeShowDialog extends Dialog implements View.OnClickListener {
    private String msg;
    private boolean finishActivity = false;
    private Context mContext;

    /**
     * Leaves mContext null and finishActivity false, so onClick never touches the context for
     * dialogs built this way.
     */
    public CakeShowDialog(Context context, String msg) {
        super(context, R.style.Theme_Ios_Dialog);
        this.msg = msg;
    }

    /**
     * @param context  上下文
     * @param msg      弹窗消息
     * @param finishActivity   是否结束所在的 Activity
     */
    public CakeShowDialog(Context context, String msg, boolean finishActivity) {
        super(context, R.style.Theme_Ios_Dialog);
        this.msg = msg;
        mContext = context;
        this.finishActivity = finishActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cake_show_dialog_layout);
        // With cancelling off, the OK button is the only way to close the dialog.
        setCancelable(false);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }

    @Override
    public void onClick(View view) {
        cancel();
        // When the flag is true, the context passed in must be an Activity, or the cast throws
        // after the dialog has been cancelled.
        if (finishActivity) {
            ((Activity) mContext).finish();
        }
    }
}
