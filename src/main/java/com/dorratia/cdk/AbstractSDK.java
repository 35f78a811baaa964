/*
 * Holds the shared game identifiers and server calls for a channel SDK layer, and leaves most
 * entry points as empty methods for subclasses to fill. onApplication stores the identifiers,
 * loads the event table and calls applicationImplement. After that, pay, loginSuccess, isGamePay
 * and getCreateGameOrder post JSON with OkHttp to URLs built from those identifiers, so
 * onApplication must run before any request. The static isNormal flag picks the production or dev
 * host for every URL. Replies arrive on an OkHttp worker thread; only pay moves to the UI thread,
 * before calling the toPay hook, and results go to the static dorratiaCallback.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AbstractSDK {
    protected static final String TAG = "[DorratiaOpenSDK]";

    /**
     * Dev endpoints, chosen by the four URL builders when the static isNormal is false; the
     * production set below is used when it is true.
     */
    private static final String LOGIN_URL_DEV = "https://api-dev.sdk-platform.example/login/index";
    private static final String ORDER_URL_DEV = "https://api-dev.sdk-platform.example/pay/create";
    private static final String IS_GAMEPAY_URL_DEV = "https://api-dev.sdk-platform.example/ext/getIsGamePay";
    private static final String CREATE_GAMEORDER_URL_DEV = "https://api-dev.sdk-platform.example/toSn/json/createOrder";

    private static final String LOGIN_URL = "https://api.sdk-platform.example/login/index";
    private static final String ORDER_URL = "https://api.sdk-platform.example/pay/create";
    private static final String IS_GAMEPAY_URL = "https://api.sdk-platform.example/ext/getIsGamePay";
    private static final String CREATE_GAMEORDER_URL = "https://api.sdk-platform.example/toSn/json/createOrder";

    /**
     * Minimum gap, in milliseconds, between two accepted pay calls. lastPayTime holds the time of
     * the last accepted call and is static, so this throttle is shared by all instances.
     */
    private static final int PAY_CLICK_DELAY_TIME = 1000;
    private static long lastPayTime = 0;

    /**
     * Environment switch read by every URL builder: true selects the production endpoints, false
     * the dev ones. Because it is static, changing it affects requests from every instance.
     */
    public static boolean isNormal = true;

    /**
     * Receives the results of pay, loginSuccess and isGamePay. Each delivery first checks it for
     * null, so while it is unset those results are dropped without notice. It is static and shared
     * across instances.
     */
    protected static DorratiaCallback dorratiaCallback;

    /**
     * Empty in this class, like the other methods here with no body; a subclass supplies the
     * channel behaviour.
     */
    public void openCustomServiceCenter(Activity activity, String serverId, int roleLevel, String openId) {
    }

    public void attachBaseContext(Activity activity, Context base) {

    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }



    /**
     * The callback parameter shadows the static dorratiaCallback, and this body does not assign
     * it, so an overriding init has to store it for any result to be delivered.
     */
    public void init(Activity activity, DorratiaCallback dorratiaCallback) {
    }

    protected void login(Activity activity) {
    }

    /**
     * Writes the static isNormal through the instance before delegating, so the chosen environment
     * applies to every later login, pay, switch and order URL from any instance.
     */
    public void login(Activity activity, boolean isNormal) {
        this.isNormal = isNormal;
        login(activity);
    }



    public void pay(final Activity context, final PayOrder payOrder) {
        // Throttle example: with lastPayTime 4500, a call at 5000 gives 500 < 1000 and returns
        // with no callback at all, while a call at 5600 gives 1100 and proceeds. The time is
        // recorded before the request is sent, so even a call that later fails blocks the next
        // second.
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - lastPayTime) < PAY_CLICK_DELAY_TIME) {
            return;
        }
        lastPayTime = currentTimeMillis;
        JSONObject orderParams = new JSONObject();
        try {
            // The identifier fields come from onApplication; the fields after them come from
            // payOrder.
            orderParams.put("gameId", gameId);
            orderParams.put("zoneKey", zoneKey);
            orderParams.put("snKey", snKey);
            orderParams.put("tsKey", tsKey);
            // If the order's openId or snOpenId is null or empty, the value held on this instance
            // (set through setOpenId / setSnOpenId) is sent instead.
            orderParams.put("openId", TextUtils.isEmpty(payOrder.getOpenId()) ? openId:payOrder.getOpenId());
            orderParams.put("snOpenId", TextUtils.isEmpty(payOrder.getSnOpenId()) ? snOpenId:payOrder.getSnOpenId());
            orderParams.put("areaId", payOrder.getAreaId());
            orderParams.put("areaName", payOrder.getAreaName());
            // familyId and familyName are sent only when non-null and non-empty, and rolePower
            // only when non-null; the remaining order fields are put without a check.
            if (payOrder.getFamilyId() != null && !"".equals(payOrder.getFamilyId())) {
                orderParams.put("familyId", payOrder.getFamilyId());
            }
            if (payOrder.getFamilyName() != null && !"".equals(payOrder.getFamilyName())) {
                orderParams.put("familyName", payOrder.getFamilyName());
            }
            orderParams.put("roleId", payOrder.getRoleId());
            orderParams.put("roleName", payOrder.getRoleName());
            orderParams.put("roleLevel", payOrder.getRoleLevel());
            orderParams.put("vipGrade", payOrder.getVipGrade());
            if (payOrder.getRolePower() != null) {
                orderParams.put("rolePower", payOrder.getRolePower());
            }

            orderParams.put("productId", payOrder.getProductId());
            orderParams.put("productName", payOrder.getProductName());
            orderParams.put("productDescribe", payOrder.getProductDescribe());

            orderParams.put("gameOrderNo", payOrder.getGameOrderNo());
            orderParams.put("amount", payOrder.getAmount());
            orderParams.put("extension", payOrder.getExtension());
            orderParams.put("timestamp", payOrder.getTimestamp());
            orderParams.put("sign", payOrder.getSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, String.valueOf(orderParams));
        Request request = new Request.Builder()
                .url(getOrderUrl())
                .post(body)
                .build();
        // enqueue runs the call asynchronously, and both callbacks arrive on an OkHttp worker
        // thread, not the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "接口请求支付失败------>" + e.getMessage());
                if (dorratiaCallback != null) {
                    // A transport failure reports -995 with the exception message; the same code
                    // is used when the server refuses the order below.
                    dorratiaCallback.onPayResult(-995, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String string = null;
                try {
                    string = response.body().string();
                    JSONObject jsonObject = new JSONObject(string);
                    // Success needs a code member equal to 0; a missing code takes the else
                    // branch. data must be a JSON object, otherwise getJSONObject throws and the
                    // catch below only logs it, so no pay result reaches the callback.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                        final JSONObject data = jsonObject.getJSONObject("data");
                        // toPay is posted to the UI thread because this callback runs on a worker
                        // thread; data and payOrder are final so the Runnable can capture them.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toPay(context, data, payOrder); // 渠道支付
                            }
                        });
                    } else {
                        if (dorratiaCallback != null) {
                            // Any other code is reported as -995 with the server's msg. If msg is
                            // missing, getString throws and the failure is only logged.
                            dorratiaCallback.onPayResult(-995, jsonObject.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "pay onResponse JSONException------>" + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e(TAG, "pay onResponse Exception------>" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }


    public void report(Activity activity, int roleInfoType, RoleInfo roleInfo) {

    }

    public void gameEventReport(Activity activity, String point, RoleInfo roleInfo) {

    }

    public void gameEventReport(Activity activity, EventInfo eventInfo, RoleInfo roleInfo) {

    }

    public void gameEventReport(Activity activity, String eventToken, String eventName) {

    }

    public void gameEventReport(Activity activity, String eventKey, String eventName, String descp) {

    }

    /**
     * From here down to dispatchTouchEvent, every lifecycle and input forwarder has an empty body;
     * each takes the host Activity first, so an override can act on it.
     */
    public void onPause(Activity activity) {

    }


    public void onResume(Activity activity) {

    }


    public void onStart(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onBackPressed(Activity activity) {

    }

    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {

    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onKeyUp(Activity activity, int keyCode, KeyEvent event) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    public void onCreateOptionsMenu(Activity activity, Menu menu) {

    }

    public void onOptionsItemSelected(Activity activity, MenuItem item) {

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onTouchEvent(Activity activity, MotionEvent event) {

    }

    public void dispatchTouchEvent(Activity activity, MotionEvent event) {

    }

    public void logout(Activity activity) {

    }

    public void exit(Activity activity) {

    }


    /**
     * Hook that pay runs on the UI thread once the server accepts the order; data is the server's
     * data object and payOrder is the caller's original order.
     */
    protected void toPay(Activity context, JSONObject data, final PayOrder payOrder) {
    }

    /**
     * Identifiers written by the seven-argument onApplication and read by the request bodies and
     * URL builders; when one is null it is left out of the URL path. openId and snOpenId are set
     * only through their setters and serve as pay fallbacks.
     */
    protected Integer gameId;
    protected String zoneKey;
    protected Map params;
    protected String snKey;
    protected String tsKey;
    protected String openId;
    protected String snOpenId;
    protected Integer appId;

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public String getZoneKey() {
        return zoneKey;
    }

    public void setZoneKey(String zoneKey) {
        this.zoneKey = zoneKey;
    }

    public String getSnKey() {
        return snKey;
    }

    public void setSnKey(String snKey) {
        this.snKey = snKey;
    }

    public String getTsKey() {
        return tsKey;
    }

    public void setTsKey(String tsKey) {
        this.tsKey = tsKey;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void onApplication(Application context, Integer gameId, String zoneKey, String snKey) {
        // The String cast selects the tsKey overload over the Map one, because a bare null would
        // match both five-argument signatures.
        onApplication(context, gameId, zoneKey, snKey, (String) null);
    }

    public void onApplication(Application context, Integer gameId, String zoneKey, String snKey, Map<String, Object> params) {
        // Passes a null tsKey.
        onApplication(context, gameId, zoneKey, snKey, null, params);

    }

    public void onApplication(Application context, Integer gameId, String zoneKey, String snKey, String tsKey) {
        // Passes a null params map.
        onApplication(context, gameId, zoneKey, snKey, tsKey, null);
    }


    public void onApplication(Application context, Integer gameId, String zoneKey, String snKey, String tsKey, Map<String, Object> params) {
        // Passes a null appId; every onApplication overload ends in the seven-argument version
        // below.
        onApplication(context, gameId, zoneKey, snKey, tsKey, null, params);
    }

    /**
     * 应用初始化
     *
     * @param context
     * @param gameId     游戏id
     * @param zoneKey    zone key（可为NULL）
     * @param snKey      母包key（可为NULL）
     * @param tsKey      子包key（可为NULL）
     * @param appId      应用id（可为NULL）
     * @param params     其他参数
     */
    public void onApplication(Application context, Integer gameId, String zoneKey, String snKey, String tsKey, Integer appId, Map<String, Object> params) {
        // The fields are stored before the asset load and applicationImplement, so the hook can
        // see them; later requests read them too.
        this.gameId = gameId;
        this.zoneKey = zoneKey;
        this.snKey = snKey;
        this.tsKey = tsKey;
        this.appId = appId;
        this.params = params;
        try {
            // loadJSONFromAsset catches its own IO and JSON errors, so a missing or malformed
            // event file does not stop applicationImplement. Any other exception from either call
            // is logged and swallowed here.
            EventJsonUtil.loadJSONFromAsset(context);
            applicationImplement(context);
        } catch (Exception e) {
            Log.e(TAG, "onApplication error------>" + e.getMessage());
        }
    }

    /**
     * Hook called by onApplication after the event table load; an exception it throws is logged
     * there, not rethrown.
     */
    protected void applicationImplement(Application context) {
    }


    /**
     * Verifies a channel login with the server. On success the returned openId and snOpenId are
     * stored on the DorratiaHwOpenSDK singleton, and the result goes to onLoginResult with -997, or
     * to onSwitchAccount for a switch. Failures report -999, except during an account switch,
     * which stays silent.
     */
    protected void loginSuccess(JSONObject customParams, boolean isSwitchAccountCallback) {
        // A null argument starts from an empty object; the keys put below replace any same-named
        // keys the caller supplied.
        if (customParams == null) {
            customParams = new JSONObject();
        }
        try {
            customParams.put("gameId", gameId);
            customParams.put("zoneKey", zoneKey);
            customParams.put("snKey", snKey);
            customParams.put("tsKey", tsKey);
            StringBuffer systemSb = new StringBuffer();
            // Device description in the form BRAND|MODEL|RELEASE, read from android.os.Build.
            systemSb.append(Build.BRAND).append("|").append(Build.MODEL).append("|").append(Build.VERSION.RELEASE);
            customParams.put("system", systemSb.toString());
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, String.valueOf(customParams));
            Request request = new Request.Builder()
                    .url(getLoginUrl())
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "请求验证登录失败------>" + e.getMessage());
                    // During an account switch, failures are not reported at all.
                    if (dorratiaCallback != null && !isSwitchAccountCallback) {
                        dorratiaCallback.onLoginResult(-999, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "请求验证登录完成");
                    try {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        // getInt throws if code is missing or not numeric. That ends in the catch,
                        // which reports -999 unless this is a switch.
                        if (jsonObject.getInt("code") == 0) {
                            Log.i(TAG, "请求验证登录成功");
                            jsonObject.put("msg", "登录成功");
                            if (jsonObject.has("data")) {
                                if (jsonObject.getJSONObject("data").has("openId")) {
                                    // Each id is stored on the singleton only if present. The
                                    // LoginParams below read both with getString, though, so a
                                    // data object lacking either one throws and is reported as
                                    // -999, possibly after the singleton was already updated.
                                    DorratiaHwOpenSDK.getInstance().setOpenId(jsonObject.getJSONObject("data").getString("openId"));
                                }
                                if (jsonObject.getJSONObject("data").has("snOpenId")) {
                                    DorratiaHwOpenSDK.getInstance().setSnOpenId(jsonObject.getJSONObject("data").getString("snOpenId"));
                                }

                                if (dorratiaCallback != null) {
                                    LoginParams params = new LoginParams();
                                    params.setOpenId(jsonObject.getJSONObject("data").getString("openId"));
                                    params.setSnOpenId(jsonObject.getJSONObject("data").getString("snOpenId"));
                                    // timestamp defaults to 0 and sign to an empty string when
                                    // absent.
                                    params.setTimestamp(jsonObject.getJSONObject("data").optInt("timestamp", 0));
                                    params.setSign(jsonObject.getJSONObject("data").optString("sign", ""));
                                    if (!isSwitchAccountCallback) {
                                        dorratiaCallback.onLoginResult(-997, params);
                                    } else {
                                        dorratiaCallback.onSwitchAccount(params);
                                    }
                                    // The return skips the -999 fallback below. If
                                    // dorratiaCallback is null, the success path falls through to
                                    // it, where the same null check makes it do nothing.
                                    return;
                                }
                            }
                        }
                        // Reached when code is non-zero or data is absent.
                        if (dorratiaCallback != null && !isSwitchAccountCallback) {
                            dorratiaCallback.onLoginResult(-999, null);
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        if (dorratiaCallback != null && !isSwitchAccountCallback) {
                            dorratiaCallback.onLoginResult(-999, null);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Thrown while the body or request was being built, before any network call.
            e.printStackTrace();
            if (dorratiaCallback != null && !isSwitchAccountCallback) {
                dorratiaCallback.onLoginResult(-999, null);
            }
        }
    }


    /**
     * 是否支持本平台的用户中心
     *
     * @return bool
     */
    public boolean isSupportUserCenter() {
        // The base class reports no support, and its paired openUserCenter is empty; a subclass
        // can override both.
        return false;
    }

    /**
     * 本平台的用户中心
     */
    public void openUserCenter(Activity activity) {

    }

    /**
     * 是否支持本平台的点赞
     *
     * @return bool
     */
    public boolean isSupportDianzan() {
        return false;
    }

    /**
     * 本平台的点赞
     */
    public void openDianzan(Activity activity) {

    }

    /**
     * 是否支持GooglePlay弹框评论
     *
     * @return bool
     */
    public boolean isSupportGooglePlayInappReview() {
        return false;
    }

    /**
     * google play弹框评论
     */
    public void openGooglePlayInappReview(Activity activity) {

    }

    /**
     * 是否支持客服中心
     *
     * @return bool
     */
    public boolean isSupportCustomServiceCenter() {
        // The paired entry point is openCustomServiceCenter near the top of the class, which takes
        // server id, role level and openId and is empty here.
        return false;
    }

    /**
     * 是否支持FacebookSDK 的 FBShare
     *
     * @return bool
     */
    public boolean isSupportFbShare() {
        return false;
    }

    /**
     * FacebookSDK 的 FBShare
     */
    public void openFbShare(Activity activity) {

    }

    /**
     * 是否支持渠道sdk的问卷调查
     *
     * @return bool
     */
    public boolean isSupportSurveyView() {
        return false;
    }

    /**
     * 打开渠道sdk的问卷调查
     */
    public void openSurveyView(Activity activity) {

    }

    /**
     * facebook 打开url
     *
     * @param urlString
     */
    public void openFaceBookUrl(Activity activity, String urlString) {
        // Both URL openers fire the same ACTION_VIEW intent. startActivity throws
        // ActivityNotFoundException when no app can handle the URI, and that exception reaches the
        // caller.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlString));
        activity.startActivity(intent);
    }

    /**
     * 打开url
     *
     * @param urlString
     */
    public void openUrl(Activity activity, String urlString) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlString));
        activity.startActivity(intent);
    }

    private String getLoginUrl() {
        // Segments are appended in the order gameId/snKey/zoneKey/tsKey, each only when non-null:
        // gameId 12, snKey a, zoneKey null and tsKey t give the base plus /12/a/t.
        String _url = isNormal ? LOGIN_URL : LOGIN_URL_DEV;
        return _url + (gameId == null ? "" : ("/" + gameId))
                + (snKey == null ? "" : ("/" + snKey))
                + (zoneKey == null ? "" : ("/" + zoneKey))
                + (tsKey == null ? "" : ("/" + tsKey));
    }

    /**
     * 支付下单地址
     */
    private String getOrderUrl() {
        // Same segment order as the login URL.
        String _url = isNormal ? ORDER_URL : ORDER_URL_DEV;
        return _url + (gameId == null ? "" : ("/" + gameId))
                + (snKey == null ? "" : ("/" + snKey))
                + (zoneKey == null ? "" : ("/" + zoneKey))
                + (tsKey == null ? "" : ("/" + tsKey));
    }

    /**
     * 支付开关查询地址
     */
    private String getIsGamepayUrlUrl() {
        String _url = isNormal ? IS_GAMEPAY_URL : IS_GAMEPAY_URL_DEV;

        // This endpoint uses a different order, snKey/zoneKey/gameId/tsKey, so the same values
        // give /a/12/t.
        return _url + (snKey == null ? "" : ("/" + snKey))
                + (zoneKey == null ? "" : ("/" + zoneKey))
                + (gameId == null ? "" : ("/" + gameId))
                + (tsKey == null ? "" : ("/" + tsKey));
    }

    /**
     * 获取渠道订单号地址
     */
    private String getCreateGameorderUrl() {
        String _url = isNormal ? CREATE_GAMEORDER_URL : CREATE_GAMEORDER_URL_DEV;
        // Same segment order as the login and order URLs.
        return _url + (gameId == null ? "" : ("/" + gameId))
                + (snKey == null ? "" : ("/" + snKey))
                + (zoneKey == null ? "" : ("/" + zoneKey))
                + (tsKey == null ? "" : ("/" + tsKey));
    }


    /**
     * Queries the switch endpoint and reports the result inverted through onGamePay. Only code 0
     * with data.isGamePay equal to 1 gives false; every other outcome, including network and parse
     * errors, gives true.
     */
    public void isGamePay() {
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("gameId", gameId);
            jsonObject1.put("zoneKey", zoneKey);
            jsonObject1.put("snKey", snKey);
            // Unlike the login and order-number bodies, system is the fixed string android here,
            // and tsKey is not in the body although it is part of the URL.
            jsonObject1.put("system", "android");
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, String.valueOf(jsonObject1));
            Request request = new Request.Builder()
                    .url(getIsGamepayUrlUrl())
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "请求支付开关失败------>" + e.getMessage());
                    if (dorratiaCallback != null) {
                        dorratiaCallback.onGamePay(true);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "请求支付开关成功：" + response.toString());
                    try {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.getInt("code") == 0 && jsonObject.has("data")) {
                            if (jsonObject.getJSONObject("data").has("isGamePay") && jsonObject.getJSONObject("data").getInt("isGamePay") == 1) {
                                if (dorratiaCallback != null) {
                                    dorratiaCallback.onGamePay(false);
                                }
                                return;
                            }
                        }
                        if (dorratiaCallback != null) {
                            dorratiaCallback.onGamePay(true);
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        if (dorratiaCallback != null) {
                            dorratiaCallback.onGamePay(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (dorratiaCallback != null) {
                dorratiaCallback.onGamePay(true);
            }
        }
    }

    protected void getCreateGameOrder(JSONObject customParams, final ICreateOrderCallback callback) {
        // Prepares the body the same way as loginSuccess, but reports the outcome to the supplied
        // callback instead of dorratiaCallback.
        if (customParams == null) {
            customParams = new JSONObject();
        }
        try {
            customParams.put("gameId", gameId);
            customParams.put("zoneKey", zoneKey);
            customParams.put("snKey", snKey);
            customParams.put("tsKey", tsKey);
            StringBuffer systemSb = new StringBuffer();
            systemSb.append(Build.BRAND).append("|").append(Build.MODEL).append("|").append(Build.VERSION.RELEASE);
            customParams.put("system", systemSb.toString());
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, String.valueOf(customParams));
            Request request = new Request.Builder()
                    .url(getCreateGameorderUrl())
                    .post(body)
                    .build();
            // callback is invoked from the OkHttp worker thread, so a caller that touches views
            // must switch threads itself.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "获取渠道订单号------>" + e.getMessage());
                    callback.fail();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "获取渠道订单号完成");
                    try {
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        // success receives only the data object, and only when code is 0 and data
                        // exists; every other path, including a missing or non-numeric code, ends
                        // in fail.
                        if (jsonObject.getInt("code") == 0) {
                            Log.i(TAG, "获取渠道订单号成功");
                            if (jsonObject.has("data")) {
                                callback.success(jsonObject.getJSONObject("data"));
                                return;
                            }
                        }
                        callback.fail();
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        callback.fail();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Building the request failed before any network call.
            callback.fail();
        }
    }


}
