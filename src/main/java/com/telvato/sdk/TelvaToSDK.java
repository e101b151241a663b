/*
 * Serves as the base channel SDK. getSDK picks the implementation class from a name, or from the
 * channel properties of an Activity, creates it through that class's static getInstance, and
 * stores it as the shared singleton. Most methods only log or are empty hooks. Static fields hold
 * the current Activity, its Application, and the channel type and URLs read from the properties.
 * An update request through generalInvokeJson service 1 downloads an APK on a background thread
 * into the cache and installs it. If the app lacks the unknown-sources permission, the install is
 * retried through onActivityResult with request code 10086. onCreate() must run before
 * showNewVersion, because it builds the progress dialog.
 */
package com.telvato.sdk;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.telvato.ExtendHeader.BuglyBase;
import com.telvato.callback.CallbackListener;
import com.telvato.dialog.CakeResolveDialog;
import com.telvato.exception.ArgsTypeErrorException;
import com.telvato.ui.DownloadCircleDialog;
import com.telvato.utils.AppUtils;
import com.telvato.utils.GameUtils;
import com.telvato.utils.ToastUtil;
import com.telvato.vo.ChannelStatisticsVo;
import com.telvato.vo.GeneralInvokeVo;
import com.telvato.vo.OrderVo;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class TelvaToSDK implements ITelvaToSDKInterface {

    private static TelvaToSDK _instance;
    /**
     * These three are filled only by getSDK, and only when it is given an Activity whose
     * properties are not empty.
     */
    protected static String _channelType = "";
    /**
     * Nothing in this class assigns it, so getChannelAge returns -1 here.
     */
    protected static int _channelAge = -1;
    protected static String _REAL_NAME_REGISTER = "";
    /**
     * Stays null until setContext runs. Every helper that calls getContext() needs it set first.
     */
    private static Activity _context;// 当前上下文
    private static Application _application;
    private boolean _isInited; //是否完成初始化
    private boolean _isLogin;
    private String _sessionTokenId;
    private static final String TAG = "TelvaToSDK";
    private static String _notifyurl = "";
    private static String _orderurl = "";
    /**
     * Request code for the next runtime permission request. It starts at 200, and
     * requestPermission adds one per call: 200, 201, 202...
     */
    private int permission = 200;
    private boolean debugMode = false;
    /**
     * Stays null until onCreate() builds it. showNewVersion calls show on it directly.
     */
    private DownloadCircleDialog dialogProgress;

    /**
     * For example, cache directory ".../cache" and package "a.b" give ".../cache/a.b.apk".
     * showNewVersion and onActivityResult both use this path, so a retried install finds the file
     * that was just downloaded.
     */
    private static String getApkPath(Activity context) {
        return context.getCacheDir() + File.separator + context.getPackageName() + ".apk";
    }

    @Override
    public void initialization(CallbackListener<String> listener) {

        Log.d(TAG, "invoke method: TelvaToSDK::initialization");
    }

    @Override
    public void login(CallbackListener<String> listener) {
        // 登录
        Log.d(TAG, "invoke method: login(CallbackListener<String> paramCallbackListener)");
    }

    public void login(String param, CallbackListener<String> listener) {
        // 登录
        Log.d(TAG, param + "invoke method: login(CallbackListener<String> paramCallbackListener)");
    }

    public boolean isInited() {
        return _isInited;
    }

    public void setInited(boolean inited) {
        this._isInited = inited;
    }

    public boolean isLogin() {
        return _isLogin;
    }

    public void setLogin(boolean login) {
        this._isLogin = login;
    }

    public String getSessionTokenId() {
        return _sessionTokenId;
    }

    public void setSessionTokenId(String sessionTokenId) {
        this._sessionTokenId = sessionTokenId;
    }


    /**
     * Only the first call that stores an instance uses args. After that, the stored instance is
     * returned and args are ignored. A String argument is taken as the class name. An Activity
     * becomes the stored context and has its properties read. Any other type is logged and leaves
     * the name null, so nothing is created. CreateBugly runs on every call with the stored
     * Activity, not with the arguments.
     */
    public static synchronized TelvaToSDK getSDK(Object... args) {
        String clsName = null;
        if (null == _instance) {
            Log.i(TAG, "首次初始化SDK引擎");
            if (null == args || args.length <= 0) {
                Log.e(TAG, "SDK初始化失败! SDK没有初始化 请传入类名/或者Activity");
            } else {
                // This is an exact class check, so only a String first argument is read as a class
                // name.
                if (args[0].getClass() == String.class) {
                    clsName = args[0].toString();
                } else if (args[0] instanceof Activity) {
                    setContext((Activity) args[0]);
                    Properties channelProperty = GameUtils.loadProperties(getContext());

                    // Empty properties fall back to this base class, whose getInstance below
                    // creates and stores the instance itself.
                    if (channelProperty.size() < 1) {
                        clsName = TelvaToSDK.class.getName();
                    } else {
                        clsName = channelProperty.getProperty("sdk.class");
                        _channelType = channelProperty.getProperty("sdk.channel");
                        _notifyurl = channelProperty.getProperty("sdk.notifyurl");
                        _orderurl = channelProperty.getProperty("sdk.orderurl");
                    }
                } else {
                    Log.e(TAG, "初始化SDK失败 参数类型错误");
                    try {
                        throw new ArgsTypeErrorException("参数类型错误!");
                    } catch (ArgsTypeErrorException e) {
                        e.printStackTrace();
                    }
                }
                if (GameUtils.classIsExist(clsName)) {
                    try {
                        // Calls the chosen class's static getInstance. A failure is logged and
                        // _instance stays null, so a later call tries again.
                        _instance = (TelvaToSDK) GameUtils.invokeStaticMethod(clsName, "getInstance");
                    } catch (Exception e) {
                        Log.e(TAG, "SDK初始化失败! 请在GameTreesSDK的实现类里加入 getInstance方法", e);
                    }
                }
            }
        }

        BuglyBase.CreateBugly(getContext());
        return _instance;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "invoke method:onDestroy");
    }

    @Override
    public void pay(Map<String, String> payVO, CallbackListener<OrderVo> listener) {
        // 支付
        Log.d(TAG, "invoke method: pay(Map<String, String> payVO,CallbackListener<OrderVO> paramCallbackListener)");
        Log.d(TAG, " 参数为:" + GameUtils.mapToString(payVO));
    }

    @Override
    public void pay(String param, CallbackListener<String> listener) {
        Log.d(TAG, "invoke method:pay(String param, CallbackListener<String> paramCallbackListener) param is:" + param);

        // Parses the parameter string into a map and passes it to the Map overload. The wrapper
        // forwards only the order id from the OrderVo, and a null listener is skipped.
        Map<String, String> map = GameUtils.getURLParams(param);
        pay(map, new CallbackListener<OrderVo>() {

            @Override
            public void callback(int status, OrderVo orderVO) {
                if (null != listener) {
                    listener.callback(status, orderVO.getOrderId());
                }
            }
        });
    }

    @Override
    public void pay(String orderId, String roleId, String roleName, String itemId, String itemName, String unitPrice, int defaultCount, String callBackInfo, CallbackListener<OrderVo> listener) {
        Log.d(TAG, "invoke method:pay(String roleId, String roleName," + "String itemId, String itemName,int unitPrice, int defaultCount, String callBackInfo," + "String callBackUrl, CallbackListener<OrderVO> paramCallbackListener)");

        Map<String, String> map = new HashMap<>();
        // A null or blank order id is replaced. For example, "  " trims to "", so a random UUID
        // string is used instead.
        map.put("orderId", null == orderId || orderId.trim().equals("") ? UUID.randomUUID().toString() : orderId);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("itemId", itemId);
        map.put("itemName", itemName);
        map.put("custom", callBackInfo);
        // The count is stored as text, for example 3 becomes "3". The unit price keeps the
        // caller's string as given, and callBackInfo goes under the key "custom".
        map.put("itemCount", Integer.toString(defaultCount));
        map.put("itemUnitPrice", unitPrice);

        pay(map, listener);
    }

    public void checkServer(int code) {

    }

    public void setAccount(String accountId, String accountName, String accountToken) {

    }

    public void setCreateRole(String roleId, String roleName, String roleLevel) {

    }

    public void setRoleName(String roleName) {

    }

    public void setRoleLevel(int roleLevel) {

    }

    public void setLang(String lang) {

    }

    @Override
    public void logout(boolean alreadyOutOfGame) {
        Log.d(TAG, "invoke method:logout");
    }

    @Override
    public void exit(CallbackListener<String> listener) {
        Log.d(TAG, "invoke method:exit");

    }

    /**
     * Fetches the APK off the main thread into getApkPath while dialogProgress shows, then installs
     * it on the main thread.
     */
    public void showNewVersion(String apkUrl) {
        // Reads the stored Activity once and uses it for both the file path and the UI thread, so
        // setContext must have run.
        final Activity context = getContext();
        final String apkPath = getApkPath(context);
        dialogProgress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean fetched = false;
                // Try-with-resources closes the stream even on failure. REPLACE_EXISTING
                // overwrites an older APK left at the same path.
                try (InputStream in = new URL(apkUrl).openStream()) {
                    Files.copy(in, new File(apkPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    fetched = true;
                } catch (IOException e) {
                    Log.e(TAG, "新版本下载失败:" + apkUrl, e);
                }
                // Copies the result into a final variable so the UI Runnable can read it.
                final boolean done = fetched;
                // Dismissing the dialog and starting the install touch the UI, so they are posted
                // back to the main thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogProgress.dismiss();
                        if (done) {
                            installApkO(context, apkPath);
                        } else {
                            ToastUtil.showLong("新版本下载失败，请稍后重试");
                        }
                    }
                });
            }
        }).start();
    }

    public void openUserCenter() {

    }

    /**
     * Creates the base class lazily when nothing is stored yet. getSDK reaches this method when
     * the chosen class name is this class.
     */
    public static synchronized TelvaToSDK getInstance() {
        if (null == _instance) {
            _instance = new TelvaToSDK();
        }
        return _instance;
    }

    /**
     * Never creates anything; it returns null until getSDK or getInstance has stored an instance.
     */
    public static TelvaToSDK instance() {
        if (null == _instance) return null;
        return _instance;
    }

    public static Activity getContext() {
        return _context;
    }

    public static Application getApplication() {
        return _application;
    }

    /**
     * Also caches the Activity's Application, so context must not be null.
     */
    public static void setContext(Activity context) {
        _context = context;
        _application = context.getApplication();
    }

    protected void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(intent);
    }

    public void generalInvoke(int serviceId) {
        //定义无参响应的
    }

    public void generalInvokeJson(int serviceId, String data) {
        //定义单参数Gson数据响应
        Gson gs = new Gson();
        generalInvokeJson(serviceId, gs.fromJson(data, GeneralInvokeVo.class));
    }

    public void generalInvokeJson(int serviceId, GeneralInvokeVo data) {
        //定义 Gson数据响应
        switch (serviceId) {
            case 1:
                String url = data.apkUrl;
                try {
                    // Decodes percent-escapes, for example "%2F" becomes "/". If decoding fails,
                    // url keeps the raw apkUrl assigned above.
                    url = URLDecoder.decode(data.apkUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e(TAG, "ERROR:url");
                }
                Log.e(TAG, "url:" + url);
                showNewVersion(url);
                break;
        }
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onRestart() {

    }

    public void onBackPressed() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Builds the progress dialog from the stored Activity, so it must run after setContext and
     * before any update download.
     */
    public void onCreate() {
        dialogProgress = new DownloadCircleDialog(getContext());
    }

    public void setChannelStatistics(String vo) {
        Gson gs = new Gson();
        setChannelStatistics(gs.fromJson(vo, ChannelStatisticsVo.class));
    }

    public String getJsonByArrayList(ArrayList<HashMap> vo) {
        Gson gs = new Gson();
        return gs.toJson(vo);
    }

    public String getJsonByMap(Map<String, String> vo) {
        Gson gs = new Gson();
        return gs.toJson(vo);
    }

    public void onSessionFail() {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void setExtData(String extString) {
        Log.d(TAG, "invoke method:setExtData(String extString)");
    }

    public void setChannelData(String key, String data) {

    }

    public void log(String vo) {
        // Adds a local timestamp to each message before it goes to the debug log.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间

        Log.d(TAG, formatter.format(curDate) + ":" + vo);
    }

    public void paySuccessNotify(int payId, int productionId) {
    }

    public void copyToClipboard(String vo) {
        ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", vo);
        clipboard.setPrimaryClip(clip);
    }

    public void setChannelStatistics(ChannelStatisticsVo vo) {

    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean b) {
        debugMode = b;
    }

    public String getNotifyurl() {
        return _notifyurl;
    }

    public String getOrderurl() {
        return _orderurl;
    }

    public String getChannelType() {
        return _channelType;
    }

    public int getChannelAge() {
        return _channelAge;
    }

    public String getChannelIdentity() {
        return _REAL_NAME_REGISTER;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code 10086 matches the one used by installApkO when it opens the unknown-sources
        // settings. The install is retried whatever the result code is. installApkO checks the
        // permission again and shows its dialog once more if it is still denied.
        if (requestCode == 10086) {
            Log.i("onActivityResult", "设置了安装未知应用后的回调。。。");
            installApkO(TelvaToSDK.getContext(), getApkPath(TelvaToSDK.getContext()));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to GameUtils unchanged.
        GameUtils.DispathRemovePermissionsCallback(requestCode, permissions, grantResults);
    }

    /**
     * A permission that is already granted does nothing. If it is not granted and no rationale is
     * due, it is requested with the current code. If a rationale is due, only a toast appears and
     * no request is made. The code grows on every call, granted or not. For example, a first call
     * on a granted permission still uses up 200, so the next request goes out as 201.
     */
    public void requestPermission(String permissionName,String text) {
        Log.d(TAG, "requestPermission:" + permissionName);
        if (getContext().checkSelfPermission(permissionName) !=
                PackageManager.PERMISSION_GRANTED) {
            if (!getContext().shouldShowRequestPermissionRationale(permissionName)) {
                getContext().requestPermissions(
                        new String[]{permissionName}, permission
                );
            } else {
                ToastUtil.showLong("缺少"+text+"权限,可前往应用管理开启");
            }
        }
        permission++;
    }

    public boolean checkFloatPermission(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        // checkOpNoThrow returns the mode for this app's uid and package instead of throwing.
        int result =
                manager.checkOpNoThrow(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName()
                );

        // Counts as allowed if Settings reports overlay permission or the app op is allowed. It
        // returns false when AppOpsManager is unavailable.
        return Settings.canDrawOverlays(context) || result == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the overlay settings page for this package. Any error from starting it is swallowed.
     * The outcome comes back through the Activity's onActivityResult with requestCode.
     */
    public void requestFloatPermission(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    public void requestInitPermission(String permissionName) {

    }

    private void installApkO(Context context, String filePath) {
        // The permission check uses the stored Activity, not the context argument. The stored
        // Activity is also what starts the settings screen below.
        if (TelvaToSDK.getContext().getPackageManager().canRequestPackageInstalls()) {
            Log.i("installApkO", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");

            AppUtils.installApk(context, filePath);
        } else {
            CakeResolveDialog cakeResolveDialog = new CakeResolveDialog(context, "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", new CakeResolveDialog.OnOkListener() {
                @Override
                public void onOkClick() {
                    // 此方法需要API>=26才能使用
                    Uri packageURI = Uri.parse("package:" + TelvaToSDK.getContext().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    // 10086 sends the return from settings to onActivityResult, which retries the
                    // install.
                    TelvaToSDK.getContext().startActivityForResult(intent, 10086);
                }
            });
            cakeResolveDialog.show();
        }
    }
}
