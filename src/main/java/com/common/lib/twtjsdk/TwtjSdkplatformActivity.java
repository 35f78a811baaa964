/*
 * Activity whose BaseActivity hooks and click handler are all empty, so it sets no layout of its
 * own and reacts to no input.
 */
package com.common.lib.twtjsdk;

import android.view.View;

public class TwtjSdkplatformActivity extends BaseActivity {
 
   
    @Override
    protected void initData() {

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
  
    }
 }
