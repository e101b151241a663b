/*
 * Robolectric tests of the app's screens: the launcher splash handing over to the game, the game
 * activity forwarding memory, key, configuration, intent and lifecycle events to the Unity player,
 * its pause and resume rules in multi-window mode, and the user agreement flow with its stored
 * answer. Each test starts from the statics that GameTestBase resets. The player's calls are
 * checked by counting its log lines under the UnityPlayer tag.
 */
package com.solvara.sky2v.qin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.m648sy.jldzz01zhf.zbw.R;
import com.telvato.GameTestBase;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.sdk.yougu.TelvaToSDKYougu;
import com.telvato.wrapper.TelvaToScriptWrapper;
import com.telvato.wrapper.TelvaToUnityWrapper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AppScreensTest extends GameTestBase {

    @Test
    public void launcherShowsLogoOnWhiteThenOpensGameWhenSplashRunsOut() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent resolved from the package manager must point at WelcomeActivity, or
        // the rest of the flow never runs.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        // The splash's content view is a bare ImageView, so it is the only child of
        // android.R.id.content.
        ImageView logo = (ImageView) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // 0xFFFFFFFF is opaque white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) logo.getBackground()).getColor());
        // Nothing has been started before the looper clock moves.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        // Two seconds of main-looper time run the delayed hand-over.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent game = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        // The game opens without a transition animation, and the splash finishes so that back does
        // not return to it.
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void gameScreenRunsTheChannelSdkAndForwardsToThePlayer() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity game = controller.get();
        // Setting up the game activity creates the Yougu channel SDK, and the script wrapper's
        // instance is that same object.
        assertTrue(TelvaToSDK.getSDK() instanceof TelvaToSDKYougu);
        assertSame(TelvaToSDK.getSDK(), TelvaToScriptWrapper.getInstance());
        assertTrue(game.findViewById(android.R.id.content) instanceof ViewGroup);
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        ShadowLog.clear();
        // TRIM_MEMORY_RUNNING_LOW does not reach the player, while RUNNING_CRITICAL and
        // onLowMemory each log one lowMemory, giving 2.
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, count("UnityPlayer", "lowMemory"));
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        game.onLowMemory();
        assertEquals(2, count("UnityPlayer", "lowMemory"));
        // The key is injected into the player once, and the activity reports it as not handled.
        assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(1, count("UnityPlayer", "injectEvent key"));
        controller.configurationChange(new Configuration());
        assertEquals(1, count("UnityPlayer", "configurationChanged"));
        // newIntent must both replace getIntent with the new intent and forward it once to the
        // player.
        Intent intent = new Intent().putExtra("unity", "-x");
        controller.newIntent(intent);
        assertSame(intent, game.getIntent());
        assertEquals(1, count("UnityPlayer", "newIntent"));

        // Unloading the player only moves the task to the back, while quitting kills the process.
        game.onUnityPlayerUnloaded();
        assertTrue(shadowOf(game).isTaskMovedToBack());
        game.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Tearing the activity down forwards exactly one destroy to the player.
        controller.pause().stop().destroy();
        assertEquals(1, count("UnityPlayer", "destroy"));
    }

    /** Pause outside multi-window, stop inside it; resume outside it, on start inside it, or when the mode has just turned on. */
    @Test
    public void multiWindowModeMovesPauseToStopAndResumesOnlyWhenModeTurnsOn() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShadowLog.clear();
        controller.pause().stop();
        // Outside multi-window the pause reaches the player, and the stop that follows adds
        // nothing.
        assertEquals(List.of("pause"), playerPauses());

        ShadowLog.clear();
        controller.restart().start().resume();
        assertEquals(List.of("resume"), playerPauses());

        ShadowLog.clear();
        shadowOf(controller.get()).setInMultiWindowMode(true);
        controller.pause().resume().pause();
        // Inside multi-window, pause and resume alone leave the player untouched.
        assertEquals(List.of(), playerPauses());
        controller.stop();
        assertEquals(List.of("pause"), playerPauses());
        controller.restart().resume();
        // restart runs onStart, which resumes the player inside multi-window, and the resume after
        // it adds nothing, so the list is pause then resume.
        assertEquals(List.of("pause", "resume"), playerPauses());

        ShadowLog.clear();
        shadowOf(controller.get()).setInMultiWindowMode(false);
        controller.pause();
        shadowOf(controller.get()).setInMultiWindowMode(true);
        controller.resume();
        // The mode is off at pause, so the player pauses; it turns on before resume, so the player
        // resumes as well.
        assertEquals(List.of("pause", "resume"), playerPauses());
    }

    /**
     * Keeps only the player's pause and resume log lines, in the order they were logged.
     */
    private static List<String> playerPauses() {
        List<String> calls = new ArrayList<>(logs("UnityPlayer"));
        calls.removeIf(msg -> !msg.equals("pause") && !msg.equals("resume"));
        return calls;
    }

    @Test
    public void agreementOpensLinksAndAgreeStoresAnswersAndOpensGame() {
        UnityPlayerActivity game = openGame();
        List<Integer> answers = new ArrayList<>();
        // With no stored answer, UserAgreement opens the agreement screen and finishes the game
        // instead of answering.
        TelvaToUnityWrapper.UserAgreement(game, answers::add);
        assertTrue(game.isFinishing());
        Intent opened = shadowOf(game).getNextStartedActivity();
        // The intent names the alias com.telvato.ui.UserAgreement, and the manifest's
        // targetActivity maps it to UserAgreementActivity.
        assertEquals("com.telvato.ui.UserAgreement", opened.getComponent().getClassName());
        assertEquals(UserAgreementActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.targetActivity);
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, opened).setup().get();

        TextView text = agreement.findViewById(R.id.textLabel);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The label carries four links, and the second one opens the privacy page in a browser.
        assertEquals(4, links.length);
        links[1].onClick(text);
        Intent browser = shadowOf(agreement).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://agreement.example/about/privacy", browser.getDataString());

        // Exit asks first; the negative button closes the question, keeps the screen open and
        // sends no answer.
        agreement.findViewById(R.id.exitButton).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(agreement.isFinishing());
        assertEquals(List.of(), answers);

        // Agreeing answers 1, stores 1 under user_agreement in qin_data, reopens the game and
        // finishes the agreement screen.
        agreement.findViewById(R.id.confirmButton).performClick();
        assertEquals(List.of(1), answers);
        assertEquals(1, agreement.getSharedPreferences("qin_data", Activity.MODE_PRIVATE).getInt("user_agreement", 0));
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());

        // With 1 stored, a new game screen gets the answer 1 straight away and is not finished.
        UnityPlayerActivity again = openGame();
        TelvaToUnityWrapper.UserAgreement(again, answers::add);
        assertEquals(List.of(1, 1), answers);
        assertFalse(again.isFinishing());
    }

    /** Only a stored 1 counts as agreed; userAgreementSet stores whatever the game gives. */
    @Test
    public void onlyAStoredOneCountsAsAgreed() {
        UnityPlayerActivity game = openGame();
        // The value 2 is stored as given, yet isUserAgreement stays false until 1 is stored.
        TelvaToUnityWrapper.userAgreementSet(2, "keep");
        assertEquals(2, game.getSharedPreferences("qin_data", Activity.MODE_PRIVATE).getInt("user_agreement", 0));
        assertFalse(TelvaToUnityWrapper.isUserAgreement(game));
        TelvaToUnityWrapper.userAgreementSet(1, "keep");
        assertTrue(TelvaToUnityWrapper.isUserAgreement(game));
    }
}
