package com.common.lib.twtjsdk;

/**
 * 角色事件类型
 *
 */
public enum EventType {
    /**
     * Role lifecycle and retention milestones reported as events.
     */
    ENTER_SERVER,//进入游戏
    LEVEL_UP,//角色升级
    CREATE_ROLE,//创建角色
    LOGIN,//登陆登录
    ROLE_LOGOUT,//角色登出
    TUTORIAL_COMPLETION,//新手教程完成
    EVENT_NAME_ACHIEVED_LEVEL,//获取多少级
    /**
     * Login-streak milestones, from two days up to thirty-day retention.
     */
    EVENT_2_DAYS_LOGIN,//两天登录
    EVENT_3_DAYS_LOGIN,
    EVENT_7_DAYS_LOGIN,
    EVENT_15_DAYS_LOGIN,
    EVENT_30_DAYS_LOGIN,//30天留存

}
