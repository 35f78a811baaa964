/*
 * Holds one data block of twelve fields, all strings, read and written through plain accessors.
 * Even is_show, pop_times, clear, force and icon_size are strings, so any code that branches or
 * counts on them must parse or compare the text itself.
 */
package com.common.lib.twtjentity;

public class TwtjGiftInfo {
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as text, so "1" and "01" are different values, and a null or non-numeric value is
         * kept without error.
         */
        private String is_show;
        /**
         * No count is kept or decremented here; pop_times is only stored and returned.
         */
        private String pop_times;
        private String clear;
        private String after_hide;
        private String force;
        /**
         * code, code_img, bg_img, icon, tips and url are all stored as given, with no format
         * check.
         */
        private String code;
        private String code_img;
        private String bg_img;
        private String icon;
        /**
         * A single string; nothing here parses it into numbers.
         */
        private String icon_size;
        private String tips;
        private String url;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getPop_times() {
            return pop_times;
        }

        public void setPop_times(String pop_times) {
            this.pop_times = pop_times;
        }

        public String getClear() {
            return clear;
        }

        public void setClear(String clear) {
            this.clear = clear;
        }

        public String getAfter_hide() {
            return after_hide;
        }

        public void setAfter_hide(String after_hide) {
            this.after_hide = after_hide;
        }

        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode_img() {
            return code_img;
        }

        public void setCode_img(String code_img) {
            this.code_img = code_img;
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon_size() {
            return icon_size;
        }

        public void setIcon_size(String icon_size) {
            this.icon_size = icon_size;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
