/*
 * Full-screen Activity that shows one web page. Builder packs the URL and display options into
 * Intent extras. onCreate inflates the layout by resource name, binds the views, applies the title
 * extras, configures the WebView and loads the URL. ActivityChromeClient handles progress, titles,
 * permission prompts and image uploads, and onActivityResult forwards picker results to it. Page
 * JavaScript can close the screen through the "android" bridge, and both back paths walk the web
 * history before finishing.
 */
package com.common.lib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.common.lib.twtjutils.AndroidBug5497Workaround;
import com.common.lib.twtjutils.AppUtils;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjwidget.TwtjTopBarView;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends Activity {
    /**
     * Created in initView and used by setCustomClient and onActivityResult, so initView must run
     * before either.
     */
    private ActivityChromeClient chromeClient;
    /**
     * Must match the check in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 103;
    private TwtjTopBarView topbar;
    WebView mWebView;
    ProgressBar mProgressBar;
    TextView tcTopBarTitle;
    TextView tvRightTitle;
    private String mReloadUrl;
    private BaseCommonApi mBaseCommonApi;

    private String getUrl() {
        return getIntent().getStringExtra("extra_url");
    }

    private String getUrlTitle() {
        return getIntent().getStringExtra("extra_title");
    }

    private Boolean getIsFinish() {
        // Defaults to true when the extra is absent, matching Builder's finishOnBack default.
        return getIntent().getBooleanExtra("is_finish", true);
    }

    private String url = "http://test-www.sdk.example/notice?token=TOKEN_PLACEHOLDER&language=en_US";

    private void getPermission() {
        // Runtime permissions exist only from API 23. Both permissions are requested together when
        // either one is missing, and the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    private void initView() {
        // Views are found by resource name at runtime, so the layout must define each of these
        // names.
        topbar = findViewById(ResourceUtil.getId(this, "topbar"));
        mProgressBar = findViewById(ResourceUtil.getId(this, "progress_bar"));
        mWebView = findViewById(ResourceUtil.getId(this, "web_view"));
        tcTopBarTitle = findViewById(ResourceUtil.getId(this, "tcTopBarTitle"));
        tvRightTitle = findViewById(ResourceUtil.getId(this, "tvRightTitle"));
        TextView tvTitle = findViewById(ResourceUtil.getId(this, "tvTitle"));

        Drawable mDrawable = AppUtils.getDrawable(this, ResourceUtil.getDrawableId(this, "login_logo"));
        // setCompoundDrawables draws nothing unless bounds are set; here the logo is sized 55×25
        // dp, converted to pixels.
        mDrawable.setBounds(0, 0, AppUtils.dip2px(this, 55), AppUtils.dip2px(this, 25));
        if (tvTitle != null) {
            tvTitle.setCompoundDrawables(mDrawable, null, null, null);
        }
        // Steps back through web history first, and closes the screen only when there is none.
        topbar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go back on previous page
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

        });
        // Page titles later overwrite any title that initData sets from the extras, because
        // onReceivedTitle writes into the same view.
        chromeClient = new ActivityChromeClient(this, mProgressBar, tcTopBarTitle);
    }

    private void setCustomClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.e("WEBURL--->", url);
                if (url.contains("termsofuse")) {
                }
                // The top bar is hidden after every finished page load.
                topbar.setVisibility(View.GONE);
                // Camera and storage permissions are requested only when the finished URL contains
                // this support-page address.
                if (url.contains("https://m.sdk.example/support/func/?do=ask&platform=sdk")) {
                    getPermission();
                }
                mReloadUrl = url;

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The user decides: "continue" proceeds with the load and "cancel" cancels it.
                AlertDialog.Builder keystoreDialog = new AlertDialog.Builder(WebViewActivity.this);
                keystoreDialog.setMessage("SSL Certificate error");
                DialogInterface.OnClickListener validateHttpsListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                };
                keystoreDialog.setPositiveButton("continue", validateHttpsListener);

                DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                };
                keystoreDialog.setNegativeButton("cancel", cancleListener);
                keystoreDialog.create().show();

            }
        });

        // Attached after the WebViewClient; chromeClient must already exist from initView.
        mWebView.setWebChromeClient(chromeClient);


    }


    protected void initData() {
        // The title extra is applied only when it is non-empty; the right-hand label stays hidden
        // unless rightText is non-empty.
        if (!TextUtils.isEmpty(getUrlTitle())) {
            tcTopBarTitle.setText(getUrlTitle());
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("rightText"))) {
            tvRightTitle.setVisibility(View.VISIBLE);
            tvRightTitle.setText(getIntent().getStringExtra("rightText"));
        }
        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    protected void initViewsAndEvents(Bundle savedInstanceState) {

        // JavaScript must be enabled for pages to call the "android" bridge methods.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load bypasses the cache and goes to the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setCustomClient();
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page cannot load HTTP subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Exposes this Activity's @JavascriptInterface methods to page script as window.android;
        // for example, android.sdkBack('x') closes the screen.
        mWebView.addJavascriptInterface(this, "android");

        // Replaces the default user agent with a fixed string for every request.
        mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko)Chrome/70.0.3538.77 Mobile Safari/537.36");
        // The URL comes from the "extra_url" extra that Builder.start checks for emptiness.
        mWebView.loadUrl(getUrl());

    }

    @JavascriptInterface
    public void sdkBack(String msg) {
        L.e("sdkBack--->", "sdkBack");
        finish();
    }

    @JavascriptInterface
    public void sdkChangePsd(String msg) {
        L.e("sdkChangePsd--->", msg);

        // Notifies the account-change listener only if one is registered, then asks the user to
        // log in again and closes.
        if (DataStore.getInstance().getmFloatAccountChangeListner() != null) {
            DataStore.getInstance().getmFloatAccountChangeListner().onsuccess();
        }
        Toast.makeText(WebViewActivity.this, R.string.please_relogin, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void sendBroadCast(String action, String msg) {
        // The action string serves as both the broadcast action and the extra key carrying msg.
        Intent intent = new Intent(action);
        intent.putExtra(action, msg);
        sendBroadcast(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Upload callbacks are answered here; without this forwarding, the WebView's file request
        // would stay pending.
        chromeClient.handleActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onBack() {

        if (mWebView.canGoBack()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();// 返回前一个页面
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name, like the view ids in initView.
        setContentView(ResourceUtil.getLayoutId(this, "activity_web_view"));
        AndroidBug5497Workaround.assistActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The order matters: initView creates the views and chromeClient, initData writes into
        // those views, and initViewsAndEvents attaches chromeClient and loads the page.
        initView();
        initData();
        initViewsAndEvents(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is null if setContentView or initView failed before binding it.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    /**
     * Only the context and URL have setters, so title and rightText stay null and the flags keep
     * their defaults. start throws if the context is null or the URL is empty.
     */
    public static class Builder {
        private String url;
        private String title;
        private String rightText;
        private Context context;
        private boolean finishOnBack = true;
        private boolean switchAccount = false;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public void start() {
            if (context == null || TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("context and url do not be null");
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_title", title);
            intent.putExtra("rightText", rightText);
            intent.putExtra("is_finish", finishOnBack);
            intent.putExtra("is_switch_account", switchAccount);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through web history while there is any; otherwise the default handling runs.
        // The cache mode is set to no-cache again before each step back.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Denied permissions are collected and one toast is shown if at least one was refused,
        // whatever the count.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE && results.length > 0) {
            List<String> denyList = new ArrayList<>();
            for (int index = 0; index < results.length; index++) {
                int result = results[index];
                String permission = permissions[index];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    denyList.add(permission);
                }
            }
            if (!denyList.isEmpty()) {
                Toast.makeText(this, R.string.please_open_limits, Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, results);
    }

}
