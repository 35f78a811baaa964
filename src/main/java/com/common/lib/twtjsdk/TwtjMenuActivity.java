/*
 * Shows the account menu: the user's name and login-type icon, links to support, privacy and the
 * website, and rows for binding Google, Facebook, platform, email and phone accounts. onCreate
 * calls loadBindState, which picks the display language, reads the saved token and asks the server
 * which bindings exist; its reply labels each bind row and sets the matching bound flag. onClick
 * refuses all actions until DataStore has URL data, and skips a bind row whose flag is set. Google
 * binding runs through onActivityResult into handleGoogleSignInResult, Facebook binding through
 * callbackManager into FacebookLoginCallback; both post the same bind endpoint and on success save
 * the returned token.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.LanguageSettings;
import com.common.lib.R;
import com.common.lib.WebViewActivity;
import com.common.lib.twtjentity.TwtjBindStatusBean;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjsdk.servicesystem.TwtjServiceWorkorderActivity;
import com.common.lib.twtjutils.FastJson;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjwidget.TwtjLoadView;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwtjMenuActivity extends BaseActivity {
    /**
     * The activity itself, kept as a Context for resources, toasts and intents, and cast back to
     * Activity when bind screens are started.
     */
    Context context = this;
    private LinearLayout customServiceLayout;
    private LinearLayout switchAccountLayout;

    private TextView mailBindView;
    /**
     * The five bound flags start false and are set only from the getBindState reply; while one is
     * true, clicks on its row return without acting.
     */
    private Boolean mailBound = false; //邮箱没有绑定
    private TextView googleBindView;
    private Boolean googleBound = false;//谷歌没有绑定
    private TextView facebookBindView;
    private Boolean facebookBound = false;//facebook 没有绑定

    private TextView platformBindView;
    private Boolean platformBound = false;//平台没有绑定
    private TextView phoneBindView;
    private Boolean phoneBound = false;//手机没有绑定
    private ImageView closeView;
    /**
     * Name from DataStore's user info, set in initListeners and sent as "name" in bind requests;
     * stays null when there is no user info.
     */
    String userName;
    private TextView userIdView;
    private TextView privacyView;

    private ImageView loginTypeIcon;
    private View platformBindLayout;
    private View facebookBindLayout;
    private View googleBindLayout;
    private View mailBindLayout ;
    private GoogleSignInClient googleSignInClient;
    private RelativeLayout closeRelativeLayout;
    private RelativeLayout websiteLayout;
    /**
     * Created anew on each Facebook bind click; onActivityResult forwards results to it only when
     * it is non-null.
     */
    private CallbackManager callbackManager;
    /**
     * Set in loadBindState before any label is drawn; setBoundText, setUnboundText,
     * setChangeAccountText and the privacy link read it.
     */
    private String language;
    /**
     * Login channel code from user info, compared as a string in initListeners and forwarded to
     * the bind requests and the email screen.
     */
    String loginChannel;
    /**
     * Session token read from the "token" preference in loadBindState; bind requests, the support
     * URL and getBindState all send it.
     */
    String token;

    @Override
    protected void initParams() {


    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_menu");

    }

    @Override
    protected void initEvents() {
        new TwtjSdkApi(this);

    }


    @Override
    protected void initListeners() {
        // All listeners route to onClick, which tells views apart by resource id; the views must
        // already be looked up in initData, or these calls meet a null view.
        customServiceLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        mailBindView.setOnClickListener(this);
        platformBindView.setOnClickListener(this);
        facebookBindView.setOnClickListener(this);
        googleBindView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        closeRelativeLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        phoneBindView.setOnClickListener(this);
        // Without user info, the name, icon and row visibility keep their layout defaults.
        if(DataStore.getInstance().getUserInfo() != null){
            userName = DataStore.getInstance().getUserInfo().getName();
            Log.e("WuMoveMenuActivity", "setListener: userName   -->   "+ userName );
            if(!TextUtils.isEmpty(userName)){
                userIdView.setText(userName);
            }
            /*
             * 登录渠道  1 Google 2 FaceBook 3 平台账户 4 游客 5 华为
             * */
            loginChannel = DataStore.getInstance().getUserInfo().getLogin_channel();
            // Third-party logins (1, 2, 5) hide the Google, Facebook and mail rows and offer only
            // platform binding; platform and visitor logins (3, 4) show Google and Facebook and
            // hide platform binding, leaving the mail row as the layout has it. Any other code
            // changes no row.
            if("1".equals(loginChannel)) {//谷歌 google
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context,"login_type_google"));
                googleBindLayout.setVisibility(View.GONE);  // 隐藏 第三方
                facebookBindLayout.setVisibility(View.GONE);
                platformBindLayout.setVisibility(View.VISIBLE);//显示可绑定 平台
                mailBindLayout.setVisibility(View.GONE);
            }else if("2".equals(loginChannel)){//facebook
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context,"login_type_facebook"));
                googleBindLayout.setVisibility(View.GONE);  // 隐藏 第三方
                facebookBindLayout.setVisibility(View.GONE);
                platformBindLayout.setVisibility(View.VISIBLE);//显示可绑定 平台
                mailBindLayout.setVisibility(View.GONE);
            }else if("3".equals(loginChannel)){//3 平台账户
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context,"user_name"));
                googleBindLayout.setVisibility(View.VISIBLE);
                facebookBindLayout.setVisibility(View.VISIBLE);
                platformBindLayout.setVisibility(View.GONE);
            }else if("5".equals(loginChannel)){ //5 华为
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context,"login_type_huawei"));
                googleBindLayout.setVisibility(View.GONE);  // 隐藏 第三方
                facebookBindLayout.setVisibility(View.GONE);
                platformBindLayout.setVisibility(View.VISIBLE);//显示可绑定 平台
                mailBindLayout.setVisibility(View.GONE);
            }else if("4".equals(loginChannel)){//4 游客登录
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context,"login_type_visitor"));
                googleBindLayout.setVisibility(View.VISIBLE);
                facebookBindLayout.setVisibility(View.VISIBLE);
                platformBindLayout.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Picks the bound label from language: zh_TW gives the traditional-character text, en_US or en
     * the English text, and zh_CN or any other value, such as fr, the simplified-character text;
     * the label is drawn grey.
     */
    private void setBoundText(TextView textView){
        String boundText ="";
        if(language.equals("zh_CN")){
            boundText = "【已绑定】";
        }else if(language.equals("zh_TW")){
            boundText = "【已綁定】";
        }else if(language.equals("en_US") || language.equals("en")){
            boundText="【Bound】";
        }else {
            boundText = "【已绑定】";
        }

        textView.setText(boundText);
        textView.setTextColor(Color.parseColor("#6B6B6B"));
    }

    /**
     * Same language choice as setBoundText, giving the go-to-bind label drawn in red.
     */
    private void setUnboundText(TextView textView){
        String unboundText="";
        if(language.equals("zh_CN")){
            unboundText = "【前往绑定】";
        }else if(language.equals("zh_TW")){
            unboundText = "【前往綁定】";
        }else if(language.equals("en_US") || language.equals("en")){
            unboundText="【Go to bind】";
        }else {
            unboundText = "【前往绑定】";
        }

            textView.setText(unboundText);
            textView.setTextColor(Color.parseColor("#FF0E38"));

    }
    /**
     * Every language branch yields the Change_account_link string resource wrapped in 【】, so the
     * resource's own localization decides the text; drawn red and used for the platform row when
     * pt_bind is not 1.
     */
    private void setChangeAccountText(TextView textView){
        String text="";
        if(language.equals("zh_CN")){
            text = "【" + context.getString(R.string.Change_account_link) + "】";
        }else if(language.equals("zh_TW")){
            text = "【" + context.getString(R.string.Change_account_link) + "】";
        }else if(language.equals("en_US") || language.equals("en")){
            text= "【" + context.getString(R.string.Change_account_link) + "】";
        }else {
            text = "【" + context.getString(R.string.Change_account_link) + "】";
        }

        textView.setText(text);
        textView.setTextColor(Color.parseColor("#FF0E38"));
    }

    @Override
    public void onClick(View v) {

        // Every click, including close, is refused with a toast until DataStore holds URL data,
        // since several branches build their target from it.
        if(DataStore.getInstance().getUrlData() == null){
            Toast.makeText(context, R.string.please_active_first,Toast.LENGTH_SHORT).show();
            Toast.makeText(context,ResourceUtil.getStringId(context,"please_active_first"),Toast.LENGTH_SHORT).show();
            return;
        }
       // User center and recharge open in WebViewActivity with extra parameters appended by
       // UrlUtil.addWapParams.
       if(v.getId() ==  ResourceUtil.getId(context,"ll_vip_center")){
            L.e("WebviewURL",DataStore.getInstance().getUrlData().getUser());
            new WebViewActivity
                    .Builder()
                    .setContext(context)
                    .setUrl(UrlUtil.addWapParams(DataStore.getInstance().getUrlData().getUser(), context))
                    .start();
       }else if(v.getId()== ResourceUtil.getId(context,"ll_recharge")){
                new WebViewActivity
                .Builder()
                .setContext(context)
                .setUrl(UrlUtil.addWapParams(DataStore.getInstance().getUrlData().getPay(), context))
                .start();
       }else if(v.getId()== ResourceUtil.getId(context,"ll_custom_service") ){/*联系客服*/
           // Appends "&token=" plus the session token loaded in loadBindState to the support URL,
           // then opens the work-order screen for a result under code 1009.
           String workorderUrl = DataStore.getInstance().getUrlData().getSupport()+"&token="+token;
           L.e("WuMoveMenuActivity", "onClick:workorderUrl   " + DataStore.getInstance().getUrlData().getSupport());

           Intent intent =new Intent(TwtjMenuActivity.this, TwtjServiceWorkorderActivity.class);
           intent.putExtra("url",workorderUrl );
           startActivityForResult(intent, 1009);
       }else if(v.getId()== ResourceUtil.getId(context,"ll_switch_account")){
           //切换账号 重新登录
           if (DataStore.getInstance().getmFloatAccountChangeListner() != null) {
               // Lets the host app handle the account switch through the registered listener, if
               // any, before the menu closes.
               DataStore.getInstance().getmFloatAccountChangeListner().onsuccess();
           }
           finish();
       }else if(v.getId()== ResourceUtil.getId(context,"tv_privace_protocol")){
           // The privacy URL gets the current language as its query, e.g. "?language=en_US" after
           // loadBindState maps en.
           new WebViewActivity
                   .Builder()
                   .setContext(context)
                   .setUrl(DataStore.getInstance().getUrlData().getPrivacy() + "?language=" + language)
                   .start();
       }else if(v.getId()== ResourceUtil.getId(context,"iv_close")
               || v.getId() == ResourceUtil.getId(context,"iv_close_rl")){
            finish();
       }else if(v.getId() == ResourceUtil.getId(context,"tv_mail_bind")){
            // Rows already bound do nothing; the same early return guards the Google, Facebook,
            // platform and phone rows.
            if(mailBound){//已经绑定
                return;
            }
           //设置邮箱 邮箱验证
           Intent intent = new Intent(context,TwtjSendEmailCodeActivity.class);
           // The email screen receives the login channel and the user's name, null without user
           // info; the menu closes behind it.
           intent.putExtra("login_channel",loginChannel);
           intent.putExtra("name",DataStore.getInstance().getUserInfo() != null ? DataStore.getInstance().getUserInfo().getName() : null);
           startActivity(intent);
           finish();
       }else if(v.getId() == ResourceUtil.getId(context,"tv_google_bind")){
            if(googleBound){
                return;
            }
           // The Google client must be built before startGoogleSignIn reads googleSignInClient; it
           // is rebuilt on each click from the client id in DataStore.
           initGoogleClient(context);
            startGoogleSignIn();

       }else if(v.getId() == ResourceUtil.getId(context,"tv_facebook_bind")){
            if(facebookBound){
                return;
            }
           startFacebookLogin();
       }else if(v.getId() == ResourceUtil.getId(context,"tv_platform_bind")){
            if(platformBound){
                return;
            }
            // Platform binding opens over the menu without closing it, unlike the email, phone and
            // website screens.
            TwtjSDKBindPlatformActivity.start((Activity)context);
       } else if(v.getId() == ResourceUtil.getId(context,"website_rl")){
            Intent intent =new Intent(TwtjMenuActivity.this, TwtjWebSiteActivity.class);
            intent.putExtra("url", DataStore.getInstance().getUrlData().getWebsite());
            startActivity(intent);
            finish();
        }else if(v.getId() == ResourceUtil.getId(context,"tv_phone_bind")){
            if(phoneBound){
                return;
            }
            TwtjBindPhoneActivity.start((Activity)context);
            finish();
        }
    }



    /**
     * Asks Facebook for public_profile and email, then registers FacebookLoginCallback on a fresh
     * CallbackManager; the result comes back later through onActivityResult, which forwards it to
     * this manager.
     */
    private void startFacebookLogin(){
        // 创建回调管理器
        callbackManager = CallbackManager.Factory.create();
        // 配置读取权限（Configure permissions to be read）
        LoginManager.getInstance().logInWithReadPermissions(
                TwtjMenuActivity.this,
                Arrays.asList("public_profile", "email"));


        // 注册回调函数
        // Register callback
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookLoginCallback(TwtjMenuActivity.this));
    }

    /**
     * Resolves the display language, reads the saved token and asks the server for this account's
     * bind states. The language comes from LanguageSettings when set, with en mapped to en_US,
     * otherwise from LanguageUtils; language and token are assigned before the request is sent, so
     * labels and clicks can use them.
     */
    private void loadBindState() {
        if (TextUtils.isEmpty(LanguageSettings.getLanguage(DataStore.getInstance().getContext())))
            language = LanguageUtils.getCurrentLanguage();//语言参数
        else {
            language = LanguageSettings.getLanguage(DataStore.getInstance().getContext());
            if (language.equals("en"))
                language = "en_US";
            Log.e("WuMoveMenuActivity", "post:language " +language);
        }

        // Base parameters come from UrlUtil.getUrlDataParams with the saved token added; with no
        // saved preference the "" default is sent.
        Map<String,String> params = UrlUtil.getUrlDataParams();
        token = (String) SharedPreferenceUtil.getPreference(this,"token","");
        params.put("token",token);
        TwtjUrlHttpUtil.post("https://api.sdkhost.example/sdk/getBindState", params, new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String error_msg) {
                L.e("请求结果",error_msg);
                ToastUtil.showNetwork(context);
            }

            @Override
            public void onResponseData(String responseString) {
                L.e("请求返回",responseString);

                // A reply that fails to parse, or has no data, leaves every label and flag
                // untouched, so all rows stay clickable.
                TwtjBindStatusBean twtjBindStatusBean = FastJson.pareseObject(responseString,TwtjBindStatusBean.class);
                if(null != twtjBindStatusBean){
                    if( null  != twtjBindStatusBean.getData()){

                        // 平台
                        if(twtjBindStatusBean.getData().getPt_bind() == 1){
                            setBoundText(platformBindView);
                            platformBound = true;
                        }else{
                            setChangeAccountText(platformBindView);
                            platformBound = false;
                        }

                        // gg
                        if(twtjBindStatusBean.getData().getGg_bind() == 1){
                            setBoundText(googleBindView);
                            googleBound = true;
                        }else{
                            setUnboundText(googleBindView);
                            googleBound = false;
                        }

                        //fb
                        if(twtjBindStatusBean.getData().getFb_bind() == 1){
                            setBoundText(facebookBindView);
                            facebookBound = true;
                        }else{
                            setUnboundText(facebookBindView);
                            facebookBound = false;
                        }

                        //email
                        if(twtjBindStatusBean.getData().getEmail_bind() == 1){
                            setBoundText(mailBindView);
                            mailBound = true;
                        }else{
                            setUnboundText(mailBindView);
                            mailBound = false;
                        }
                        // 手机号绑定
                        if(twtjBindStatusBean.getData().getMobile_bind() == 1){
                            setBoundText(phoneBindView);
                            phoneBound = true;
                        }else{
                            setUnboundText(phoneBindView);
                            phoneBound = false;
                        }

                    }
                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadBindState runs right after super.onCreate; its reply writes to the bind views, which
        // initData must have found before it arrives.
        super.onCreate(savedInstanceState);
        loadBindState();
    }

    @Override
    protected void initData() {
        // Views are looked up by resource name; each name must exist in activity_menu, and onClick
        // matches clicks against the same names.
        customServiceLayout = findViewByName("ll_custom_service");
        switchAccountLayout = findViewByName("ll_switch_account");
        userIdView = findViewByName("tv_user_id");
        privacyView = findViewByName("tv_privace_protocol");
        closeView = findViewByName("iv_close");
        platformBindView = findViewByName("tv_platform_bind");
        googleBindView = findViewByName("tv_google_bind");
        facebookBindView = findViewByName("tv_facebook_bind");
        mailBindView = findViewByName("tv_mail_bind");

        loginTypeIcon = findViewByName("iv_login_type");
        platformBindLayout = findViewByName("ll_platform_bind");
        facebookBindLayout = findViewByName("ll_facebook_bind");
        googleBindLayout = findViewByName("ll_google_bind");
        mailBindLayout = findViewByName("ll_mail_bind");
        closeRelativeLayout = findViewByName("iv_close_rl");
        websiteLayout = findViewByName("website_rl");
        phoneBindView = findViewByName("tv_phone_bind");//绑定手机号

        setTitleOrLogo(true,"");
    }

    /**
     * Needs initGoogleClient first; the result returns to onActivityResult under
     * BaseCommonApi.RC_SIGN_IN.
     */
    private void startGoogleSignIn(){
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, BaseCommonApi.RC_SIGN_IN);
    }

    public void initGoogleClient(Context context){
        // Requests an ID token for the Google client id held in DataStore, plus email;
        // handleGoogleSignInResult sends that ID token to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(DataStore.getInstance().getGoogleClientId())
                .requestEmail()
                .build();
        // 创建 GoogleSignInClient
        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook manager when one exists, then Google results are
        // picked out by request code; other codes, such as 1009 from the support screen, get no
        // further handling here.
        if (callbackManager != null) {

            // 回掉用户的登录结果
            // The login result callback
            callbackManager.onActivityResult(requestCode, resultCode, data);

        }

        if (requestCode == BaseCommonApi.RC_SIGN_IN) {
            handleGoogleSignInResult(data);
        }
    }

    private void handleGoogleSignInResult(Intent data) {
        // getResult throws ApiException when sign-in failed or was cancelled, which skips the bind
        // request and lands in the catch.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // Google 登录成功，获取令牌并处理认证逻辑
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String idToken = account.getIdToken();
            // Same bind request as the Facebook flow, with the Google ID token as id_token and
            // channel_id "1".
            Map<String,String> params = new HashMap<>();
            params.put("token",token);
            params.put("id_token",idToken);
            params.put("name",userName);
            params.put("channel_id","1");
            params.put("login_channel",loginChannel);
            TwtjUrlHttpUtil.post("https://api.sdkhost.example/sdk/bindThirdUser", params, new TwtjCallBackUtil.CallBackStringWarp() {
                @Override
                public void onFailureData(int code, String error_msg) {
                    L.e("请求结果",error_msg);
                    ToastUtil.showNetwork(context);
                }

                @Override
                public void onResponseData(String responseString) {
                    L.e("请求 返回  onGoogleLoginResult   -- >"+responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int resultCode = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        // Code 1 saves the returned token to the "token" preference and closes the
                        // menu; code 6 only shows the message and closes; any other code shows the
                        // message and keeps the menu open, as does a JSONException.
                        if(resultCode == 1) {
                            String token = jsonObject.optJSONObject("data").optString("token");
                            SharedPreferenceUtil.savePreference(context,"token",token);
                            ToastUtil.showInfo(context,msg);
                        }else if(resultCode == 6){
                            ToastUtil.showInfo(context,msg);

                        }else{
                            // 其他结果只提示，不关闭页面
                            ToastUtil.showInfo(context,msg);
                            return;
                        }
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (ApiException e) {
            // Google 登录失败
            Toast.makeText(context, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            // On failure a toast is shown, the error logged and TwtjLoadView.stopLoading called
            // with 3; no bind request is sent.
            Log.w("WuMoveMenuActivity", "Google sign in failed", e);
            TwtjLoadView.stopLoading(3);
        }
    }

}
