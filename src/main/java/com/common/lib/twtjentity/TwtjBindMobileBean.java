/*
 * Wraps one data block with two int flags, is_show and is_force, read and written through plain
 * accessors; getData is null until setData is called.
 */
package com.common.lib.twtjentity;

public class TwtjBindMobileBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both flags read 0 when unset.
         */
        private int is_show;
        private int is_force;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getIs_force() {
            return is_force;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }
    }
}
