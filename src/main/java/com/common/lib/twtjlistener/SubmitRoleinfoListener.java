/*
 * Signals, with no data, whether submitting role info succeeded or failed.
 */
package com.common.lib.twtjlistener;

public interface SubmitRoleinfoListener {
    void submitRoleinfoSuccess();
    void submitRoleinfoerror();
}
