/*
 * Shows the notice page in a WebView and closes when the user taps either close control or when
 * the page calls sdkBack through the "android" JavaScript interface. initData builds the page
 * address from the configured notice URL plus the saved token, a language code, the package name
 * as app id and the current time, then loads it. The WebView keeps every link inside itself. After
 * each page finishes loading, it hands the page's HTML to the JsBridge object registered as
 * "local_obj".
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.LanguageSettings;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;

public class TwtjAnnouncementActivity extends BaseActivity {
    private ImageView closeImage;
    private Context context = this;
    private WebView webView;
    private RelativeLayout cloneLayout;
    /**
     * initData overwrites this before loadWebPage runs, and loadWebPage loads its own url
     * parameter.
     */
    private String url = "http://test-www.gamesdk.example/notice?token=YOUR_TOKEN&language=en_US";

    /**
     * Opens the notice screen from the given activity with request code 1005.
     */
    public static void start(Activity activity){
        Intent intent=new Intent(activity, TwtjAnnouncementActivity.class);
        activity.startActivityForResult(intent,1005);
    }

    /**
     * Turns on JavaScript, which the registered interfaces rely on, plus DOM storage. It also fits
     * the page to the screen width and allows zoom without showing zoom buttons.
     */
    private void loadWebPage(WebView webView,String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        int sdk = Build.VERSION.SDK_INT;
        webView.addJavascriptInterface(new JsBridge(), "local_obj");
        // Registers this activity itself as "android", which exposes its @JavascriptInterface
        // method sdkBack to page scripts.
        webView.addJavascriptInterface(this, "android");

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // After each load, a javascript: URL passes the document's inner HTML, wrapped in
                // head tags, to local_obj.showSource.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Every navigation is loaded in this same WebView and true is returned, so links
                // never open in an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    final class JsBridge {
        @JavascriptInterface
        public void showSource(String html) {

        }
    }

    private long loadTime;
    private String token;
    private String language;
    private String appId;

    @Override
    protected void initData() {
        closeImage = findViewByName("announcemt_clone");
        TextView title = findViewByName("announcemt_text");
        webView = findViewByName("announcemt_webview");
        cloneLayout = findViewByName("announcemt_clone_rl");

        // The token is an empty string when none is saved, and is then sent empty in the query.
        token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        loadTime = System.currentTimeMillis();
        appId = DataStore.getInstance().getContext().getPackageName();

        // With no language set in LanguageSettings, the device language from LanguageUtils is
        // used; otherwise the stored value is used, with "en" widened to "en_US".
        if (TextUtils.isEmpty(LanguageSettings.getLanguage(DataStore.getInstance().getContext()))){
            language = LanguageUtils.getCurrentLanguage();
        }else {
            language = LanguageSettings.getLanguage(DataStore.getInstance().getContext());
            if (language.equals("en")){
                language = "en_US";
            }
            L.e("SdkAnnouncementActivity", "post:language " + language);
        }

        // The values are joined without URL encoding. For example, notice URL U, token t, language
        // en_US, package p and time 123 give U?token=t&language=en_US&app_id=p&time=123.
        url = DataStore.getInstance().getUrlData().getSdk_notice()+ "?" +
                "token=" + token + "&" +
                "language=" + language +"&" +
                "app_id=" + appId + "&" +
                "time=" + loadTime;
        // the full URL carries the user token, so only the notice address is logged
        L.e("SdkAnnouncementActivity", "findViewById: 公告 URL ----  >    " + DataStore.getInstance().getUrlData().getSdk_notice());

        loadWebPage(webView, url);
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_announcemt");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {
        // Relies on initData having already assigned both views.
        closeImage.setOnClickListener(this);
        cloneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "announcemt_clone") ||
                v.getId() == ResourceUtil.getId(context,"announcemt_clone_rl") ){
            finish();
        }
    }

    /**
     * Called from page JavaScript as android.sdkBack; the info argument is ignored and the screen
     * closes.
     */
    @JavascriptInterface
    public void sdkBack(String info) {
        L.e("sdkBack--->", "sdkBack");
        finish();
    }
}
