package com.telvato.vo;

/**
 * Data of generalInvokeJson, filled by Gson.
 */
public class GeneralInvokeVo {
    public String apkUrl;// 新版本APK地址（URL编码）
}
