package com.common.lib.twtjsdk;

import android.app.Activity;

/**
 * 谷歌支付占位界面，支付结束时按类名关闭
 */
public class GooglePayActivity extends Activity {
}
