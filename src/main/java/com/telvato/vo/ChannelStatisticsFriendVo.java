package com.telvato.vo;

/**
 * One entry of ChannelStatisticsVo.friends. No channel reads a friend's fields, so Gson skips them.
 */
public class ChannelStatisticsFriendVo {
}
