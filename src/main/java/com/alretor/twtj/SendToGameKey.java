/*
 * Holds action names for sendtojs messages to the JavaScript layer; SDKTools passes logout to
 * sendToGame, while other replies write their action strings inline.
 */
package com.alretor.twtj;

class SendToGameKey {
    /*
    登陆成功时
     */
    public static String login = "login";

    public static String switchAccount = "switchAccount";

    /*
    登出时
     */
    public static String logout = "logout";

    /*
    充值
     */
    public static String pay = "pay";

    /*
    游戏数据上报
     */
    public static String gamereport = "gamereport";

    public static String clean = "clean";

    public static String cache_setup = "cache_setup";

    public static String res_update = "res_update";

    public static String cache_change = "cache_change";                                         // 缓存地址发生变更

    public static String chargeopen = "chargeopen";
}
