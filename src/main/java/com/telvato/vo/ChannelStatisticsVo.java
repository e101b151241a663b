/*
 * Plain data holder for one player's role, zone, guild, currency, pay and shop figures, plus a
 * list of friend entries. The constructor sets type to 0 and presets zoneName, duplicateName,
 * guildName and guildRoleName to "无". toString builds a one-line text form for logging.
 */
package com.telvato.vo;

import java.util.ArrayList;
import java.util.List;

public class ChannelStatisticsVo {
    public int type;// 类型，标识客户端传来的是什么数据（此处值默认为0）
    public int zoneId;// 区服Id
    public String zoneName;// 区服名称
    public int roleId;// 游戏角色Id
    public String roleName;// 游戏角色名称
    public int roleLevel;// 游戏等级
    public int roleUnitId;// 游戏角色阵营
    public int power;// 游戏角色战力
    public int diamond;// 游戏角色钻石
    public long gold;// 游戏角色金币
    public int vip;// 游戏角色VIP等级
    public String account;// 平台账号
    public int userId;// 用户Id
    public String loginChannel;// 登陆渠道
    public int guildId;// 联盟Id
    public String guildName;
    public int guildRoleId;// 联盟中的角色ID
    public String guildRoleName;
    public int roleCreateTime;// 游戏角色创建时间（时间戳）
    public int serverCode;
    /**
     * Starts as an empty list rather than null, so entries can be added without a check; toString
     * leaves this list out.
     */
    public List<ChannelStatisticsFriendVo> friends = new ArrayList<ChannelStatisticsFriendVo>();//好友列表
    public String duplicateName;//副本名称
    public long payNum;//充值次数
    public int roleNum;//账号角色数量，默认0
    public int shopId;//商品ID
    public String shopName;

    /**
     * Only these five fields get defaults. roleName, account, loginChannel and shopName stay null
     * and print as "null" in toString, and the numeric fields start at 0.
     */
    public ChannelStatisticsVo() {
        type = 0;
        zoneName = "无";
        duplicateName = "无";
        guildName = "无";
        guildRoleName = "无";
    }


    @Override
    public String toString() {
        // Fields are joined as "name=value" pairs, separated by ", ", with no closing bracket.
        // Example: type 0 and zoneId 5 begin "ChannelStatisticsVo:type=0, zoneId=5, zoneName=无".
        return "ChannelStatisticsVo:" + "type=" + type
                + ", zoneId=" + zoneId
                + ", zoneName=" + zoneName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", roleUnitId=" + roleUnitId
                + ", power=" + power
                + ", diamond=" + diamond
                + ", gold=" + gold
                + ", vip=" + vip
                + ", account=" + account
                + ", userId=" + userId
                + ", loginChannel=" + loginChannel
                + ", guildId=" + guildId
                + ", guildName=" + guildName
                + ", guildRoleId=" + guildRoleId
                + ", guildRoleName=" + guildRoleName
                + ", roleCreateTime=" + roleCreateTime
                + ", serverCode=" + serverCode
                + ", duplicateName=" + duplicateName
                + ", payNum=" + payNum
                + ", roleNum=" + roleNum
                + ", shopId=" + shopId
                + ", shopName=" + shopName;
    }
}
