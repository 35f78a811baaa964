/*
 * Wraps a data block with an imagebase64 string and a gvid string through plain accessors; getData
 * is null until setData runs.
 */
package com.common.lib.twtjentity;

public class TwtjVcodeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as the raw string; nothing here decodes it.
         */
        private String imagebase64;
        private String gvid;

        public String getImagebase64() {
            return imagebase64;
        }

        public void setImagebase64(String imagebase64) {
            this.imagebase64 = imagebase64;
        }

        public String getGvid() {
            return gvid;
        }

        public void setGvid(String gvid) {
            this.gvid = gvid;
        }
    }
}
