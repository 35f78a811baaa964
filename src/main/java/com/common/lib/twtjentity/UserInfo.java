/*
 * Holds a code, a message and one data block about a user, all through plain getters and setters.
 * The block mixes identity strings, a token with its expiry, login counters and four update_app_*
 * fields. No method checks or links these values, so callers decide what the code means and
 * whether the token is still usable.
 */
package com.common.lib.twtjentity;

public class UserInfo {
    /**
     * Reads 0 until set, and the class gives no meaning to any value.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs, so it must be checked before any user field is read.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * token and token_expire are independent fields; nothing here compares the expiry to the
         * clock or clears the token.
         */
        private String token;
        /**
         * A long with no unit fixed by this class, so the reader must know whether it counts
         * seconds or milliseconds before comparing it with the clock.
         */
        private long token_expire;
        private String email;
        private String login_channel;
        private String channel_id;
        /**
         * is_new, login_days and update_app_show are ints that read 0 when unset, the same as an
         * explicit 0.
         */
        private int is_new;
        private int login_days;
        private int update_app_show;
        /**
         * Unlike update_app_show, this field is a string, so it must be compared as text, for
         * example "1" rather than 1.
         */
        private String update_app_force;
        private String update_app_bg_img;
        private String update_app_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public long getToken_expire() {
            return token_expire;
        }

        public void setToken_expire(long token_expire) {
            this.token_expire = token_expire;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getLogin_channel() {
            return login_channel;
        }

        public void setLogin_channel(String login_channel) {
            this.login_channel = login_channel;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public int getLogin_days() {
            return login_days;
        }

        public void setLogin_days(int login_days) {
            this.login_days = login_days;
        }

        public int getUpdate_app_show() {
            return update_app_show;
        }

        public void setUpdate_app_show(int update_app_show) {
            this.update_app_show = update_app_show;
        }

        public String getUpdate_app_force() {
            return update_app_force;
        }

        public void setUpdate_app_force(String update_app_force) {
            this.update_app_force = update_app_force;
        }

        public String getUpdate_app_bg_img() {
            return update_app_bg_img;
        }

        public void setUpdate_app_bg_img(String update_app_bg_img) {
            this.update_app_bg_img = update_app_bg_img;
        }

        public String getUpdate_app_url() {
            return update_app_url;
        }

        public void setUpdate_app_url(String update_app_url) {
            this.update_app_url = update_app_url;
        }
    }
}
