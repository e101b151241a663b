/*
 * Shows the agreement screen shown before the game. setShow fills the textLabel view with a
 * consent text whose four bracketed titles are clickable links, and wires the confirm and exit
 * buttons. Confirming records acceptance through TelvaToUnityWrapper.UserAgreementAgree and moves
 * to UnityPlayerActivity via gotoGame. Exiting first asks for confirmation in a dialog and then
 * ends the process.
 */
package com.solvara.sky2v.qin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvato.ui.UserAgreement;
import com.telvato.wrapper.TelvaToUnityWrapper;
import com.m648sy.jldzz01zhf.zbw.R;

public class UserAgreementActivity  extends UserAgreement{
    @Override
    protected void gotoGame() {
        // The superclass step runs first, then the game activity is started. Passing 0, 0 to
        // overridePendingTransition right after startActivity suppresses the transition, and
        // finish removes this screen from the back stack.
        super.gotoGame();
        Intent intent = new Intent(UserAgreementActivity.this, UnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void setShow()
    {
        TextView textView=findViewById(R.id.textLabel);
        // Each link range is read from sb.length() just before and just after its title is
        // appended, so the offsets stay correct if the surrounding text is edited; for example,
        // the six-character first title gives linkEnd1 = linkStart1 + 6.
        StringBuilder sb = new StringBuilder();
        int linkStart1, linkEnd1, linkStart2, linkEnd2, linkStart3, linkEnd3, linkStart4, linkEnd4;
        sb.append("感谢您选择我们的产品及/或服务。我们非常重视您的个人信息与隐私保护。为了更好地保障您的个人权益，在使用我们的产品及/或服务前，请务必打开链接并谨慎阅读 ");
        linkStart1 = sb.length();
        sb.append("《用户协议》");
        linkEnd1 = sb.length();
        sb.append(" 、");
        linkStart2 = sb.length();
        sb.append("《隐私政策》");
        linkEnd2 = sb.length();
        sb.append(" 、");
        linkStart3 = sb.length();
        sb.append("《第三方信息共享清单》");
        linkEnd3 = sb.length();
        sb.append(" 和 ");
        linkStart4 = sb.length();
        sb.append("《儿童隐私保护指引》");
        linkEnd4 = sb.length();
        sb.append(" 的全部内容。同时，您应特别注意前述协议中约定我们的限制责任条款、免责条款、发生纠纷时适用的法律及管辖条款。如您已详细阅读，同意并接受全部条款后方可开始使用我们的产品及/或服务。");

        // A SpannableString is built from the finished text so the clickable spans can be attached
        // at the recorded offsets.
        SpannableString spannableString = new SpannableString(sb);
        //打开链接
        ClickableSpan urlSpan1 = new ClickableSpan() {
            // Each span's onClick passes its own fixed address to OpUtil; the four spans differ
            // only in that address.
            @Override
            public void onClick(View widget) {
                OpUtil("http://agreement.example/about/user");
            }
        };
        ClickableSpan urlSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                OpUtil("http://agreement.example/about/privacy");
            }
        };
        ClickableSpan urlSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                OpUtil("http://agreement.example/about/share");
            }
        };
        ClickableSpan urlSpan4 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                OpUtil("http://agreement.example/about/child");
            }
        };
        //将点击事件添加到文字中
        spannableString.setSpan(urlSpan1, linkStart1, linkEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The end offsets are exclusive, so the separators between titles are not clickable.
        spannableString.setSpan(urlSpan2, linkStart2, linkEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(urlSpan3, linkStart3, linkEnd3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(urlSpan4, linkStart4, linkEnd4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //使其生效
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        Button confirmButton=findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Qin:UserAgreementAgree:","用户协议true");
                // The activity and the value 1 are passed to record acceptance before the game
                // starts.
                TelvaToUnityWrapper.UserAgreementAgree(UserAgreementActivity.this,1);
                gotoGame();
                finish();
            }
        });
        Button exitButton=findViewById(R.id.exitButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining is confirmed in a dialog. Its positive button exits, while its
                // negative button only closes the dialog and leaves this screen open.
                new AlertDialog.Builder(UserAgreementActivity.this).setTitle("提示")
                        .setMessage("不同意此协议，我们将无法为您提供服务，并将立刻退出游戏。")
                        .setPositiveButton("不同意并退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("Qin:UserAgreementAgree:","用户协议拒绝");
                                // Calling System.exit(0) right after finish ends the whole
                                // process.
                                UserAgreementActivity.this.finish();
                                System.exit(0);
                            }
                        })
                        .setNegativeButton("同意", null).show();
            }
        });
    }
}
