/*
 * Wraps a data block holding one int, comfirm_pop, read and written through plain accessors; it
 * reads 0 until set, and getData is null until setData is called.
 */
package com.common.lib.twtjentity;

public class TwtjCoininfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int comfirm_pop;

        public int getComfirm_pop() {
            return comfirm_pop;
        }

        public void setComfirm_pop(int comfirm_pop) {
            this.comfirm_pop = comfirm_pop;
        }
    }
}
