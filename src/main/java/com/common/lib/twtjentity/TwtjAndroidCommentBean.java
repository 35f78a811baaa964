/*
 * Holds one data block whose flags and strings are set and read through plain accessors. The block
 * mixes three int switches with image, code, tip and link strings, including the
 * star_heigh_grade_* and star_low_grade_* pairs; nothing here ties a pair to a rating value.
 */
package com.common.lib.twtjentity;

public class TwtjAndroidCommentBean {
    /**
     * Null until setData is called, so readers of getData must handle null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain value block: every int reads 0 and every string reads null until it is set, and no
     * setter checks its argument.
     */
    public static class DataBean {
        /**
         * is_show, force and copy_switch are ints, so an unset switch cannot be told apart from
         * one set to 0.
         */
        private int is_show;
        private int force;
        private int copy_switch;
        private String after_hide;
        /**
         * Each heigh/low pair has an image string and a code string that are stored independently,
         * so one half of a pair can be set without the other.
         */
        private String star_heigh_grade_img;
        private String star_heigh_grade_code;
        private String star_low_grade_img;
        private String star_low_grade_code;
        private String bg_img;
        private String code_img;
        private String tips;
        /**
         * Stored as given; no format check is made on url or on any other string.
         */
        private String url;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getForce() {
            return force;
        }

        public void setForce(int force) {
            this.force = force;
        }

        public int getCopy_switch() {
            return copy_switch;
        }

        public void setCopy_switch(int copy_switch) {
            this.copy_switch = copy_switch;
        }

        public String getAfter_hide() {
            return after_hide;
        }

        public void setAfter_hide(String after_hide) {
            this.after_hide = after_hide;
        }

        public String getStar_heigh_grade_img() {
            return star_heigh_grade_img;
        }

        public void setStar_heigh_grade_img(String star_heigh_grade_img) {
            this.star_heigh_grade_img = star_heigh_grade_img;
        }

        public String getStar_heigh_grade_code() {
            return star_heigh_grade_code;
        }

        public void setStar_heigh_grade_code(String star_heigh_grade_code) {
            this.star_heigh_grade_code = star_heigh_grade_code;
        }

        public String getStar_low_grade_img() {
            return star_low_grade_img;
        }

        public void setStar_low_grade_img(String star_low_grade_img) {
            this.star_low_grade_img = star_low_grade_img;
        }

        public String getStar_low_grade_code() {
            return star_low_grade_code;
        }

        public void setStar_low_grade_code(String star_low_grade_code) {
            this.star_low_grade_code = star_low_grade_code;
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getCode_img() {
            return code_img;
        }

        public void setCode_img(String code_img) {
            this.code_img = code_img;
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
