/*
 * Signals, with no data, whether an account change succeeded or failed.
 */
package com.common.lib.twtjlistener;

public interface FloatAccountChangeListner {
    void onsuccess();
    void onfailed();
}
