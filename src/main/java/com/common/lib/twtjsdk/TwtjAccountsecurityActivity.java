/*
 * Lets a user enter or pick a saved account name and, once the server reports that account's
 * status, sends them on to one of two recovery screens. initParams reads the saved accounts from
 * the "selectphone" preference list and builds a drop-down popup with them. Tapping an item in the
 * popup fills the account field, and its remove callback rewrites the stored list. The
 * popupShowing flag tracks whether the popup is open; it is cleared by the dismiss listener and by
 * an item tap, so the list icon can toggle the popup. onClick routes taps on the confirm button,
 * the back layout and the list icon by comparing view ids.
 */
package com.common.lib.twtjsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.common.lib.R;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjlistener.RemoveUserinfoListner;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjpopupwindow.PhoneSelectPopup;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwtjAccountsecurityActivity extends BaseActivity {
    private Button confirmButton;
    private RelativeLayout backLayout;
    private EditText accountEdit;
    private Context context = this;
    private ImageView nameListIcon;
    private PhoneSelectPopup<TwtjSelectPhone> phonePopup;
    private List<TwtjSelectPhone> phoneList = null;
    /**
     * Boxed Boolean that starts as false, so unboxing it in onClick never meets null; it mirrors
     * whether the popup is visible.
     */
    private Boolean popupShowing = false;
    private View anchorView;
    private String accountInput;
    /**
     * Comes from the "type" extra; the value "1" makes the back layout reopen the fast-login
     * screen before this one closes.
     */
    private String loginType;

    /**
     * Asks the server for the account's status. On code 1 it picks the next screen from
     * data.email_status: 1 opens the find-password screen, and any other value opens the
     * send-email-code screen; both get the name as an extra and request code 1009. Any other code
     * shows the server's msg, a network failure shows the network toast, and unparseable JSON is
     * only printed.
     */
    private void requestUserStatus(final String name) {
        // Starts from the shared base parameter map, so the request carries the common fields,
        // then adds the account name.
        Map<String, String> params = UrlUtil.getUrlDataParams();
        params.put("name", name);
        TwtjUrlHttpUtil.get("https://api.gamesdk.example/sdk/getUserStatus", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int statusCode, String error_msg) {
                ToastUtil.showNetwork(context);
            }

            @Override
            public void onResponseData(String response) {
                Log.e("SdkAccountsecurityActivity","getUserStatus: response  --- > " + response);
                try {
                    JSONObject objectData = new JSONObject(response);
                    int code = objectData.optInt("code");
                    String msg = objectData.optString("msg");

                    if (1 == code){
                        JSONObject data = objectData.optJSONObject("data");
                        // optInt yields 0 when email_status is missing, and that takes the
                        // send-email-code branch.
                        int email_status = data.optInt("email_status");
                        if (1 == email_status){
                            Intent intent = new Intent(context, TwtjSdkFindPasswordActivity.class);
                            intent.putExtra("name",name);
                            startActivityForResult(intent, 1009);
                        }else {
                            Intent intent = new Intent(context, TwtjSendEmailCodeActivity.class);
                            intent.putExtra("name",name);
                            startActivityForResult(intent, 1009);
                        }
                        // The screen finishes once the next step is launched, so it is no longer
                        // in the back stack behind that screen.
                        finish();
                    } else {
                        ToastUtil.showInfo(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

     /**
      * Called by the popup when a saved entry is deleted. It removes the entry at position from
      * the list the popup passed, stores the shorter list under "selectphone", then reloads it and
      * shows the first remaining name, or clears the field when none remain. For example, deleting
      * index 0 of [a, b] stores [b] and puts b in the field.
      */
     private RemoveUserinfoListner removeListener  = new RemoveUserinfoListner() {
        @Override
        public void removeuserinfosuccess(int position, List<TwtjSelectPhone> twtjSelectPhones) {
            if (twtjSelectPhones!=null && twtjSelectPhones.size()>0) {
                twtjSelectPhones.remove(position);
                SharedPreferenceUtil.putSelectBean(context, twtjSelectPhones, "selectphone");
                List<TwtjSelectPhone> list = SharedPreferenceUtil.getSelectBean(TwtjAccountsecurityActivity.this, "selectphone");
                if (list != null && list.size()>0) {
                    TwtjSelectPhone twtjSelectPhone = list.get(0);
                    accountEdit.setText(twtjSelectPhone.getName());
                } else {
                    accountEdit.setText(null);
                }
            }
        }
    };
    /**
     * PopupWindow 被关闭时的回调
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Keeps the toggle in onClick in step when the popup closes some other way than
            // through the list icon.
            popupShowing = false;
        }
    };

    /**
     * Handles a tap on a saved account. It closes the popup, clears the flag and copies that
     * entry's name into the account field, indexing phoneList (loaded in initParams) by the
     * adapter position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            phonePopup.dismiss();
            popupShowing = false;
            TwtjSelectPhone selectPhone = phoneList.get(position);
            String name = selectPhone.getName();
            accountEdit.setText(name);
        }
    };

    @Override
    protected void initData() {

        confirmButton = findViewByName("account_security_button");
        confirmButton.setOnClickListener(this);
        accountEdit = findViewByName("et_account");

        backLayout = findViewByName("iv_login_back_rl");
        anchorView = findViewByName("login_view");

        nameListIcon = findViewByName("iv_login_name_list");
        nameListIcon.setOnClickListener(this);

        backLayout.setOnClickListener(this);

        // Prefills the field with the first saved account; this relies on initParams having
        // already loaded phoneList, otherwise nothing is filled.
        if (phoneList != null && phoneList.size()>0) {
            TwtjSelectPhone selectPhone = phoneList.get(0);
            if (selectPhone !=null) {
                accountEdit.setText(selectPhone.getName());
            }
        }
    }

    @Override
    protected void initParams() {
        // The list must be loaded before the popup is built, because the popup is created with it
        // and the item-click listener indexes it.
        phoneList = SharedPreferenceUtil.getSelectBean(context, "selectphone");
        phonePopup = new PhoneSelectPopup<TwtjSelectPhone>(this, phoneList,itemClickListener,removeListener);
        phonePopup.setOnDismissListener(dismissListener);

        Intent intent = getIntent();
        loginType = intent.getStringExtra("type");
    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_account_security");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // The field text is read on every tap, whichever view was clicked, but only the confirm
        // branch uses it.
        accountInput = accountEdit.getText().toString();
        if (v.getId() == ResourceUtil.getId(context,"account_security_button")){
            // An empty name shows the input-cannot-be-null message instead of sending a request.
            if (!TextUtils.isEmpty(accountInput)){
                requestUserStatus(accountInput);
            }else {
                ToastUtil.showInfo(context,context.getString(R.string.The_input_cannot_be_null));
            }
        } else if (v.getId() == ResourceUtil.getId(context,"iv_login_back_rl")){
            // Only a type of "1" reopens the fast-login screen with CLEAR_TOP; in every case this
            // screen then finishes.
            if ("1".equals(loginType)){
                Intent intent = new Intent(this, TwtjSDKFastLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1009);
            }
            finish();
        }else if (v.getId() == ResourceUtil.getId(context,"iv_login_name_list")){
            // Toggles the popup: the flag is flipped first, then the popup is dismissed, or shown
            // below anchorView, if it exists.
            if (popupShowing) {
                popupShowing = false;
                if (phonePopup != null) {
                    phonePopup.dismiss();
                }
            } else {
                popupShowing = true;
                if (phonePopup != null) {
                    phonePopup.showAsDropDown(anchorView);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key press (repeat count 0) is consumed, so the hardware back key does not
        // close this screen and only the back layout does; repeats and other keys get the default
        // handling.
        if ( KeyEvent.KEYCODE_BACK == keyCode &&
                event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
