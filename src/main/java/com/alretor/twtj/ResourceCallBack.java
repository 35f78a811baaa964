/*
 * Receives a download result: the relative URL and whether saving succeeded.
 */
package com.alretor.twtj;

interface ResourceCallBack {
    void callback(String url, Boolean success);
}
