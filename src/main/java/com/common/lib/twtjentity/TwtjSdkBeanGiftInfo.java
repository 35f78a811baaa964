/*
 * Keeps one shared instance, created when the class loads, whose comment_remark has a getter but
 * no setter.
 */
package com.common.lib.twtjentity;

public class TwtjSdkBeanGiftInfo {
    private static final TwtjSdkBeanGiftInfo instance = new TwtjSdkBeanGiftInfo();
    private String comment_remark;

    public static TwtjSdkBeanGiftInfo getInstance() {
        return instance;
    }

    public String getComment_remark() {
        return comment_remark;
    }
}
