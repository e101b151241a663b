package com.telvato.constant;

/**
 * Service types of generalInvoke.
 */
public class ChannelGeneralInvokeType
{
    /**
     * 平台用户中心
     */
    public static final int PlatformUserCenter = 1;
}
