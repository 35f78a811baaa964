/*
 * Holds one data block of five int flags, one for each field prefix (pt, gg, fb, email, mobile),
 * each with a plain getter and setter. No value range is enforced on any of them.
 */
package com.common.lib.twtjentity;

public class TwtjBindStatusBean {
    /**
     * Null until setData runs.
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
         * Each flag is a plain int: an unset flag reads 0 and any int is accepted, so the code
         * reading it decides which values count as bound.
         */
        private int pt_bind;
        private int gg_bind;
        private int fb_bind;
        private int email_bind;
        private int mobile_bind;

        public int getPt_bind() {
            return pt_bind;
        }

        public void setPt_bind(int pt_bind) {
            this.pt_bind = pt_bind;
        }

        public int getGg_bind() {
            return gg_bind;
        }

        public void setGg_bind(int gg_bind) {
            this.gg_bind = gg_bind;
        }

        public int getFb_bind() {
            return fb_bind;
        }

        public void setFb_bind(int fb_bind) {
            this.fb_bind = fb_bind;
        }

        public int getEmail_bind() {
            return email_bind;
        }

        public void setEmail_bind(int email_bind) {
            this.email_bind = email_bind;
        }

        public int getMobile_bind() {
            return mobile_bind;
        }

        public void setMobile_bind(int mobile_bind) {
            this.mobile_bind = mobile_bind;
        }
    }
}
