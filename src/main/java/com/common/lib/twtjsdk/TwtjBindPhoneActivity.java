/*
 * Binds a mobile number to the logged-in account in two server steps: first an SMS code is sent,
 * then the number is submitted with that code, and both steps carry the saved token. The number
 * sent is always the area-code text followed by the typed number, and each step refuses to run
 * while either part is missing. Each tap on the selector fetches the area-code list from the
 * server and shows it in a popup; tapping an item writes that code into areaCodeText. After a code
 * is sent, startCountdown disables the send button and counts down on a background thread, posting
 * each tick to the UI thread.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.twtjentity.TwtjAreaCode;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjpopupwindow.SelectCodePopupWindow;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwtjBindPhoneActivity extends BaseActivity {
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private TextView confirmButton;
    private View backView;
    private TextView areaCodeText;
    private View areaSelectView;
    private String token;
    private String mobile;
    private String code;
    /**
     * Seconds left on the resend timer; startCountdown sets it to 62 and its thread lowers it once
     * per second.
     */
    private int countdown = 62;
    /**
     * Loop flag for the countdown thread; it is set to false on the UI thread once countdown drops
     * below zero.
     */
    private boolean counting = true;
    /**
     * Replaced by the server's list on each successful fetch; item taps index into it.
     */
    private List<TwtjAreaCode.DataBean.ListBean> areaList = new ArrayList<>();
    private SelectCodePopupWindow<TwtjAreaCode.DataBean.ListBean> areaPopup;


    /**
     * Does nothing for a null activity. Otherwise it stores the caller in DataStore as the context
     * and opens this screen with CLEAR_TOP and request code 1002.
     */
    public static void start(Activity activity){
        if (activity != null){
            Intent intent=new Intent(activity, TwtjBindPhoneActivity.class);
            DataStore.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected void initData() {
        mobileEdit = findViewByName("et_user_name");
        codeEdit = findViewByName("et_user_psd");
        sendCodeButton = findViewByName("getsmscode_btn");
        confirmButton = findViewByName("confirmtext");
        backView = findViewByName("iv_login_back_rl");

        ImageView selectImage = findViewByName("select_image");
        areaCodeText = findViewByName("select_text");
        areaSelectView = findViewByName("select_ll");
    }

    @Override
    protected void initParams() {
        // An empty string when no token is saved; it is sent unchanged in both requests.
        token = (String) SharedPreferenceUtil.getPreference(activity, "token", "");
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_bindphone");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        areaSelectView.setOnClickListener(this);
    }

    /**
     * Each loop pass lowers countdown, sleeps one second, then posts a UI update. While countdown
     * is 0 or more, the button shows it with an "S" suffix. Once it goes negative, the flag stops
     * the loop and the button is re-enabled with its send-code label.
     */
    public void startCountdown() {
        counting = true;
        sendCodeButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (counting) {
                    countdown--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown < 0) {
                                counting = false;
                                sendCodeButton.setEnabled(true);
                                sendCodeButton.setText("获取验证码");
                            } else {
                                sendCodeButton.setText(countdown + "S");
                            }
                        }
                    });
                }
            }
        }).start();
        countdown = 62;
    }

    /**
     * Requests an SMS code for the full number. Only code 1 starts the countdown and shows the
     * success toast; any other code shows the server's msg, and a network failure shows the
     * network toast.
     */
    private void sendSmsCode(String mobile) {
        Map<String, String> params = UrlUtil.getUrlDataParams();
        params.put("mobile", mobile);
        params.put("token", token);
        TwtjUrlHttpUtil.get("https://api.gamesdk.example/sdk/sendMsg", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int statusCode, String error_msg) {
                ToastUtil.showNetwork(activity);
            }

            @Override
            public void onResponseData(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        startCountdown();
                        ToastUtil.showInfo(activity,"短信验证码发送成功");
                    } else {
                        ToastUtil.showInfo(activity,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every tap; the code is trimmed but the number is not.
        code =codeEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString();
        if (v.getId() == ResourceUtil.getId(activity, "getsmscode_btn")) {
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(activity, R.string.Mobile_phone_number_cannot_be_empty, Toast.LENGTH_SHORT).show();
            } else {
                // The area-code text is prepended directly, so code 44 and number 7000 are sent as
                // 447000.
                if(!TextUtils.isEmpty(areaCodeText.getText())){
                    sendSmsCode(areaCodeText.getText() + mobile);
                }else {
                    Toast.makeText(activity, R.string.Please_select_the_area_code, Toast.LENGTH_LONG).show();
                }
            }
        }else if (v.getId() == ResourceUtil.getId(activity, "confirmtext")) {
            // Submitting needs both the number and the code; the area-code check comes after that.
            if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
                Toast.makeText(activity, R.string.The_mobile_phone_number_and_verification_code_cannot_be_blank, Toast.LENGTH_SHORT).show();
            } else {
                if(!TextUtils.isEmpty(areaCodeText.getText())){
                    bindMobile(areaCodeText.getText() + mobile, code);
                }else {
                    Toast.makeText(activity, R.string.Please_select_the_area_code, Toast.LENGTH_LONG).show();
                }
            }
        }else if (v.getId() == ResourceUtil.getId(activity, "iv_login_back_rl")) {
                finish();
        }else if (v.getId() == ResourceUtil.getId(activity, "select_ll")) {
            showAreaCodePopup();
        }
    }

    /**
     * Sends the full number, the token and vcode. On code 1 it shows the binding-success toast and
     * closes the screen; otherwise it shows the server's msg.
     */
    private void bindMobile( String mobile,String vcode){
        Map<String, String> params = UrlUtil.getUrlDataParams();
        params.put("mobile", mobile);
        params.put("token", token);
        params.put("vcode", vcode);
        TwtjUrlHttpUtil.get("https://api.gamesdk.example/sdk/bindMobile", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int statusCode, String error_msg) {
                ToastUtil.showNetwork(activity);
            }

            @Override
            public void onResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        Toast.makeText(activity,R.string.Binding_success,Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        ToastUtil.showInfo(activity,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the area codes with no extra parameters. Only when code is 1 and data.list is
     * non-empty does it parse the whole reply with Gson into TwtjAreaCode, replace areaList and
     * show a new popup under the selector; an empty or missing list shows nothing.
     */
    public void showAreaCodePopup() {
        TwtjUrlHttpUtil.get("https://api.gamesdk.example/sdk/getCodeNumber", new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int statusCode, String error_msg) {
                ToastUtil.showNetwork(activity);
            }
            @Override
            public void onResponseData(String response) {
                Log.e("BindPhoneActivity","onResponseData:response    ---- > " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    if (code == 1){
                        JSONObject data = object.optJSONObject("data");
                        JSONArray list = data.optJSONArray("list");
                        if (list != null &&  list.length() > 0){
                            TwtjAreaCode twtjAreaCode = new Gson().fromJson(response, TwtjAreaCode.class);
                            areaList = twtjAreaCode.getData().getList();
                            // A new popup is made for each fetch, and areaPopup is reassigned so
                            // the item-tap handler dismisses the one just shown.
                            areaPopup = new SelectCodePopupWindow<>(TwtjBindPhoneActivity.this,
                                    areaList,areaItemClickListener);
                            areaPopup.showAsDropDown(areaSelectView);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Writes the chosen entry's code_number into areaCodeText, which then prefixes the
            // number in both requests.
            TwtjAreaCode.DataBean.ListBean listBean = areaList.get(position);
            areaCodeText.setText(listBean.getCode_number());
            areaPopup.dismiss();
        }
    };
}
