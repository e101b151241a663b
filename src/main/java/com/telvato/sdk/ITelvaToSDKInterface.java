package com.telvato.sdk;

import com.telvato.callback.CallbackListener;
import com.telvato.vo.OrderVo;

import java.util.Map;

/**
 * The calls every channel SDK answers. TelvaToSDK implements them with logging defaults.
 */
public interface ITelvaToSDKInterface {
    void initialization(CallbackListener<String> paramCallbackListener);

    void login(CallbackListener<String> paramCallbackListener);

    void onDestroy();

    void pay(Map<String, String> payVO, CallbackListener<OrderVo> paramCallbackListener);

    void pay(String param, CallbackListener<String> paramCallbackListener);

    void pay(String orderId, String roleId, String roleName, String itemId, String itemName, String unitPrice, int defaultCount, String callBackInfo, CallbackListener<OrderVo> paramCallbackListener);

    void logout(boolean areadyOutOfGame);

    void exit(CallbackListener<String> paramCallbackListener);

    void setExtData(String paramString);
}
