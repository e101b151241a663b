/*
 * Holds the integer codes for in-game events, each described by its own comment. The codes are
 * numbered 1 through 15 with no gaps or repeats.
 */
package com.telvato.constant;

/**
 * The codes are plain int constants, so this class does nothing to stop a caller from passing a
 * number outside 1 to 15.
 */
public class ChannelStatisticsConstants
{
    /**
     * 进入游戏
     */
    public static final int EnterGame = 1;

    /**
     * 创建角色
     */
    public static final int CreateRole = 2;

    /**
     * 等级升级
     */
    public static final int LevelUp = 3;

    /**
     * 退出登录
     */
    public static final int Logout = 4;


    /**
     * 玩家点击充值
     */
    public static final int Pay = 5;

    /**
     * 完成新手教程
     */
    public static final int GuideFinish = 6;

    /**
     *  进入游戏并创建角色
     */
    public static final int CreateRoleEnter = 7;

    /**
     * 账号注册
     */
    public static final int AccountRegister = 8;

    /**
     * 充值成功
     */
    public static final int PaySuccess = 9;

    /**
     * 服务器码
     */
    public static final int ServerCode = 10;

    /**
     * 开始下载资源
     */
    public static final int StartDownAssets = 11;

    /**
     * 下载资源完成
     */
    public static final int FinishDownAssets = 12;

    /**
     * 玩家修改名称
     */
    public static final int UpdateNickName = 13;

    /**
     * VIP等级变动
     */
    public static final int VipUp = 14;

    /**
     * 商城打开
     */
    public static final int ShopOpen = 15;
}
