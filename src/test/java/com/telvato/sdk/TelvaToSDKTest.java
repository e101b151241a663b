/*
 * Robolectric tests of TelvaToSDK service code: the new-version download that generalInvokeJson
 * starts, its install-rights prompt and failure toast, how getSDK picks a class, when
 * BuglyBase.CreateBugly gives up, the OK button of CakeShowDialog, and the overlay permission
 * check and request. The download finishes asynchronously, so waitFor keeps sleeping and idling
 * the main looper until the expected state appears.
 */
package com.telvato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.solvara.sky2v.qin.UnityPlayerActivity;
import com.telvato.ExtendHeader.BuglyBase;
import com.telvato.GameTestBase;
import com.telvato.dialog.CakeResolveDialog;
import com.telvato.dialog.CakeShowDialog;
import com.telvato.sdk.yougu.TelvaToSDKYougu;
import com.telvato.ui.DownloadCircleDialog;
import com.telvato.utils.GameUtils;
import com.telvato.wrapper.TelvaToUnityWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

public class TelvaToSDKTest extends GameTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Calls generalInvokeJson with type 1 and a JSON apkUrl that is URL-encoded, as
     * GeneralInvokeVo expects, so the APK is fetched from the local file: URI.
     */
    private static void newVersion(File apk) {
        String url = URLEncoder.encode(apk.toURI().toString(), StandardCharsets.UTF_8);
        TelvaToUnityWrapper.generalInvokeJson(1, "{\"apkUrl\":\"" + url + "\"}");
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and idling the main looper each round, about 5 s in
     * all, then fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newVersionIsFetchedToCachedApkAndInstalled() throws Exception {
        UnityPlayerActivity game = startGame();
        File apk = folder.newFile("new.apk");
        // Four bytes, so a cached length of 4 shows that the whole file was copied.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        // Install rights are granted here, so no prompt should appear.
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        newVersion(apk);
        // The progress circle is already showing when the download starts.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadCircleDialog && progress.isShowing());

        // The circle closes once the download has finished.
        waitFor(() -> !progress.isShowing());
        // The copy lands in the cache dir as the package name plus .apk, and the install intent
        // points at that file.
        File cached = new File(game.getCacheDir(), game.getPackageName() + ".apk");
        assertEquals(4, cached.length());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(cached.getPath(), install.getData().getPath());
    }

    /** Without install rights the prompt sends the user to the setting (10086); coming back installs. */
    @Test
    public void installWithoutRightsPromptsForSettingAndRetriesOnReturn() throws Exception {
        UnityPlayerActivity game = startGame();
        File apk = folder.newFile("new.apk");
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(false);
        newVersion(apk);
        // The prompt appears only after the download, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CakeResolveDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Its OK button opens the unknown-sources setting for a result.
        prompt.findViewById(R.id.btn_ok).performClick();
        IntentForResult setting = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
        assertEquals(10086, setting.requestCode);

        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        // Coming back from the setting with rights now granted retries the install without
        // downloading again.
        shadowOf(game).receiveResult(setting.intent, Activity.RESULT_OK, null);
        assertEquals("application/vnd.android.package-archive", shadowOf(game).getNextStartedActivity().getType());

        // A missing source file fails the download: a toast reports it and the last dialog shown
        // is closed.
        newVersion(new File(folder.getRoot(), "missing.apk"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("新版本下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** sdk.class picks the channel; empty properties fall back to the base SDK; a class name is taken as given; a bad argument leaves it for a retry. */
    @Test
    public void getSdkChoosesClassFromPropertiesOrName() throws Exception {
        // 42 is neither a String nor an Activity, and an unknown class name cannot be loaded, so
        // both give null and neither call fixes the instance.
        assertNull(TelvaToSDK.getSDK(42));
        assertNull(TelvaToSDK.getSDK("no.such.Sdk"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Through the activity, the properties choose the Yougu class, which reports the test's
        // notify url.
        TelvaToSDK sdk = TelvaToSDK.getSDK(activity);
        assertTrue(sdk instanceof TelvaToSDKYougu);
        assertEquals("http://localhost/pay/notify", sdk.getNotifyurl());
        // Once created, the instance is returned for any later argument, even a different class
        // name.
        assertSame(sdk, TelvaToSDK.getSDK(TelvaToSDK.class.getName()));

        // After a reset, a class name is instantiated directly, without reading the properties.
        resetProcessState();
        assertEquals(TelvaToSDK.class, TelvaToSDK.getSDK(TelvaToSDK.class.getName()).getClass());

        // loadProperties returns its cached object, so clearing it empties the very table getSDK
        // reads, which then falls back to the base class.
        resetProcessState();
        GameUtils.loadProperties(activity).clear();
        assertEquals(TelvaToSDK.class, TelvaToSDK.getSDK(activity).getClass());
    }

    /** CreateBugly stops without properties, without bugly.class (or "false"), without an id, or with an unknown class. */
    @Test
    public void createBuglyReturnsEarlyWithoutUsableSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null context stops the call before anything is created.
        BuglyBase.CreateBugly(null);
        assertNull(BuglyBase.instance());
        Properties properties = GameUtils.loadProperties(activity);

        properties.setProperty("bugly.class", "false");
        BuglyBase.CreateBugly(activity);
        assertNull(BuglyBase.instance());
        properties.remove("bugly.class");
        BuglyBase.CreateBugly(activity);
        assertNull(BuglyBase.instance());

        // An unknown class toasts the header error; adding an empty bugly.id turns the toast into
        // the buglyId null form, and still nothing is created.
        properties.setProperty("bugly.class", "no.such.Bugly");
        BuglyBase.CreateBugly(activity);
        assertEquals("BuglyHeader 错误", ShadowToast.getTextOfLatestToast());
        properties.setProperty("bugly.id", "");
        BuglyBase.CreateBugly(activity);
        assertEquals("BuglyHeader 错误 buglyId null", ShadowToast.getTextOfLatestToast());
        assertNull(BuglyBase.instance());

        // With a real class and an id an instance is created, and a second call keeps that first
        // instance.
        properties.setProperty("bugly.class", BuglyBase.class.getName());
        properties.setProperty("bugly.id", "id");
        BuglyBase.CreateBugly(activity);
        BuglyBase first = BuglyBase.instance();
        BuglyBase.CreateBugly(activity);
        assertSame(first, BuglyBase.instance());
    }

    @Test
    public void showDialogOkClosesAndFinishesActivityWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two-argument dialog only closes on OK, while the form with true also finishes the
        // activity.
        CakeShowDialog keep = new CakeShowDialog(activity, "kept");
        keep.show();
        keep.findViewById(R.id.btn_ok).performClick();
        assertFalse(keep.isShowing());
        assertFalse(activity.isFinishing());

        CakeShowDialog dialog = new CakeShowDialog(activity, "网络异常", true);
        dialog.show();
        assertEquals("网络异常", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatPermissionIsCheckedAndRequested() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelvaToSDK sdk = TelvaToSDK.getSDK(activity);
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // With the app op set to errored, the answer follows Settings.canDrawOverlays alone.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(sdk.checkFloatPermission(activity));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(sdk.checkFloatPermission(activity));

        // The request opens the overlay setting for this package and passes the request code
        // through unchanged.
        sdk.requestFloatPermission(activity, 77);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), request.intent.getDataString());
        assertEquals(77, request.requestCode);
    }
}
