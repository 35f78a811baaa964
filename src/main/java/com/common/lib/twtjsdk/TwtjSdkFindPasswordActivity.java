/*
 * Asks the server to send a password-recovery email for a username and email, and on success opens
 * TwtjResetpasswordsActivity with both values. The username can be typed, preset from the "name"
 * extra, or picked from a dropdown built over the saved "selectphone" account list. Deleting an
 * entry from the dropdown rewrites the saved list and fills the field with the first remaining
 * name. popupShowing tracks whether the dropdown is open: the list icon toggles it, and picking an
 * item or dismissing the dropdown clears it. initParams must run before initData so the preset
 * name is available.
 */
package com.common.lib.twtjsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjlistener.RemoveUserinfoListner;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjpopupwindow.PhoneSelectPopup;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjwidget.TwtjLoadView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: Sdk找回密码界面
 */
public class TwtjSdkFindPasswordActivity extends BaseActivity {
	private EditText mailboxEditText;
	private EditText usernameEditText;
	private String email;
	private String username;
	/**
	 * Value of the "name" extra, copied into the username field in initData.
	 */
	private String presetName;
	private View notarizeView;
	private ImageView backImage;
    private ImageView loginNameListImage;
	private RelativeLayout backLayout;
	private View loginView;
	private Context context = this;
    /**
     * Saved accounts, loaded once in initParams and shared with the dropdown; item positions index
     * into this list.
     */
    private List<TwtjSelectPhone> nameList = null;
    private  Boolean popupShowing = false;//记录popupwindow是否显示
	private PhoneSelectPopup<TwtjSelectPhone> accountPopup;

    private RemoveUserinfoListner removeUserListener = new RemoveUserinfoListner() {
        @Override
        public void removeuserinfosuccess(int position, List<TwtjSelectPhone> list) {
            // Removes the entry at the popup's position, saves the list, then reads it back; if
            // nothing remains, the username field is cleared.
            if (list != null && list.size() > 0) {
                list.remove(position);
                SharedPreferenceUtil.putSelectBean(context, list, "selectphone");
                List<TwtjSelectPhone> mlist = SharedPreferenceUtil.getSelectBean(
                        TwtjSdkFindPasswordActivity.this, "selectphone");

                if (mlist != null && mlist.size() > 0) {
                    // The first remaining entry fills the field, e.g. with saved [A, B], removing
                    // A sets the field to B.
                    TwtjSelectPhone twtjSelectPhone = mlist.get(0);
                    // 用户名
                    String hasName = twtjSelectPhone.getName();

                    usernameEditText.setText(hasName);
                } else {
                    usernameEditText.setText(null);
                }
            }

        }
    };


    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Keeps the flag in step when the dropdown closes by any route other than the list
            // icon.
            popupShowing = false;
        }
    };

    //用户名选择条目
    private AdapterView.OnItemClickListener nameItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            accountPopup.dismiss();
            popupShowing = false;
            // The position is read against nameList, the same list the popup was built with.
            usernameEditText.setText(nameList.get(position).getName());
        }
    };

	private void submitFindPassword() {
		// Both inputs are trimmed, so whitespace-only input counts as empty and gets the matching
		// toast.
		username=usernameEditText.getText().toString().trim();
		email=mailboxEditText.getText().toString().trim();
		if(TextUtils.isEmpty(username)){
			Toast.makeText(context, R.string.login_account_null, Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(email)){
			Toast.makeText(context, R.string.email_null, Toast.LENGTH_SHORT).show();
		}else{
            // Every outcome below, whether failure, refusal, success or bad JSON, stops this
            // loading view.
            TwtjLoadView.showLoading(context);
            HashMap<String,String> param = new HashMap<String,String>();
            param.put("email",email);
            param.put("name",username);
            TwtjUrlHttpUtil.post("https://api.sdk.example/sdk/findPwdSendEmail", param, new TwtjCallBackUtil.CallBackStringWarp() {
                @Override
                public void onFailureData(int errorCode, String msg) {
                    L.e("请求结果",msg);
                    ToastUtil.showNetwork(context);
                    TwtjLoadView.stopLoading();
                }

                @Override
                public void onResponseData(String response) {
                    L.e("请求结果", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String message =jsonObject.optString("msg");
                            // Code 1 means the email was sent; the reset screen receives the same
                            // email and name, and this screen closes.
                            if (code == 1) {
                                Intent intent=new Intent(context,TwtjResetpasswordsActivity.class);
                                intent.putExtra("email",email);
                                intent.putExtra("name",username);
                                startActivity(intent);
                                TwtjLoadView.stopLoading();
                                finish();
                            } else {
                                TwtjLoadView.stopLoading();
                                ToastUtil.showInfo(context,message);
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable responses get the same toast as a network failure.
                        ToastUtil.showNetwork(context);
                        TwtjLoadView.stopLoading();
                    }
                }
            });
		}

	}
	@Override
	protected void initData() {
		mailboxEditText=findViewByName("findpsw_et_mailbox");
		usernameEditText=findViewByName("findpsw_et_username");
		notarizeView=findViewByName("sdk_findpsw_notarize");
		backImage=findViewByName("finspsw_back");
        loginNameListImage = findViewByName("iv_login_name_list");
		backLayout=findViewByName("finspsw_back_rl");
        // The list icon is wired here, while the other click targets are wired in initListeners.
        loginNameListImage.setOnClickListener(this);
		loginView = findViewByName("login_view");

		//设置presetName
		if(!TextUtils.isEmpty(presetName)) {
			usernameEditText.setText(presetName);
		}
	}

	@Override
	protected void initParams() {
		presetName=getIntent().getStringExtra("name");
        nameList = SharedPreferenceUtil.getSelectBean(context, "selectphone");
        //初始化用户下拉选择窗口
        accountPopup = new PhoneSelectPopup<TwtjSelectPhone>(this, nameList, nameItemClickListener,removeUserListener);
        accountPopup.setOnDismissListener(popupDismissListener);
	}

	@Override
	protected void initViews() {
		setContentViewByName("activity_sdk_findpassword");
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initListeners() {
		notarizeView.setOnClickListener(this);
		backImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()== ResourceUtil.getId(this,"sdk_findpsw_notarize")){
			submitFindPassword();
		}else if(v.getId()==ResourceUtil.getId(context,"finspsw_back") || v.getId()==ResourceUtil.getId(context,"finspsw_back_rl")) {
			finish();
        } else if (v.getId() == ResourceUtil.getId(context, "iv_login_name_list")) {
            //弹框开着则收起，否则展开
            if (popupShowing) {
                popupShowing = false;
                if (accountPopup != null) {
                    accountPopup.dismiss();
                }
            } else {
                popupShowing = true;
                if (accountPopup != null) {
                    // The dropdown opens just below login_view.
                    accountPopup.showAsDropDown(loginView);
                }
            }
        }
	}
}
