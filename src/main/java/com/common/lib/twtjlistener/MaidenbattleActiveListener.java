/*
 * Reports an initialisation's result code, or that it failed without details.
 */
package com.common.lib.twtjlistener;

public interface MaidenbattleActiveListener {
    void initSuccess(int code);
    void initError();
}
