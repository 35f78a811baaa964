/*
 * Carries one data block of six strings, five named as images or icons plus kefu_url, through
 * plain getters and setters. Nothing here loads the images or opens the link; the strings are
 * stored and returned exactly as given.
 */
package com.common.lib.twtjentity;

public class TwtjCoinFirmPopBean {
    /**
     * Null until setData is called, so callers must check it before reading the block.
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
         * Every string reads null until it is set, and the setters accept null or empty values
         * unchanged.
         */
        private String bg_img;
        private String icon;
        private String close_icon;
        private String r_icon;
        private String l_icon;
        private String kefu_url;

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

        public String getClose_icon() {
            return close_icon;
        }

        public void setClose_icon(String close_icon) {
            this.close_icon = close_icon;
        }

        public String getR_icon() {
            return r_icon;
        }

        public void setR_icon(String r_icon) {
            this.r_icon = r_icon;
        }

        public String getL_icon() {
            return l_icon;
        }

        public void setL_icon(String l_icon) {
            this.l_icon = l_icon;
        }

        public String getKefu_url() {
            return kefu_url;
        }

        public void setKefu_url(String kefu_url) {
            this.kefu_url = kefu_url;
        }
    }
}
