/*
 * Loads the intent's url extra into a JavaScript-enabled WebView and closes the screen when the
 * top-right control is tapped.
 */
package com.common.lib.twtjsdk.servicesystem;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.lib.twtjutils.KR;
import com.common.lib.twtjutils.ResourceUtil;

/**
 * 客服工单：网页显示 intent 中的 "url"
 */
public class TwtjServiceWorkorderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, KR.layout.activity_service_workorder));
        WebView webView = findViewById(ResourceUtil.getId(this, KR.id.workorder_webview));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(ResourceUtil.getId(this, KR.id.workorder_righttop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
