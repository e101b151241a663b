/*
 * Stand-in for the com.sy.framework channel SDK's listener type (see SYSDK).
 */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {
    void onCallBack(int code, Map<String, String> properties);
}
