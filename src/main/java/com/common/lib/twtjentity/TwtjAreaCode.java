/*
 * Exposes a list of name and code_number pairs through getters only; the class has no setters or
 * constructors that fill its fields.
 */
package com.common.lib.twtjentity;

import java.util.List;

public class TwtjAreaCode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * getList returns this field itself rather than a copy, so changes made through the
         * returned list show up here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String code_number;

            public String getName() {
                return name;
            }

            public String getCode_number() {
                return code_number;
            }
        }
    }
}
