/*
 * Sends Firebase Analytics events from one shared instance of this class. Nearly every method
 * works the same way: it gets the FirebaseAnalytics instance for the Context it receives, builds a
 * Bundle, and logs a fixed event name. A few methods choose which of those to call. loginDay picks
 * by day number, payfirebase picks by an exact price string, and total_purchase picks cumulative
 * spend tiers. total_purchase checks flags stored through SharedPreferenceUtil, and the tier
 * methods set those flags after logging, so each tier is reported once per stored state.
 */
package com.common.lib;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {

    /**
     * Nearly every method overwrites this with the instance for its own Context just before
     * logging, so the last Context passed decides what is kept. Only the Double overload of
     * pay_ltv can reuse a kept instance instead of fetching one.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private static AnalyticsUtils instance;
    private static final String TAG = "AnalyticsUtils";

    private AnalyticsUtils() {
    }

    /**
     * Uses double-checked locking: once the instance exists, the first null test returns it
     * without taking the class lock.
     */
    public static AnalyticsUtils getInstance() {
        if (instance == null) {
            synchronized (AnalyticsUtils.class) {
                // Checked again under the lock so two threads that both saw null before locking
                // cannot each create an instance.
                if (instance == null) {
                    instance = new AnalyticsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 次日留存 Day2_Retention
     * 第三日留存 Day3_Retention
     * 第四日留存 Day4_Retention
     * 第五日留存  Day5_Retention
     * 付费用户:  Paying_Users
     */
    public void firebaseSubmit(Context context, String event) {
        // The caller's event name is logged exactly as given.
        L.e(TAG, "purchase: event--- > " + event);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // Every bundle built in this class carries frequency "1", except the one in
        // complete_registration.
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    // 次日留存
    public void Day2_Retention(Context context, int index) {
        // index is only written to the debug log; it is never put in the event bundle, and the
        // same holds in the methods below that take it.
        L.e(TAG, "purchase: frequency--- > " + index);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("Day2_Retention", bundle);
    }

    // 三日留存
    public void Day3_Retention(Context context, int index) {
        L.e(TAG, "purchase: frequency--- > " + index);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("Day3_Retention", bundle);
    }

    // 四日留存
    public void Day4_Retention(Context context, int index) {
        L.e(TAG, "purchase: frequency--- > " + index);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("Day4_Retention", bundle);
    }

    public void Day5_Retention(Context context, int index) {
        L.e(TAG, "purchase: frequency--- > " + index);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("Day5_Retention", bundle);
    }

    public void Paying_Users(Context context, int index) {
        L.e(TAG, "purchase: frequency--- > " + index);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("Paying_Users", bundle);
    }

    public void loginDay(Context context, int day) {
        // Only days 2 to 5 send anything, and each maps to its own retention event; for example,
        // loginDay(ctx, 3) logs Day3_Retention. Day 1 and any other value log nothing.
        if (1 == day) {
        } else if (2 == day) {
            Day2_Retention(context, 1);
        } else if (3 == day) {
            Day3_Retention(context, 1);
        } else if (4 == day) {
            Day4_Retention(context, 1);
        } else if (5 == day) {
            Day5_Retention(context, 1);
        }
    }

    public void pay_ltv(Context context, Double payAmount) {
        Log.e(TAG, "total_purchase_d100: 上报100美金");
        // The FirebaseAnalytics instance is fetched when none is kept yet or payAmount exceeds
        // 0.99. A null payAmount throws when it is unboxed.
        if (mFirebaseAnalytics == null || payAmount > 0.99 || payAmount > 3.98 || payAmount > 7.96) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_ltv", bundle);
    }

    // 广告用户变成付费
    public void pay_ltv(Context context, String payAmount) {
        // Logs Paying_Users, the same event name Paying_Users sends; payAmount appears only in the
        // debug log.
        L.e(TAG, "purchase: amount--- > " + payAmount);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("Paying_Users", bundle);


    }

    public void purchase_14999(Context context) {
        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("purchase_14999", bundle);
    }

    // 购买事件
    public void purchase_1499(Context context) {
        Log.e(TAG, "total_purchase_d30: 上报30美金");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("purchase_1499", bundle);
    }

    public void purchase_ex099(Context context, String payAmount) {
        L.e(TAG, "purchase: frequency--- > " + payAmount);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("purchase_ex099", bundle);
    }

    public void purchase_99(Context context) {
        Log.e(TAG, "purchase_99: purchase_99");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("purchase_99", bundle);
    }

    // 按充值金额上报对应事件
    public void payfirebase(Context context, String amount) {
        // Any amount other than "0.99" first logs purchase_ex099 and then at most one tier event,
        // matched by exact string. For example, "4.99" logs purchase_ex099 and then purchase_499,
        // while "2.99" or "4.990" logs only purchase_ex099. A null amount also takes this branch.
        if (!"0.99".equals(amount)) {
            purchase_ex099(context, amount);
            if ("1.99".equals(amount)) {
                purchase_199(context);
            } else if ("4.99".equals(amount)) {
                purchase_499(context);
            } else if ("8.99".equals(amount)) {
                purchase_899(context);
            } else if ("14.99".equals(amount)) {
                purchase_1499(context);
            } else if ("29.99".equals(amount)) {
                purchase_2999(context);
            } else if ("49.99".equals(amount)) {
                purchase_4999(context);
            } else if ("149.99".equals(amount)) {
                purchase_14999(context);
            }
        } else if ("0.99".equals(amount)) {
            purchase_99(context);
        }
    }

    public void purchase_4999(Context context) {
        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        // The event is logged as total_recharge_d4999, not under the method's name.
        mFirebaseAnalytics.logEvent("total_recharge_d4999", bundle);
    }

    public void purchase_899(Context context) {
        Log.e(TAG, "total_purchase_d5: 上报15美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        // The event is logged as purchase_999, although the method is named purchase_899.
        mFirebaseAnalytics.logEvent("purchase_999", bundle);
    }

    public void purchase_2999(Context context) {
        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("purchase_2999", bundle);
    }

    public void purchase_199(Context context) {
        Log.e(TAG, "purchase_199: purchase_199");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("purchase_199", bundle);
    }

    public void purchase_499(Context context) {
        Log.e(TAG, "total_purchase_d5: 上报5美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("purchase_499", bundle);
    }

    public void purcahse_3rd(Context context, String amount) {
        L.e(TAG, "purchase: amount--- > " + amount);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");

        // Double.valueOf throws NumberFormatException for text that is not a number and
        // NullPointerException for null, in which case no event is logged.
        bundle.putDouble("value", Double.valueOf(amount));
        bundle.putString("currency", "USD");

        mFirebaseAnalytics.logEvent("purcahse_3rd", bundle);
    }

    // 开始付款frequency
    public void initiate_payment(Context context, int index) {
        L.e(TAG, "purchase: frequency--- > " + index);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("initiate_payment", bundle);
    }

    // 完成付款
    public void complete_purchase(Context context, String amount, String currency, int index) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // The parsed amount and the caller's currency go in as value and currency, and the event
        // is logged under the name "purchase". A non-numeric or null amount throws here, as in
        // purcahse_3rd.
        bundle.putDouble("value", Double.valueOf(amount));
        bundle.putString("currency", currency);
        bundle.putString("frequency", "1");

        mFirebaseAnalytics.logEvent("purchase", bundle);
    }

    // 完成注册
    public void complete_registration(Context context, String loginMothed) {
        L.e(TAG, "purchase: loginMethod--- > " + loginMothed);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // The key is built by joining two strings, giving "sign_upMethod"; this bundle has no
        // frequency entry.
        bundle.putString("sign_up" + "Method", loginMothed);
        mFirebaseAnalytics.logEvent("complete_registration", bundle);
    }

    public void pay_users(Context context, int index) {
        L.e(TAG, "purchase: frequency--- > " + index);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("pay_users", bundle);
    }

    /**
     * Each of the four threshold blocks runs on its own, reads the stored flags afresh, and sends
     * only the lowest tier whose flag is still empty, up to its own threshold. For example, with
     * total_5 and total_15 already set and amount 50, the first two blocks send nothing, the third
     * sends total_purchase_d30, and the fourth is skipped. A null amount throws when it is
     * unboxed.
     */
    public void total_purchase(Context context, Double amount) {
        Log.e(TAG, "total_purchase: amount " + amount);
        if (amount >= 5) {
            L.e(TAG, "package_999usd: total_purchase_d5--- > ");
            String total5 = (String) SharedPreferenceUtil.getPreference(context, "total_5", "");
            if (TextUtils.isEmpty(total5)) {
                total_purchase_d5(context);
            }
        }
        if (amount >= 15) {
            String total5 = (String) SharedPreferenceUtil.getPreference(context, "total_5", "");
            String total15 = (String) SharedPreferenceUtil.getPreference(context, "total_15", "");
            Log.e(TAG, "total_purchase: total_5  --- > " + total5);
            Log.e(TAG, "total_purchase:  total_15--- >    " + total15);
            if (TextUtils.isEmpty(total5)) {
                total_purchase_d5(context);
            } else {
                if (TextUtils.isEmpty(total15)) {
                    total_purchase_d15(context);
                }
            }
        }
        if (amount >= 30) {
            String total5 = (String) SharedPreferenceUtil.getPreference(context, "total_5", "");
            String total15 = (String) SharedPreferenceUtil.getPreference(context, "total_15", "");
            String total30 = (String) SharedPreferenceUtil.getPreference(context, "total_30", "");
            if (TextUtils.isEmpty(total5)) {
                total_purchase_d5(context);
            } else {
                if (TextUtils.isEmpty(total15)) {
                    total_purchase_d15(context);
                } else {
                    if (TextUtils.isEmpty(total30)) {
                        total_purchase_d30(context);
                    }
                }
            }
        }
        // total_purchase_d100 is reached only after the 5, 15 and 30 flags are all set.
        if (amount >= 100) {
            String total5 = (String) SharedPreferenceUtil.getPreference(context, "total_5", "");
            String total15 = (String) SharedPreferenceUtil.getPreference(context, "total_15", "");
            String total30 = (String) SharedPreferenceUtil.getPreference(context, "total_30", "");
            String total100 = (String) SharedPreferenceUtil.getPreference(context, "total_100", "");
            if (TextUtils.isEmpty(total5)) {
                total_purchase_d5(context);
            } else {
                if (TextUtils.isEmpty(total15)) {
                    total_purchase_d15(context);
                } else {
                    if (TextUtils.isEmpty(total30)) {
                        total_purchase_d30(context);
                    } else {
                        if (TextUtils.isEmpty(total100)) {
                            total_purchase_d100(context);
                        }
                    }
                }
            }
        }
    }

    // 付费上报
    public void total_purchase_d5(Context mActivity) {
        Log.e(TAG, "total_purchase_d5: 上报5美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("total_purchase_d5", bundle);

        // The flag is saved after the event is logged, so later total_purchase calls treat this
        // tier as done and move on to the next one.
        SharedPreferenceUtil.savePreference(mActivity, "total_5", "1");
    }

    // 付费上报
    public void total_purchase_d15(Context mActivity) {
        Log.e(TAG, "total_purchase_d5: 上报15美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("total_purchase_d15", bundle);
        SharedPreferenceUtil.savePreference(mActivity, "total_15", "1");
    }

    public void total_purchase_d30(Context mActivity) {
        Log.e(TAG, "total_purchase_d30: 上报30美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("total_purchase_d30", bundle);
        SharedPreferenceUtil.savePreference(mActivity, "total_30", "1");
    }

    public void total_purchase_d100(Context mActivity) {
        Log.e(TAG, "total_purchase_d100: 上报100美金");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        Bundle bundle = new Bundle();
        bundle.putString("frequency", "1");
        mFirebaseAnalytics.logEvent("total_purchase_d100", bundle);
        SharedPreferenceUtil.savePreference(mActivity, "total_100", "1");
    }

}
