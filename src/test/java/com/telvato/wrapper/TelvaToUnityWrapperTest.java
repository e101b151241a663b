/*
 * Exercises the static bridge TelvaToUnityWrapper under Robolectric by calling it as the game
 * would, then playing the channel SDK's other answers straight into SYSDKPlatform's listener. Each
 * test starts the game through GameTestBase helpers and records each callback as a "code:message"
 * string. It checks those strings together with log lines read back by tag, since SYSDKPlatform
 * logs its login, pay and role calls. SYSDKPlatform posts its own answers to the main looper, so
 * tests call idle() before reading results that come back that way. The singleton's guest counter
 * and paid flag carry from call to call within a test.
 */
package com.telvato.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.solvara.sky2v.qin.UnityPlayerActivity;
import com.sy.framework.platform.SYSDKPlatform;
import com.telvato.GameTestBase;
import com.telvato.constant.ChannelGeneralInvokeType;
import com.telvato.sdk.R;
import com.telvato.sdk.yougu.SelfDialog;
import com.telvato.utils.GameUtils;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TelvaToUnityWrapperTest extends GameTestBase {
    /**
     * Filled by each pay callback in whatever form the test's lambda builds. JUnit makes a new
     * instance for every test method, so it starts empty each time.
     */
    private final List<String> payAnswers = new ArrayList<>();

    @Test
    public void initializationSendsAppNameAndChannelSettingsAndAnswersZero() {
        startGame();
        assertEquals(List.of("0:"), initAnswers);
        // Calling the listener directly bypasses answer()'s post to the main looper, so the "1:"
        // answer arrives at once without idle().
        SYSDKPlatform.getInstance().getListener().onCallBack(2, null);
        assertEquals(List.of("0:", "1:"), initAnswers);
        // SYSDK.init logs its whole params map, so the app name, short name and screen direction
        // can be checked in that one line.
        assertTrue(logs("SYSDK").stream().anyMatch(msg -> msg.startsWith("init ") && msg.contains("name=Qin")
                && msg.contains("shortName=qin") && msg.contains("direction=1")));
    }

    @Test
    public void loginAnswersTokenAndUserIdAndBaseLoginWithTagLogs() {
        startLoggedIn();
        assertEquals(1, loginAnswers.size());
        // doLogin sets the token to a random UUID (36 hex digits and dashes) and the user id to
        // guest1 on the first call. The answer joins them with "###".
        assertTrue(loginAnswers.get(0), loginAnswers.get(0).matches("0:[0-9a-f-]{36}###guest1"));

        // A tagged login shows up in the TelvaToSDK log with the tag as a prefix, but within this
        // test its callback never runs and loginAnswers stays at one.
        TelvaToUnityWrapper.login("tag7", (code, tokenId, message) -> loginAnswers.add("tag"));
        idle();
        assertTrue(logs("TelvaToSDK").stream().anyMatch(msg -> msg.startsWith("tag7invoke method: login")));
        assertEquals(1, loginAnswers.size());
    }

    @Test
    public void loginDialogStartsChannelLoginOnOkAndClosesOnSuccess() {
        UnityPlayerActivity game = openGame();
        // Set before initialization, this property makes login open a SelfDialog instead of
        // calling the channel, so no login answer exists until OK is pressed.
        GameUtils.loadProperties(game).setProperty("sdk.showDialog", "true");
        TelvaToUnityWrapper.initialization(game, (code, message) -> initAnswers.add(code + ":" + message));
        idle();
        login();
        SelfDialog dialog = (SelfDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("请登录游戏", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(List.of(), loginAnswers);

        // OK starts doLogin; its code-3 answer is posted, so idle() must run before the answer is
        // there and the dialog is gone.
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(1, loginAnswers.size());
        assertFalse(dialog.isShowing());
    }

    /** After a platform logout the game's login in reply is held back once; a fresh session is handed back for 5 s. */
    @Test
    public void platformLogoutHoldsBackOneLoginAndRecentSessionIsHandedBack() throws Exception {
        startLoggedIn();
        SYSDKPlatform platform = SYSDKPlatform.getInstance();
        // Code 5 from the platform is passed to the game as "4:". The first login that follows is
        // held back, so doLogin stays at one and no new answer is added.
        platform.getListener().onCallBack(5, null);
        assertEquals("4:", loginAnswers.get(1));
        login();
        assertEquals(2, loginAnswers.size());
        assertEquals(1, count("SYSDKPlatform", "doLogin"));

        // The next login goes through. It is doLogin's second call, so the user id is guest2.
        login();
        assertEquals(2, count("SYSDKPlatform", "doLogin"));
        assertTrue(loginAnswers.get(2).endsWith("###guest2"));

        platform.getListener().onCallBack(5, null);
        // A code-3 session pushed by the platform after a logout is kept, and the following login
        // answers it, "0:t3###u3", without calling doLogin.
        platform.getListener().onCallBack(3, Map.of("platformId", "p", "token", "t3", "userId", "u3"));
        login();
        assertEquals(2, count("SYSDKPlatform", "doLogin"));
        assertEquals("0:t3###u3", loginAnswers.get(loginAnswers.size() - 1));

        platform.getListener().onCallBack(5, null);
        platform.getListener().onCallBack(3, Map.of("platformId", "p", "token", "t4", "userId", "u4"));
        // 5001 ms puts the pushed t4 session past the 5 s window, so this login falls back to a
        // real doLogin, the third.
        passTime(5001);
        login();
        assertEquals(3, count("SYSDKPlatform", "doLogin"));
    }

    @Test
    public void payAnswersOrderIdUnpaidOrPaid() throws Exception {
        startLoggedIn();
        TelvaToUnityWrapper.pay("o-1", "1001", "hero", "101", "60 diamonds", "6", 2, "{\"group\":\"g6\"}",
                (code, orderId) -> payAnswers.add(code + ":" + orderId));
        idle();
        assertEquals(List.of("1:o-1"), payAnswers);
        String order = logs("SYSDKPlatform").stream().filter(msg -> msg.startsWith("doPay")).findFirst().get();
        assertTrue(order, order.contains("productId=qin.g6") && order.contains("productPrice=6")
                && order.contains("productCount=2"));

        // Spaces this pay from the first one, because the later test shows that a second pay too
        // soon after another is dropped.
        passTime(2000);
        SYSDKPlatform.getInstance().setPaid(true);
        // The query-string form takes the order id and item id from its pairs. With setPaid(true),
        // doPay answers code 7, seen as "0:o-2".
        TelvaToUnityWrapper.pay("orderId=o-2&itemId=7&itemUnitPrice=3", (code, orderId) -> payAnswers.add(code + ":" + orderId));
        idle();
        assertEquals("0:o-2", payAnswers.get(1));
        assertTrue(logs("SYSDKPlatform").get(logs("SYSDKPlatform").size() - 1).contains("productId=qin.7"));
    }

    /** A blank order id becomes a UUID; role data comes from the last statistics; a fast tap or no login sends nothing. */
    @Test
    public void payBuildsOrderFromStatisticsAndDropsFastTapsAndPaysBeforeLogin() throws Exception {
        startGame();
        // Sent before any login, this pay never reaches doPay and its callback never runs; the
        // single answer checked below comes from the later pay.
        TelvaToUnityWrapper.pay("orderId=o-0", (code, orderId) -> payAnswers.add("no login"));
        idle();
        login();
        // Type-1 statistics supply the roleId, zoneId and roleLevel that the next pay order
        // carries.
        TelvaToUnityWrapper.setChannelStatistics("{\"type\":1,\"roleId\":1001,\"zoneId\":3,\"roleLevel\":9,\"friends\":[{}]}");
        passTime(2000);
        // The blank order id is replaced by a UUID. The unparsable extra JSON gives no group, so
        // the product id falls back to the fourth argument: qin.101.
        TelvaToUnityWrapper.pay(" ", "1001", "hero", "101", "60 diamonds", "6", 1, "not json",
                (code, orderId) -> payAnswers.add(orderId));
        // Made right after the previous pay with no time passed, this one is dropped as a fast
        // tap, so doPay runs once.
        TelvaToUnityWrapper.pay("o-2", "1001", "hero", "101", "60 diamonds", "6", 1, "", (code, orderId) -> payAnswers.add(orderId));
        idle();
        assertEquals(1, payAnswers.size());
        assertTrue(payAnswers.get(0).matches("[0-9a-f-]{36}"));
        assertEquals(1, count("SYSDKPlatform", "doPay"));
        String order = logs("SYSDKPlatform").stream().filter(msg -> msg.startsWith("doPay")).findFirst().get();
        assertTrue(order, order.contains("productId=qin.101") && order.contains("roleId=1001")
                && order.contains("zoneId=3") && order.contains("roleLevel=9"));
        // Cuts extendInfo out of the logged map text up to the first '}' after it. This works only
        // while that JSON has no nested object.
        String extendInfo = order.substring(order.indexOf("extendInfo=") + 11, order.indexOf('}', order.indexOf("extendInfo=")) + 1);
        JSONObject extend = new JSONObject(extendInfo);
        // The extended info repeats the generated order id, so it matches the order id answered to
        // the game.
        assertEquals(payAnswers.get(0), extend.getString("orderId"));
        assertEquals("101", extend.getString("productId"));
        assertEquals("CNY", extend.getString("currency"));
    }

    @Test
    public void logoutClearsSessionAndTellsLoginListener() {
        startLoggedIn();
        // Both logout overloads answer "4:". The cleared session then makes the next login call
        // doLogin again.
        TelvaToUnityWrapper.logout(false);
        TelvaToUnityWrapper.logout();
        idle();
        assertEquals(List.of("4:", "4:"), loginAnswers.subList(1, 3));
        login();
        assertEquals(2, count("SYSDKPlatform", "doLogin"));
    }

    @Test
    public void exitReleasesChannelAndFinishesActivity() {
        UnityPlayerActivity game = startLoggedIn();
        TelvaToUnityWrapper.exit();
        idle();
        // Only endSession clears logined, and SYSDK.release is what calls it, so a false value
        // shows exit released the SDK before finishing the activity.
        assertFalse(SYSDKPlatform.getInstance().isLogined());
        assertTrue(game.isFinishing());
    }

    @Test
    public void userCentreOpensChannelsAndGeneralInvokeTellsWhetherOneExists() {
        startGame();
        // doEnterPlatform is called even though hasPlatformUserCenter returns false.
        TelvaToUnityWrapper.openUserCenter();
        assertEquals(1, count("SYSDKPlatform", "doEnterPlatform"));
        TelvaToUnityWrapper.generalInvoke(ChannelGeneralInvokeType.PlatformUserCenter);
        // generalInvoke answers through the init listener with code 3 and a "type_flag" message.
        assertEquals("3:" + ChannelGeneralInvokeType.PlatformUserCenter + "_1", initAnswers.get(1));
    }

    /** Results 1..4 give ages 16, 20, 8, 1; anything else age 0 and not verified; a failed query answers RealNameFailed. */
    @Test
    public void realNameQueryMapsResultsToAgesAndReportsFailure() throws Exception {
        startLoggedIn();
        // doAntiAddictionQuery answers code 14, which the game sees as "6:RealNameFailed". The
        // identity then holds only the error.
        TelvaToUnityWrapper.checkServer(42);
        idle();
        assertEquals("6:RealNameFailed", loginAnswers.get(1));
        assertEquals("{\"error\":\"RealNameFailed\"}", TelvaToUnityWrapper.getChannelIdentity());

        String[] results = {"1", "2", "3", "4", "0", "9"};
        int[] ages = {16, 20, 8, 1, 0, 0};
        for (int i = 0; i < results.length; i++) {
            // Every code-13 answer is reported as "6:42", echoing the id passed to checkServer.
            // The identity keeps the raw result under "other", and realName is true only when the
            // mapped age is above 0.
            SYSDKPlatform.getInstance().getListener().onCallBack(13, Map.of("result", results[i]));
            assertEquals("6:42", loginAnswers.get(loginAnswers.size() - 1));
            assertEquals(ages[i], TelvaToUnityWrapper.getChannelAge());
            JSONObject identity = new JSONObject(TelvaToUnityWrapper.getChannelIdentity());
            assertEquals(ages[i] > 0, identity.getBoolean("realName"));
            assertEquals(results[i], identity.getString("other"));
        }
        // Arrays.asList is used because List.of rejects null elements. Both the null map and the
        // empty map must fall back to age 0.
        for (Map<String, String> noResult : java.util.Arrays.asList(null, Map.<String, String>of())) {
            SYSDKPlatform.getInstance().getListener().onCallBack(13, noResult);
            assertEquals("6:42", loginAnswers.get(loginAnswers.size() - 1));
            assertEquals(0, TelvaToUnityWrapper.getChannelAge());
            assertFalse(new JSONObject(TelvaToUnityWrapper.getChannelIdentity()).getBoolean("realName"));
        }
    }

    /** A JS callback hands the whole message, quotes and backslashes too, to the script as one string. */
    @Test
    public void jsCallbackKeepsMessageWhole() throws Exception {
        startGame();
        // Forces the JavaScript path of callScript. Cocos2dxHelper.runOnGLThread runs the runnable
        // at once, so the script is in evaluated right after the call.
        TelvaToScriptWrapper._currentLanguage = "JS";
        TelvaToScriptWrapper.callScript(0, "it's a \\ b", "login");
        String script = Cocos2dxJavascriptJavaBridge.evaluated.get(Cocos2dxJavascriptJavaBridge.evaluated.size() - 1);
        // Takes the text between the first '(' and the last ')' and parses it as one JSON value.
        // Equality with the plain string means the quote and backslash were escaped as a JSON
        // string literal.
        String argument = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        assertEquals("cmd=login&code=0&message=it's a \\ b", new JSONTokener(argument).nextValue());
    }

    /** Types 1 and 13 send the role as not new, type 7 as new; 11 and 12 only log. */
    @Test
    public void statisticsSendRoleByType() {
        startGame();
        // Of these five types, only 1, 13 and 7 reach setRoleInfo, in that order. 11 and 12 log
        // the start and finish of the asset download under TelvaToSDKYougu.
        for (int type : new int[]{1, 13, 7, 11, 12}) {
            TelvaToUnityWrapper.setChannelStatistics("{\"type\":" + type + ",\"roleId\":5,\"roleName\":\"hero\"}");
        }
        List<String> roles = logs("SYSDKPlatform");
        roles.removeIf(msg -> !msg.startsWith("setRoleInfo"));
        assertEquals(3, roles.size());
        assertTrue(roles.get(0).contains("isNewRole=0") && roles.get(0).contains("roleName=hero"));
        assertTrue(roles.get(1).contains("isNewRole=0"));
        assertTrue(roles.get(2).contains("isNewRole=1"));
        assertTrue(logs("TelvaToSDKYougu").containsAll(List.of("startDownAssets", "finishDownAssets")));
    }

    @Test
    public void roleNameNeedsLoginAndRoleLevelDoesNot() {
        startGame();
        // setRoleName before login is not passed on, but setRoleLevel is.
        TelvaToUnityWrapper.setRoleName("before");
        TelvaToUnityWrapper.setRoleLevel(3);
        login();
        TelvaToUnityWrapper.setRoleName("after");
        assertFalse(logs("SYSDKPlatform").contains("onRoleNameUpdate before"));
        assertTrue(logs("SYSDKPlatform").containsAll(List.of("onRoleLevelUpgrade 3", "onRoleNameUpdate after")));
    }

    @Test
    public void copyToClipboardHoldsText() {
        UnityPlayerActivity game = startGame();
        TelvaToUnityWrapper.copyToClipboard("invite-123");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Each request takes the next code from 200 on, even one answered by the rationale toast. */
    @Test
    public void permissionRequestsTakeNextCodeOrToastWhenRationaleIsDue() {
        // Before the game starts there is no activity, and the state answers 99999 rather than a
        // PackageManager value.
        assertEquals(99999, TelvaToUnityWrapper.getPermissionState("android.permission.CAMERA"));
        UnityPlayerActivity game = startGame();
        // Starting the game already makes one request with code 200, so the codes that follow
        // count up from there.
        assertEquals(200, shadowOf(game).getLastRequestedPermission().requestCode);
        TelvaToUnityWrapper.requestPermission("android.permission.CAMERA");
        assertEquals(201, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        // With the rationale due, a toast names the permission, yet code 202 is still used up, so
        // the next request gets 203.
        TelvaToUnityWrapper.requestPermission("android.permission.CAMERA", "相机");
        assertEquals("缺少相机权限,可前往应用管理开启", ShadowToast.getTextOfLatestToast());
        TelvaToUnityWrapper.requestPermission("android.permission.RECORD_AUDIO", "麦克风");
        assertEquals(203, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(203, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        assertTrue(logs("GameUtils").stream().anyMatch(msg -> msg.contains("requestCode:203")));

        // CAMERA was asked for but never granted, so it reads as denied until Robolectric grants
        // it.
        assertEquals(PackageManager.PERMISSION_DENIED, TelvaToUnityWrapper.getPermissionState("android.permission.CAMERA"));
        shadowOf(game.getApplication()).grantPermissions("android.permission.CAMERA");
        assertEquals(PackageManager.PERMISSION_GRANTED, TelvaToUnityWrapper.getPermissionState("android.permission.CAMERA"));
    }

    @Test
    public void infoCallsDescribeAppChannelAndSession() {
        // Before startup and login the channel type is empty.
        assertEquals("", TelvaToUnityWrapper.getChannelType());
        startLoggedIn();
        assertEquals("com.m648sy.jldzz01zhf.zbw", TelvaToUnityWrapper.getPackageName());
        assertEquals("Qin", TelvaToUnityWrapper.getApplicationName());
        // Ends in "guest", the platformId that doLogin puts in its session.
        assertEquals("yougu~guest", TelvaToUnityWrapper.getChannelType());
        assertEquals(1, TelvaToUnityWrapper.getQinyouSdkVersion());
        TelvaToUnityWrapper.log("from game");
        TelvaToUnityWrapper.logger("from logger");
        // log goes to the TelvaToSDK tag after some prefix ending in ':'. logger goes to
        // UnityWrapper unchanged.
        assertTrue(logs("TelvaToSDK").stream().anyMatch(msg -> msg.endsWith(":from game")));
        assertTrue(logs("UnityWrapper").contains("from logger"));
    }

    @Test
    public void callMethodCallsChannelSdkMethodByName() {
        startGame();
        // A name with no arguments ends in the same user-centre answer as generalInvoke.
        TelvaToUnityWrapper.CallMethod("AdjustPlatUserCenter");
        assertEquals("3:" + ChannelGeneralInvokeType.PlatformUserCenter + "_1", initAnswers.get(1));
        // The overload taking parameter types and arguments reaches setRoleLevel, seen as
        // onRoleLevelUpgrade 8.
        TelvaToUnityWrapper.CallMethod("setRoleLevel", int.class, new Object[]{8});
        assertTrue(logs("SYSDKPlatform").contains("onRoleLevelUpgrade 8"));
    }

    @Test
    public void buglyHooksReachBuglyBase() throws Exception {
        startGame();
        // These hooks are looked up with getDeclaredMethod, so they are reached even when not
        // public. The "init" log line shows BuglyBase was set up first.
        invoke("bugly_setRoleId", new Class<?>[]{String.class, String.class}, "r", "s");
        invoke("bugly_setAccountId", new Class<?>[]{String.class}, "a");
        invoke("bugly_setMap", new Class<?>[]{String.class}, "{}");
        assertTrue(logs("BuglyBase").containsAll(List.of("init", "setRoleId", "setAccountId", "setMap")));
    }

    private static void invoke(String name, Class<?>[] types, Object... args) throws Exception {
        java.lang.reflect.Method method = TelvaToUnityWrapper.class.getDeclaredMethod(name, types);
        // setAccessible lets non-public static methods be called; the null receiver fits only
        // static ones.
        method.setAccessible(true);
        method.invoke(null, args);
    }

    @Test
    public void hooksLeftToBaseSdkLogOrDoNothing() {
        UnityPlayerActivity game = startGame();
        // These hooks are left to the base SDK. They may only log or do nothing, and none of them
        // may finish the activity.
        TelvaToUnityWrapper.setExtData("x");
        TelvaToUnityWrapper.setAccount("t", "id", "name");
        TelvaToUnityWrapper.setCreateRole("r", "s", "n");
        TelvaToUnityWrapper.setLang("zh");
        TelvaToUnityWrapper.setChannelData("k", "v");
        TelvaToUnityWrapper.paySuccessNotify(1, 2);
        TelvaToUnityWrapper.requestInitPermission("m");
        // setExtData logs its own signature under TelvaToSDK.
        assertTrue(logs("TelvaToSDK").contains("invoke method:setExtData(String extString)"));
        assertFalse(game.isFinishing());
    }
}
