package com.dorratia.cdk;

/**
 * Results that the channel SDK reports to the game: login -997 ok, -998 cancelled, -999 failed;
 * pay -996 paid, -995 failed.
 */
public interface DorratiaCallback {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, LoginParams loginParams);

    void onPayResult(int code, String msg);

    void onSwitchAccount(LoginParams loginParams);

    /**
     * The parameter is a boxed Boolean, so unboxing a null value throws.
     */
    void onGamePay(Boolean isGamePay);

    void onLogout();

    void onExit();
}
