/*
 * Reports order creation: success passes the response JSON, fail carries nothing.
 */
package com.dorratia.cdk;

import org.json.JSONObject;

public interface ICreateOrderCallback {
    void success(JSONObject data);

    void fail();
}
