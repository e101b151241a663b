package com.telvato.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telvato.sdk.R;

/**
 * Agreement screen base. The app's subclass fills the layout in setShow and opens the game in
 * gotoGame.
 */
public class UserAgreement extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_layout);
        setShow();
    }

    protected void setShow() {
    }

    protected void gotoGame() {
    }

    /**
     * Opens the url in a browser.
     */
    protected void OpUtil(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
