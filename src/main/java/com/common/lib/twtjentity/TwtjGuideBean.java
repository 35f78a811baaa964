/*
 * Wraps one data block holding make_sure_image and two url strings, with plain accessors; getData
 * is null until setData runs, and each string is null until it is set.
 */
package com.common.lib.twtjentity;

public class TwtjGuideBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String make_sure_image;
        /**
         * guide_url and jump_outside_url are separate fields: setting one leaves the other
         * unchanged, and neither is opened or checked here.
         */
        private String guide_url;
        private String jump_outside_url;

        public String getMake_sure_image() {
            return make_sure_image;
        }

        public void setMake_sure_image(String make_sure_image) {
            this.make_sure_image = make_sure_image;
        }

        public String getGuide_url() {
            return guide_url;
        }

        public void setGuide_url(String guide_url) {
            this.guide_url = guide_url;
        }

        public String getJump_outside_url() {
            return jump_outside_url;
        }

        public void setJump_outside_url(String jump_outside_url) {
            this.jump_outside_url = jump_outside_url;
        }
    }
}
