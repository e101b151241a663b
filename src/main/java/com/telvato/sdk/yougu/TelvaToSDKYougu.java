/*
 * Connects the TelvaToSDK base class to the SYSDK channel library. initialization reads settings
 * from the properties file, calls SYSDK.init and installs one listener that turns each numbered
 * SYSDK event into a call on the stored init, login or payment callback. login, pay and
 * checkServer only store their listener and start the SYSDK action, and their results arrive later
 * in that shared listener. The callback fields and the userId, token, ov and servercodeId fields
 * therefore carry state from each request to its event. login does nothing until the init success
 * event has set inited.
 */
package com.telvato.sdk.yougu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.telvato.callback.CallbackListener;
import com.telvato.constant.ChannelGeneralInvokeType;
import com.telvato.constant.ChannelStatisticsConstants;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.utils.GameUtils;
import com.telvato.vo.ChannelStatisticsVo;
import com.telvato.vo.OrderVo;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TelvaToSDKYougu extends TelvaToSDK {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static TelvaToSDKYougu instance;
    private static final String TAG = "TelvaToSDKYougu";
    /**
     * Read from sdk.currency in onCreate and copied into every order's extendInfo.
     */
    private String currency;
    /**
     * Replaced by each login call; the SYSDK listener, logout, onSessionFail and the real-name
     * helpers answer it with codes 0, 3, 4, 5 and 6.
     */
    private CallbackListener<String> loginCallback;
    /**
     * Replaced on every pay call, including one that returns early; SYSDK events 7 and 8 answer it
     * with the order held in ov.
     */
    private CallbackListener<OrderVo> paymentCallback;
    /**
     * Kept after initialization so that AdjustPlatUserCenter can report through it later with code
     * 3.
     */
    private CallbackListener<String> initCallback;
    /**
     * Latest statistics from setChannelStatistics. pay and saveRole read role, zone and balance
     * values from it, and pay leaves them out while it is null.
     */
    private ChannelStatisticsVo mStatisticsVo;

    /**
     * Set true by SYSDK event 1 and false by event 2 and onDestroy; login opens nothing while it
     * is false.
     */
    private boolean inited = false;

    /**
     * userId and token are set by a successful SYSDK login event and cleared by login failure,
     * logout, exit and logout(). Until then, login can hand them back without a new SYSDK login.
     */
    private String userId;
    private String token;
    /**
     * Prefix from sdk.itemPrePay. It goes before the group in the SYSDK productId and before the
     * item id in the OrderVo.
     */
    private String itemPrePay;
    /**
     * Order built by the most recent pay call. Payment events report this object, so a second pay
     * before the first result replaces it.
     */
    private OrderVo ov;
    /**
     * From sdk.showDialog; parseBoolean gives false when the key is missing, so login opens SYSDK
     * directly unless the key is "true".
     */
    private boolean _showDialog;
    private SelfDialog dialog;
    /**
     * platformId from the last successful login event, or "0" when a login event arrives without
     * data and nothing was stored; getChannelType appends it.
     */
    private String platform;
    /**
     * Time in milliseconds of the last successful login event, compared against a 5000 ms window
     * in login.
     */
    private long userIdTime;
    /**
     * isSwitchLogout and isAutoLogining are both set by the SYSDK logout event while a login
     * listener exists, and every login call resets both at its end.
     */
    private boolean isSwitchLogout;
    private boolean isAutoLogining;

    @Override
    public void initialization(final CallbackListener<String> listener) {
        super.initialization(listener);
        // Without a Context nothing can be loaded or initialized, so the listener gets 1 and no
        // SYSDK listener is registered.
        if (this.getContext() == null) {
            Log.e(TAG, "初始化失败! 请先设置Context");

            if (listener != null)
                listener.callback(1, "");
            return;
        }
        Properties properties = GameUtils.loadProperties(getContext());
        // shortName is passed on even when null, while a missing direction defaults to "1".
        String sdk_shortName = properties.getProperty("sdk.shortName");
        String sdk_direction = properties.getProperty("sdk.direction");
        if (sdk_direction == null) {
            sdk_direction = "1";
        }
        _showDialog = Boolean.parseBoolean(properties.getProperty("sdk.showDialog"));
        isSwitchLogout = false;
        isAutoLogining = false;


        this.initCallback = listener;

        // Settings for SYSDK.init: the app label from getAppName, the short name and the
        // direction.
        Map<String, String> json = new HashMap<>();
        String name = getAppName(getContext());
        json.put("name", name);
        json.put("shortName", sdk_shortName);
        json.put("direction", sdk_direction);

        Log.e(TAG, "初始化开始!_ " + name);
        Log.e(TAG, "初始化开始!_ " + sdk_shortName);
        Log.e(TAG, "初始化开始!_ " + sdk_direction);

        SYSDK.getInstance().setDebug(false);
        SYSDK.getInstance().init(getContext(), json);
        // Every later SYSDK result, from init to the real-name query, comes through this one
        // switch. Codes it does not list, such as 11 and 12, only reach the log line at the end.
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int code, Map<String, String> propertiesCallback) {
                Log.e(TAG, "onCallBack " + code);
                String mes = null;
                switch (code) {
                    case 1:
                        mes = "初始化成功";
                        inited = true;
                        // Success (code 1) answers the initialization listener with 0, failure
                        // (code 2) with 1.
                        listener.callback(0,"");
                        break;
                    case 2:
                        mes = "初始化失败";
                        inited = false;
                        listener.callback(1, "");
                        break;
                    // A login event counts as success only when it carries data and a login
                    // listener exists. Otherwise the session is cleared and any listener gets 3,
                    // as for a failure.
                    case 3:
                        isAutoLogining = false;
                        mes = "登录成功";
                        if (propertiesCallback != null && loginCallback != null) {
                            // The prompt dialog opened by login is closed once the login
                            // completes.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            platform = propertiesCallback.get("platformId");
                            token = propertiesCallback.get("token");
                            userId = propertiesCallback.get("userId");
                            // Stored so that a login call within 5000 ms after a switch-account
                            // logout can return this session.
                            userIdTime = System.currentTimeMillis();
                            // Joins token and user id with ###; for example, token abc and user 42
                            // give "abc###42".
                            loginCallback.callback(0, token + "###" + userId);
                        } else {
                            userId = null;
                            token = null;
                            if (platform == null) {
                                platform = "0";
                            }
                            if (loginCallback != null) {
                                loginCallback.callback(3, "");
                            }
                        }
                        break;
                    case 4:
                        isAutoLogining = false;
                        mes = "登录失败";
                        Log.e("ACTION_LOGIN_FAILURE", "ACTION_LOGIN_FAILURE");
                        userId = null;
                        token = null;
                        if (loginCallback != null) {
                            loginCallback.callback(3, "");
                        }
                        break;
                    // A logout event clears the session and sets both switch flags. A login call
                    // made before the next login event then opens nothing and waits for SYSDK's
                    // own login event.
                    case 5:
                        mes = "登出成功";
                        userId = null;
                        token = null;
                        if (loginCallback != null) {
                            isSwitchLogout = true;
                            isAutoLogining = true;
                            loginCallback.callback(4, "");
                        }
                        break;
                    case 6:
                        mes = "登出失败";
                        if (loginCallback != null) {
                            loginCallback.callback(5, "");
                        }
                        break;
                    // Payment events 7 and 8 report the OrderVo from the latest pay with 0 and 1
                    // respectively.
                    case 7:
                        mes = "\u2f40\u4ed8\u6210\u529f";
                        if (paymentCallback != null) {
                            paymentCallback.callback(0, ov);
                        }
                        break;
                    case 8:
                        mes = "\u2f40\u4ed8\u5931\u8d25";
                        if (paymentCallback != null) {
                            paymentCallback.callback(1, ov);
                        }
                        break;
                    // Both exit events release SYSDK, clear the session and finish the activity
                    // returned by getContext.
                    case 9:
                    case 10:
                        mes = "游戏退出";
                        SYSDK.getInstance().release();
                        userId = null;
                        token = null;
                        TelvaToSDK.getContext().finish();
                        break;
                    case 13:

                        mes = "实名制查询成功";
                        try {
                            JSONObject realNameInfo = new JSONObject();
                            String result = propertiesCallback != null ? propertiesCallback.get("result") : null;
                            if (result == null) {
                                result = "";
                            }
                            // The result string sets age and realName: "1" gives 16, "2" gives 20,
                            // "3" gives 8, "4" gives 1. For example, "2" stores
                            // {"age":20,"realName":true,"other":"2"} and sets _channelAge to 20.
                            int age = 0;
                            boolean realName = true;
                            // "0" and unknown results count as not verified
                            switch (result) {
                                case "1" :
                                    age = 16;
                                    break;
                                case "2" :
                                    age = 20;
                                    break;
                                case "3" :
                                    age = 8;
                                    break;
                                case "4" :
                                    age = 1;
                                    break;
                                default :
                                    realName = false;
                                    break;
                            }
                            realNameInfo.put("age", age);
                            _channelAge = age;
                            realNameInfo.put("realName", realName);
                            realNameInfo.put("other", result);
                            // _REAL_NAME_REGISTER is set before the code 6 callback, so a listener
                            // reading it in that callback sees this query's result.
                            _REAL_NAME_REGISTER = realNameInfo.toString();
                            ToVerifyRealName();
                        } catch (JSONException e) {
                            try {
                                JSONObject realNameError = new JSONObject();
                                realNameError.put("error", "RealNameError");
                                _REAL_NAME_REGISTER = realNameError.toString();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            ToVerifyRealNameFailed("RealNameError");
                        }
                        break;
                    // A failed query stores an error object and reports RealNameFailed through the
                    // login listener with code 6.
                    case 14:
                        mes = "实名制查询失败";
                        try {
                            JSONObject realNameError = new JSONObject();
                            realNameError.put("error", "RealNameFailed");
                            _REAL_NAME_REGISTER = realNameError.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToVerifyRealNameFailed("RealNameFailed");
                        break;
                }

                Log.d(TAG, "msg:" + mes + "\t result:" + (propertiesCallback != null ? propertiesCallback.keySet().toString() : null));
            }
        });
    }

    @Override
    public void login(CallbackListener<String> listener) {
        super.login(listener);
        Log.e(TAG, "try login");
        // The listener is stored before the inited check, so a login event arriving later answers
        // this caller even when nothing opens now.
        loginCallback = listener;
        if (inited) {
            // This branch is skipped only in the state left by a logout event with no login event
            // since. loginCallback already points at the new listener, so SYSDK's following event
            // 3 or 4 answers it.
            if (!isAutoLogining || !isSwitchLogout || userId != null) {

                // reuse the session from a switch-account login that finished within the last 5 seconds
                if (!isSwitchLogout || userId == null || (System.currentTimeMillis() - userIdTime) > 5000 || token == null) {

                    // With the dialog enabled, the SYSDK login opens only when the user confirms
                    // the prompt.
                    if (_showDialog) {
                        // A dialog still open from an earlier login is closed first.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = new SelfDialog(getContext());
                        dialog.setTitle("提示");
                        dialog.setMessage("请登录游戏");
                        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                SYSDKPlatform.getInstance().doLogin();
                            }
                        });
                        dialog.show();
                    } else {
                        Log.e(TAG, "open login");
                        SYSDKPlatform.getInstance().doLogin();
                    }
                } else {
                    // The cached session is answered at once. For example, a login event at 1000
                    // ms and this call at 4000 ms differ by 3000, within 5000; at 7000 ms a new
                    // SYSDK login would open instead.
                    loginCallback.callback(0, token + "###" + userId);
                }
            }
        }

        // The flags are cleared whichever branch ran, so the session reuse applies to at most one
        // login call after each logout event.
        isSwitchLogout = false;
        isAutoLogining = false;
    }

    @Override
    public void pay(Map<String, String> payVO, CallbackListener<OrderVo> paymentCallback) {
        super.pay(payVO, paymentCallback);
        this.paymentCallback = paymentCallback;
        // These early returns send nothing to the payment listener.
        if (GameUtils.isFastDoubleClick()) {
            Log.e(TAG, "两次点击相差时间太近");
            return;
        }
        if (!SYSDKPlatform.getInstance().isLogined()) {
            Log.e(TAG, "未登录状态不能调用doPay");
            return;
        }
        if (payVO == null || payVO.isEmpty()) {
            return;
        }

        // A missing orderId gets a random UUID so that the OrderVo and extendInfo still carry an
        // id.
        String orderId = payVO.get("orderId");
        if (GameUtils.isEmpty(orderId)) {
            orderId = UUID.randomUUID().toString();
        }

        String itemUnitPriceStr = payVO.get("itemUnitPrice");
        if (GameUtils.isEmpty(itemUnitPriceStr)) {
            itemUnitPriceStr = "0";
        }
        // The strings are parsed only for the OrderVo amount: price "6" and count "2" give
        // payPrice 12.0, while SYSDK receives the original strings.
        float itemUnitPrice = Float.parseFloat(itemUnitPriceStr);
        String itemCountStr = payVO.get("itemCount");
        if (GameUtils.isEmpty(itemCountStr)) {
            itemCountStr = "1";
        }

        String productId = "1";
        if (!GameUtils.isEmpty(payVO.get("itemId"))) {
            productId = payVO.get("itemId");
        }
        // The group defaults to the item id and is replaced by custom's "group" key. For example,
        // itemPrePay "p", itemId "5" and custom {"group":"g1"} send productId "pg1" to SYSDK but
        // set the OrderVo item id to "p5".
        String _group = productId;
        String custom = payVO.get("custom");
        try {
            JSONObject customjson = new JSONObject(custom);
            if (customjson.has("group")) {
                _group = customjson.get("group").toString();
                Log.e(TAG, "++++++++++++++++++++++++++group:" + _group);
            }
        } catch (Exception e) {
            // custom is missing or not JSON: the item id is used as group
        }
        float itemCount = Float.parseFloat(itemCountStr);
        float payPrice = itemUnitPrice * itemCount;
        Log.d(TAG, itemPrePay + _group);
        Map<String, String> json = new HashMap<>();
        json.put("productId", itemPrePay + _group);
        json.put("productName", payVO.get("itemName"));
        json.put("productDesc", payVO.get("itemName"));
        json.put("productPrice", itemUnitPriceStr);
        json.put("productCount", itemCountStr);
        json.put("productType", "0");
        json.put("coinName", "\u94bb\u2f6f");
        json.put("coinRate", "100");

        // Extra order data that getJsonByMap turns into one string for the extendInfo field.
        Map<String, String> extendInfo = new HashMap<>();
        extendInfo.put("orderId", orderId);
        extendInfo.put("itemPrePay", itemPrePay);
        extendInfo.put("currency", currency);
        extendInfo.put("productId", productId);
        ov = new OrderVo();

        ov.setOrderAmount(payPrice);
        ov.setOrderId(orderId);
        ov.setItemId(itemPrePay + productId);
        // Role fields come from the stored statistics, but roleName comes from payVO. Without
        // statistics, only extendInfo gets roleId "0".
        if (mStatisticsVo != null) {
            ov.setDiamondBeforePay(mStatisticsVo.diamond);
            json.put("roleId", Integer.toString(mStatisticsVo.roleId));
            json.put("roleName", payVO.get("roleName"));
            json.put("zoneId", Integer.toString(mStatisticsVo.zoneId));
            json.put("zoneName", mStatisticsVo.zoneName);
            json.put("partyName", mStatisticsVo.guildName);
            json.put("roleLevel", Integer.toString(mStatisticsVo.roleLevel));
            json.put("roleVipLevel", Integer.toString(mStatisticsVo.vip));
            json.put("balance", Long.toString(mStatisticsVo.gold));
            extendInfo.put("roleId", Integer.toString(mStatisticsVo.roleId));
            extendInfo.put("zone", Integer.toString(mStatisticsVo.zoneId));
        } else {
            extendInfo.put("roleId", "0");
        }
        String extendInfoStr = getJsonByMap(extendInfo);
        Log.d(TAG, extendInfoStr);
        json.put("extendInfo", extendInfoStr);
        // The result comes back as SYSDK event 7 or 8 in the initialization listener.
        SYSDKPlatform.getInstance().doPay(json);
    }

    @Override
    public void paySuccessNotify(int payId, int productionId) {
        super.paySuccessNotify(payId, productionId);
    }

    @Override
    public void logout(boolean alreadyOutOfGame) {
        // Clears the session locally and sends 4 without an SYSDK call. Because isSwitchLogout is
        // false, the next login call opens a new SYSDK login instead of reusing a session.
        super.logout(alreadyOutOfGame);
        userId = null;
        token = null;
        if (loginCallback != null) {
            isSwitchLogout = false;
            loginCallback.callback(4, "");
        }
    }

    @Override
    public void exit(CallbackListener<String> listener) {
        super.exit(listener);
        // The outcome arrives as SYSDK event 9 or 10, which releases SYSDK and finishes the
        // activity.
        SYSDKPlatform.getInstance().doExit();
    }

    @Override
    public void onCreate() {
        // The permission is requested before the base onCreate runs. itemPrePay and currency are
        // read here, so pay depends on onCreate having run.
        requestPermission(Manifest.permission.INTERNET, "网络");
        super.onCreate();
        Properties properties = GameUtils.loadProperties(getContext());
        itemPrePay = properties.getProperty("sdk.itemPrePay");
        currency = properties.getProperty("sdk.currency");
    }

    /**
     * [获取应用程序名称]
     */
    public String getAppName(Context context) {
        // Looks up the label resource id; a plain-text label with labelRes 0 or any lookup failure
        // ends in the catch and gives an empty name.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each lifecycle hook runs the base class first and then forwards the same event to
     * SPluginWrapper.
     */
    public void onStart() {
        super.onStart();
        SPluginWrapper.onStart();
    }

    public void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
    }

    public void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
    }

    public void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
    }

    public void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    /**
     * Clearing inited makes login open nothing until a new initialization receives a success
     * event; this step is skipped when there is no Context.
     */
    public void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();
        Context activity = getContext();
        if (activity == null) {
            return;
        }
        inited = false;
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPluginWrapper.onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPluginWrapper.onSaveInstanceState(outState);
    }

    public void onBackPressed() {
        super.onBackPressed();
        SPluginWrapper.onBackPressed();
    }

    @Override
    public void setRoleName(String roleName) {
        super.setRoleName(roleName);
        // Role name updates are sent only while SYSDK reports a login, whereas level updates below
        // are sent unchecked.
        if (!SYSDKPlatform.getInstance().isLogined()) {
            Log.e(TAG, "未登录状态不能调用setRoleInfo");
            return;
        }
        SYSDKPlatform.getInstance().onRoleNameUpdate(roleName);
    }

    @Override
    public void setRoleLevel(int roleLevel) {
        super.setRoleLevel(roleLevel);
        SYSDKPlatform.getInstance().onRoleLevelUpgrade(roleLevel);
    }

    @Override
    public void setChannelStatistics(ChannelStatisticsVo csv) {
        super.setChannelStatistics(csv);

        // The statistics are stored before the switch, so pay uses them even for types the switch
        // ignores.
        mStatisticsVo = csv;

        // EnterGame and UpdateNickName report the role as existing, CreateRoleEnter reports it as
        // new, and the download events only log.
        switch (mStatisticsVo.type) {
            case ChannelStatisticsConstants.EnterGame:
            case ChannelStatisticsConstants.UpdateNickName:
                saveRole(false);
                break;
            case ChannelStatisticsConstants.CreateRoleEnter:
                saveRole(true);
                break;
            case ChannelStatisticsConstants.StartDownAssets:
                startDownAssets();
                break;
            case ChannelStatisticsConstants.FinishDownAssets:
                finishDownAssets();
                break;
        }
    }

    private void saveRole(boolean isLevelUp) {
        if (mStatisticsVo != null) {
            Map<String, String> json = new HashMap<>();
            json.put("roleId", Integer.toString(mStatisticsVo.roleId));
            json.put("roleName", mStatisticsVo.roleName);
            json.put("zoneId", Integer.toString(mStatisticsVo.zoneId));
            json.put("zoneName", mStatisticsVo.zoneName);
            json.put("partyName", mStatisticsVo.guildName);

            json.put("roleLevel", Integer.toString(mStatisticsVo.roleLevel));
            json.put("roleVipLevel", Integer.toString(mStatisticsVo.vip));
            json.put("balance", Long.toString(mStatisticsVo.gold));
            // The flag sets isNewRole to "1" or "0" in the role info sent to SYSDK.
            if (isLevelUp) {
                json.put("isNewRole", "1");
            } else {
                json.put("isNewRole", "0");
            }
            SYSDKPlatform.getInstance().setRoleInfo(json);
            Log.e(TAG, "saveRole:" + isLevelUp);
        }
    }

    private void startDownAssets() {
        Log.d(TAG, "startDownAssets");
    }

    private void finishDownAssets() {
        Log.d(TAG, "finishDownAssets");
    }

    @Override
    public void openUserCenter() {
        SYSDKPlatform.getInstance().doEnterPlatform();
    }

    @Override
    public void onSessionFail() {
        // Reports 4 as a logout does, but leaves userId and token in place.
        if (loginCallback != null) {
            loginCallback.callback(4, "");
        }
    }

    @Override
    public String getChannelType() {
        // Appends the login platform after a tilde; for example, channel type "x" and platform "3"
        // give "x~3".
        return _channelType + "~" + platform;
    }

    @Override
    public void generalInvoke(int typeId) {
        super.generalInvoke(typeId);
        if (typeId == ChannelGeneralInvokeType.PlatformUserCenter) {
            AdjustPlatUserCenter();
        }
    }

    public void AdjustPlatUserCenter() {
        if (initCallback != null) {
            // Replies through the init listener with code 3, the PlatformUserCenter type id, and
            // "_0" when SYSDK has a user center or "_1" when it does not.
            boolean result = SYSDKPlatform.getInstance().hasPlatformUserCenter();
            initCallback.callback(3, ChannelGeneralInvokeType.PlatformUserCenter + (result ? "_0" : "_1"));
        }
    }

    /**
     * Failures reach the login listener as code 6 with a reason string, while success sends the
     * same code with the server id.
     */
    private void ToVerifyRealNameFailed(String s) {
        if (loginCallback != null) {
            loginCallback.callback(6, s);
        }
    }

    private void ToVerifyRealName() {
        if (loginCallback != null) {
            loginCallback.callback(6, String.valueOf(servercodeId));
        }
    }

    /**
     * Stored by checkServer and echoed back as the success payload of the real-name result.
     */
    private int servercodeId;
    @Override
    public void checkServer(int servercodeId) {
        // Emptied first, so a reader sees "" until the query result or error object is stored.
        _REAL_NAME_REGISTER = "";
        this.servercodeId = servercodeId;
        Log.e(TAG,"==========REAL_NAME_REGISTER=验证实名制start");
        try {
            SYSDKPlatform.getInstance().doAntiAddictionQuery();
        } catch (Exception e) {
            // When the query call throws, the failure is reported at once with RealNameNoFunc.
            ToVerifyRealNameFailed("RealNameNoFunc");
            return;
        }
    }
    private void enterGame() {
    }

    public static TelvaToSDKYougu getInstance() {
        // Creates the instance lazily on the first call.
        if (instance == null) {
            instance = new TelvaToSDKYougu();
        }
        return instance;
    }

}
