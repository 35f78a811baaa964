/*
 * Holds a code and a nested block of switches and text fields. The getters and setters only store
 * and return values and never parse or check them, so each field keeps its default (0 or null)
 * unless it is set.
 */
package com.common.lib.twtjentity;

public class ActiveUrlInfo {
    /**
     * Reads 0 when never set, and this class gives no meaning to any value.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested block of int flags and strings; the flags read 0 and the strings read null when
     * unset, so a reader cannot tell an unset flag from one set to 0.
     */
    public static class DataBean {
        private int ball_switch;
        private int is_show_notice;
        private int version_update;
        /**
         * This string and the six after it hold whatever text they are given; none is checked or
         * trimmed.
         */
        private String sdk_notice;
        private String service;
        private String privacy;
        private String support;
        private String user;
        private String pay;
        private String website;

        public int getBall_switch() {
            return ball_switch;
        }

        public void setBall_switch(int ball_switch) {
            this.ball_switch = ball_switch;
        }

        public int getIs_show_notice() {
            return is_show_notice;
        }

        public void setIs_show_notice(int is_show_notice) {
            this.is_show_notice = is_show_notice;
        }

        public int getVersion_update() {
            return version_update;
        }

        public void setVersion_update(int version_update) {
            this.version_update = version_update;
        }

        public String getSdk_notice() {
            return sdk_notice;
        }

        public void setSdk_notice(String sdk_notice) {
            this.sdk_notice = sdk_notice;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getPrivacy() {
            return privacy;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }
    }
}
