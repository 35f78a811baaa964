/*
 * Sends a paid order to Adjust as a revenue event. The amount string is parsed to a double and
 * attached with its currency, and the order number is added as a callback parameter.
 */
package com.common.lib;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.common.lib.twtjutils.L;

/**
 * 统计收入分析的类
 */

public class RevenueTracker {

    public static void trackAmount(String money) {

    }

    public static void trackRevenue(String money, String Currency, String customEvent, String orderSn) {

        L.e("money  --->  "+money);
        // money must parse as a decimal, such as "4.99"; otherwise Double.valueOf throws before
        // any event is sent.
        L.e("Double  money  --->  "+Double.valueOf(money));
        AdjustEvent adjustEvent = new AdjustEvent(customEvent);
        //设置订单总金额，和货币单位
        adjustEvent.setRevenue(Double.valueOf(money), Currency);
        //以键值对的形式放第三方订单的order_id
        adjustEvent.addCallbackParameter("order_sn", orderSn);

        Adjust.trackEvent(adjustEvent);
    }
}
