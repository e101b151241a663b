/*
 * Declares the calls a channel SDK must answer, from initialisation through login, payment, logout
 * and exit to destroy, with results coming back through a CallbackListener as a code plus typed
 * data.
 */
package com.telvato.sdk;

import com.telvato.callback.CallbackListener;
import com.telvato.vo.OrderVo;

import java.util.Map;

/**
 * The calls every channel SDK answers. TelvaToSDK implements them with logging defaults.
 */
public interface ITelvaToSDKInterface {
    void initialization(CallbackListener<String> listener);

    void login(CallbackListener<String> listener);

    void onDestroy();

    void pay(Map<String, String> payVO, CallbackListener<OrderVo> listener);

    /**
     * Takes the whole order as one string and answers with a String instead of an OrderVo.
     */
    void pay(String param, CallbackListener<String> listener);

    void pay(String orderId, String roleId, String roleName, String itemId, String itemName, String unitPrice, int defaultCount, String callBackInfo, CallbackListener<OrderVo> listener);

    void logout(boolean alreadyOutOfGame);

    void exit(CallbackListener<String> listener);

    void setExtData(String extString);
}
