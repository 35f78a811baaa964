/*
 * Shows each language name as one line of text in the platform's simple list row layout.
 */
package com.common.lib.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 语言列表
 */
public class LanguageAdapter extends ArrayAdapter<String> {

    public LanguageAdapter(List<String> languageNames, Activity activity) {
        super(activity, android.R.layout.simple_list_item_1, languageNames);
    }
}
