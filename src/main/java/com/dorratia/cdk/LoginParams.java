/*
 * Login result handed to the game. openId and snOpenId can be set and read; timestamp and sign
 * have setters only, so this class offers no way to read them back.
 */
package com.dorratia.cdk;

public class LoginParams {
    private String openId;
    private String snOpenId;
    private int timestamp;
    private String sign;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
