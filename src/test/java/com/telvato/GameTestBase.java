package com.telvato;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.solvara.sky2v.qin.UnityPlayerActivity;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;
import com.telvato.ExtendHeader.BuglyBase;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.sdk.yougu.TelvaToSDKYougu;
import com.telvato.utils.GameUtils;
import com.telvato.wrapper.TelvaToScriptWrapper;
import com.telvato.wrapper.TelvaToUnityWrapper;
import com.unity3d.player.MultiWindowSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts each test from a fresh process: the SDK keeps its state in statics, which outlive a test
 * in Robolectric's sandbox, so they are set back to their initial values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected final List<String> initAnswers = new ArrayList<>();
    protected final List<String> loginAnswers = new ArrayList<>();

    @Before
    public void resetProcessState() throws Exception {
        set(TelvaToSDK.class, "_instance", null);
        set(TelvaToSDK.class, "_context", null);
        set(TelvaToSDK.class, "_application", null);
        set(TelvaToSDK.class, "_channelType", "");
        set(TelvaToSDK.class, "_channelAge", -1);
        set(TelvaToSDK.class, "_REAL_NAME_REGISTER", "");
        set(TelvaToSDKYougu.class, "instance", null);
        set(TelvaToScriptWrapper.class, "_instance", null);
        set(TelvaToScriptWrapper.class, "_currentLanguage", null);
        set(TelvaToUnityWrapper.class, "userAgreementCallback", null);
        set(BuglyBase.class, "_instance", null);
        set(GameUtils.class, "channelProperties", null);
        set(GameUtils.class, "lastClickTime", 0L);
        set(SYSDK.class, "instance", null);
        set(SYSDKPlatform.class, "instance", null);
        set(MultiWindowSupport.class, "savedMultiWindowMode", false);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The SDK reads the real clock, which Robolectric does not fake: this moves the SDK's last
     * pay tap and login time back by the given milliseconds instead of waiting.
     */
    protected static void passTime(long millis) throws Exception {
        Field lastClick = GameUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, lastClick.getLong(null) - millis);
        Field loginTime = TelvaToSDKYougu.class.getDeclaredField("userIdTime");
        loginTime.setAccessible(true);
        loginTime.set(TelvaToSDKYougu.getInstance(), loginTime.getLong(TelvaToSDKYougu.getInstance()) - millis);
    }

    /** The game screen as the splash opens it. */
    protected static UnityPlayerActivity openGame() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** The game screen with the SDK initialised as the game's scripts do it. */
    protected UnityPlayerActivity startGame() {
        UnityPlayerActivity game = openGame();
        TelvaToUnityWrapper.initialization(game, (code, message) -> initAnswers.add(code + ":" + message));
        idle();
        return game;
    }

    /** startGame, then a login through the wrapper. */
    protected UnityPlayerActivity startLoggedIn() {
        UnityPlayerActivity game = startGame();
        login();
        return game;
    }

    protected void login() {
        TelvaToUnityWrapper.login((code, tokenId, message) -> loginAnswers.add(code + ":" + message));
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static long count(String tag, String prefix) {
        return logs(tag).stream().filter(msg -> msg.startsWith(prefix)).count();
    }
}
