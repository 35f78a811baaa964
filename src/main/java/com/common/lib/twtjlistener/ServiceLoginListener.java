/*
 * Signals, with no data, whether a service login succeeded or failed.
 */
package com.common.lib.twtjlistener;

public interface ServiceLoginListener {
    void serviceloginsucces();
    void serviceloginerror();
}
