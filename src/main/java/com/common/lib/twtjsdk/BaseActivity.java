/*
 * Supplies a fullscreen, title-less FragmentActivity base that applies a stored language and
 * rebuilds itself when that language changes. onCreate sets the window flags, registers the
 * activity with AppManager and a receiver for the "com.example.action" broadcast, applies the
 * saved locale, and then runs the subclass hooks initParams, initViews, initData, initListeners
 * and initEvents in that order. When SwitchLanguageDialog broadcasts "EVENT_REFRESH_LANGUAGE", the
 * receiver reapplies the locale and recreates the activity. onDestroy undoes the receiver and
 * AppManager registrations made in onCreate. Helper methods resolve views, layouts and drawables
 * by resource name through ResourceUtil.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.lib.LanguageSettings;
import com.common.lib.twtjutils.AppManager;
import com.common.lib.twtjutils.AppUtils;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.ResourceUtil;

import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity activity = this;

    /**
     * 监听语言的变化
     */
    BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents whose msg extra equals "EVENT_REFRESH_LANGUAGE" are acted on; recreate
            // rebuilds the activity so every view is inflated again with strings from the newly
            // set locale.
            if ("EVENT_REFRESH_LANGUAGE".equals(intent.getStringExtra("msg"))) {
                applyLanguage();
                BaseActivity.this.recreate();
            }
        }
    };

    /**
     * Called from onCreate after applyLanguage, so any view or string a hook loads already uses
     * the saved locale.
     */
    private void initComponents() {
        initParams();
        initViews();
        initData();
        initListeners();
        initEvents();
    }

    /**
     * 查找控件
     *
     * @param idName 控件的名字
     */
    public <T extends View> T findViewByName(String idName) {
        // The name is turned into an id with ResourceUtil, and the result is cast to whatever type
        // the caller assigns it to, so a wrong target type fails with ClassCastException at the
        // call site.
        int id = ResourceUtil.getId(activity, idName);
        return super.findViewById(id);
    }

    /**
     * 应用设置语言
     */
    public void applyLanguage() {
        String language = LanguageSettings.getLanguage(activity);
        Log.e("BaseActivity", "changeAppLanguage: sta  ---  >  " + language);
        // A null or empty stored value leaves the current configuration unchanged.
        if (language == null || "".equals(language)) {
            return;
        }

        // Any other code, such as "ko", gives the locale of that language.
        Locale locale = new Locale(language);
        // Stored codes map to locales like this: "zh_CN" gives simplified Chinese, "zh_TW" gives
        // traditional Chinese, and "en" or "en_US" gives an English locale. For example, "zh_TW"
        // yields Locale.TRADITIONAL_CHINESE.
        if (language.equals("zh_CN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh_TW")) {
            Log.e("BaseActivity", "changeAppLanguage: 繁体中文");
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals("en") || language.equals("en_US")) {
            locale = new Locale("en", Locale.ENGLISH.getCountry());
        }
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // The Configuration object from getResources is changed in place and pushed back through
        // updateConfiguration, so resources looked up afterwards in this activity use the new
        // locale.
        config.locale = locale;
        resources.updateConfiguration(config, metrics);
    }

    /**
     * 设置头部的标题或logo
     *
     * @param isLogo 是否设置logo
     * @param title  标题的内容
     */
    public void setTitleOrLogo(Boolean isLogo, String title) {
        Drawable drawable;
        TextView tvTitle = (TextView) findViewById(ResourceUtil.getId(this, "tvTitle"));
        // For a logo the title text is left unchanged and the title argument is not used. The 55
        // by 25 dp size is converted to pixels and set as bounds, which setCompoundDrawables needs
        // because it draws with the drawable's existing bounds.
        if (isLogo) {
            drawable = AppUtils.getDrawable(this, ResourceUtil.getDrawableId(this, "login_logo"));
            drawable.setBounds(0, 0, AppUtils.dip2px(this, 55), AppUtils.dip2px(this, 25));
            // Layouts without a view named "tvTitle" are skipped in both branches.
            if (tvTitle != null) {
                tvTitle.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }

    }

    protected abstract void initData();

    public void setContentViewByName(String layoutName) {
        int contentViewId = ResourceUtil.getLayoutId(activity, layoutName);
        super.setContentView(contentViewId);
    }

    protected abstract void initParams();

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initListeners();

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        int mobileScreenOrientation = this.getResources().getConfiguration().orientation;

        if (mobileScreenOrientation != Configuration.ORIENTATION_LANDSCAPE) {

            int phoneOrientation = this.getResources().getConfiguration().orientation;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature comes before super.onCreate and before any content is set, since
        // window features cannot be requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LanguageUtils.initLanguage(activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppManager.getAppManager().addActivity(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action");
        // This registration is undone by unregisterReceiver in onDestroy, as is the AppManager
        // entry added above.
        registerReceiver(languageReceiver, filter);
        applyLanguage();
        initComponents();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(languageReceiver);
        AppManager.getAppManager().removeActivity(this);
    }


}
