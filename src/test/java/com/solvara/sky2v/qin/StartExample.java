package com.solvara.sky2v.qin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.m648sy.jldzz01zhf.zbw.R;
import com.telvato.wrapper.TelvaToUnityWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: launches the app as the launcher does, follows it to the game screen, then makes the
 * calls the Unity game's scripts make, printing each answer. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity game = follow(welcome, UnityPlayerActivity.class);

        TelvaToUnityWrapper.UserAgreement(game, code -> System.out.println("UserAgreement answers " + code));
        if (game.isFinishing()) {
            // Not agreed yet: the agreement screen opened, and the player taps 同意.
            Activity agreement = follow(game, UserAgreementActivity.class);
            ((Button) agreement.findViewById(R.id.confirmButton)).performClick();
            game = follow(agreement, UnityPlayerActivity.class);
        }

        TelvaToUnityWrapper.initialization(game, (code, message) ->
                System.out.println("initialization answers " + code + " '" + message + "'"));
        shadowOf(getMainLooper()).idle();
        TelvaToUnityWrapper.login((code, tokenId, message) ->
                System.out.println("login answers " + code + " '" + message + "'"));
        shadowOf(getMainLooper()).idle();
        TelvaToUnityWrapper.pay("", "1001", "hero", "101", "60 diamonds", "6", 1, "{}", (code, orderId) ->
                System.out.println("pay answers " + code + " order " + orderId));
        shadowOf(getMainLooper()).idle();
        System.out.println("getChannelType: " + TelvaToUnityWrapper.getChannelType());
    }

    /** Starts the activity that "from" last started, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println(from.getClass().getSimpleName() + " opens " + next.getComponent().getClassName()
                + (from.isFinishing() ? " and finishes" : ""));
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
