/*
 * Shows the shared message layout with one button, filling the message and button text from fields
 * set earlier. setMessage and setYesOnclickListener must be called before the dialog is first
 * shown, because onCreate reads the fields only once.
 */
package com.telvato.sdk.yougu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvato.sdk.R;

/**
 * Title, message and one button. The button calls the listener and leaves the dialog open: the
 * caller dismisses it.
 */
public class SelfDialog extends Dialog {
    private String messageStr;
    private String yesStr;
    private onYesOnclickListener yesOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public SelfDialog(Context context) {
        // The platform Material light dialog theme is used rather than an SDK style.
        super(context, android.R.style.Theme_Material_Light_Dialog);
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesStr = text;
        yesOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cake_show_dialog_layout);
        // With cancelable off, neither the back key nor an outside tap closes the dialog, so the
        // caller has to dismiss it from the listener.
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_msg)).setText(messageStr);
        Button yes = findViewById(R.id.btn_ok);
        yes.setText(yesStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing at all.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }
}
