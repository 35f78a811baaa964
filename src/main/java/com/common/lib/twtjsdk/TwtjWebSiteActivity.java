/*
 * Builds a web address from the "url" extra by appending language, token, user name and redirect
 * URI query parameters, then hands it to a browser chooser. The activity finishes once the chooser
 * is started. The WebView in the layout only has JavaScript switched off; the page itself opens in
 * an external app.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.lib.DataStore;
import com.common.lib.LanguageSettings;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.UrlUtil;

public class TwtjWebSiteActivity extends Activity {
    private Context context = this;

    private String token;

    private String userName;
    private String fullUrl = null;

    WebView webView;
    private String language;
    private String redirectUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(ResourceUtil.getLayoutId(context, "activity_website"), null);

        setContentView(view);
        // A language saved in LanguageSettings wins over the device language. Only a saved "en" is
        // rewritten to "en_US".
        if (TextUtils.isEmpty(LanguageSettings.getLanguage(DataStore.getInstance().getContext()))) {
            language = LanguageUtils.getCurrentLanguage();

        } else {
            language = LanguageSettings.getLanguage(DataStore.getInstance().getContext());
            if (language.equals("en")) {
                language = "en_US";
            }

        }
        // Stored token, or an empty string, sent as is without URL encoding.
        token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        userName = DataStore.getInstance().getUserInfo().getName();

        redirectUri = DataStore.getInstance().getUrlData().getWebsite();

        loadUrl();

    }

    private void loadUrl() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            // Picks the separator from whether a query already exists, for example page?a=1
            // becomes page?a=1&language=... while page becomes page?language=... The name and
            // redirect URI are URL-encoded; language and token are not.
            if (getIntent().getStringExtra("url").contains("?")) {
                fullUrl = getIntent().getStringExtra("url") + "&language=" + language + "&token=" + token + "&name=" + UrlUtil.toUrlEncode(userName) + "&redirect_uri=" + UrlUtil.toUrlEncode(redirectUri);
            } else {
                fullUrl = getIntent().getStringExtra("url") + "?language=" + language + "&token=" + token + "&name=" + UrlUtil.toUrlEncode(userName) + "&redirect_uri=" + UrlUtil.toUrlEncode(redirectUri);
            }
        }

        webView = findViewById(ResourceUtil.getId(context, "website_view"));

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(false);

        openBrowser(context, fullUrl);

    }

    public void openBrowser(Context context, String url) {
        // 构建Intent并设置动作和数据
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // 检查是否有应用可以处理该Intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // finish runs only when some app can handle the intent; otherwise this activity stays
            // open on its layout.
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            finish();

        }

    }


}
