/*
 * Presents a title-less dialog listing four language choices and, on a tap, stores the chosen code
 * and broadcasts a refresh request. onCreate inflates "dialog_swicthlanguage" by name, and only
 * after that does initLanguageList find the list view, fill languageNames and attach a
 * LanguageAdapter with a click listener. The listener saves the code through LanguageSettings and
 * then sends an intent with action "com.example.action" and msg extra "EVENT_REFRESH_LANGUAGE".
 * BaseActivity's receiver matches that extra, reapplies the language and recreates itself, and the
 * dialog then closes.
 */
package com.common.lib.twtjpopupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.lib.LanguageSettings;
import com.common.lib.R;
import com.common.lib.adapter.LanguageAdapter;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换语言界面
 *
 */
public class SwitchLanguageDialog extends Dialog {

    private List<String> languageNames = new ArrayList<>();
    /**
     * Indexes 0 to 2 line up with the first three labels built in initLanguageList, so the label
     * order and this array must change together.
     */
    final String[] localeCodes = {"zh_CN", "en_US", "zh_TW", "ko"};
    private ListView listView ;
    public LanguageAdapter adapter ;
    private Activity activity ;
    public SwitchLanguageDialog(Activity activity){
        super(activity);
        this.activity =activity ;
    }
    
    /**
     * 语言列表
     */
    private void initLanguageList() {
        String []languages = new String[4] ;
        languages[0] = activity.getString(R.string.simplified_Chinese) ;
        languages[1] = activity.getString(R.string.English) ;
        languages[2] = activity.getString(R.string.Chinese_Traditional) ;
        languages[3] = activity.getString(R.string.follow_system) ;
        listView = findViewById(ResourceUtil.getId(activity,"switch_language_listview"));
        for (int i =0 ;i < languages.length ; i ++) {
            languageNames.add(languages[i]) ;
        }
        adapter = new LanguageAdapter(languageNames, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String languageCode ;
                // Row 3 is the follow-system entry: instead of a fixed code it passes whatever
                // LanguageUtils.getCurrentLanguage returns. For example, a tap on row 1 saves
                // "en_US", while a tap on row 3 leaves the choice to that helper.
                if (position == 3) {
                    languageCode = LanguageUtils.getCurrentLanguage() ;
                } else {
                    languageCode = localeCodes[position] ;
                }
                LanguageSettings.setLanguage(activity, languageCode);
                Intent intent = new Intent("com.example.action");
                intent.putExtra("msg", "EVENT_REFRESH_LANGUAGE");
                activity.sendBroadcast(intent);
                dismiss() ;

            }
        });
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature must run before setContentView below, since a window rejects feature
        // requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(ResourceUtil.getLayoutId(activity,"dialog_swicthlanguage"), null);
        setContentView(layout);
        initLanguageList();
    }
}
