/*
 * Shows a gift bag screen built from the gift info in DataStore, driven by two taps on one leave
 * button. The first tap opens the gift URL in another app. When the user comes back, onRestart
 * shows the code image and sets clickStage to 1. The next tap copies the code to the clipboard,
 * shows the tips toast and posts a claim request; success closes the round view and this screen.
 * Runnables on hideHandler may close the screen after the after_hide delay, and onDestroy removes
 * any still pending.
 */
package com.common.lib.twtjsdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.DataStore;
import com.common.lib.LanguageSettings;
import com.common.lib.twtjentity.TwtjSdkBeanGiftInfo;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;
import com.common.lib.twtjwidget.giftbagwidget.TwtjSdkRoundView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TwtjSdkGiftbagActivity extends BaseActivity {
    private Context context = this;
    private String url;
        private int clickStage = 0;  // 点击阶段，0: 打开 url，1: 复制核销码
          /**
           * Read once, when the activity object is created, so DataStore must already hold gift
           * info with non-null data before start is called, or construction throws.
           */
          private String code = DataStore.getInstance().getGiftInfo().getData().getCode();
    /**
     * Set only when a non-empty URL is actually opened, and never reset, so once true the first
     * auto-close runnable does nothing.
     */
    private boolean urlOpened = false; // 用于标记是否点击了 openUrl
    private final Handler hideHandler = new Handler();
    private ImageView closeImage;
    private TextView commentRemarkText;
    private String language;
    private int afterHideSeconds;
    private ImageView giftImage;
    private String codeImage;
      private ImageView leaveButton;// 离开按钮

    public TwtjSdkGiftbagActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    TwtjSdkRoundView.getInstance().closeRoundView(activity);
                    activity.finish();
                }
            }
        };
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TwtjSdkGiftbagActivity.class);
        // The calling activity gets this screen's result back under request code 1009.
        activity.startActivityForResult(intent, 1009);
    }



    @Override
protected void initData() {
         leaveButton = findViewByName("leaveforbtn");
         TextView giftbagtext=findViewByName("giftbag_text");
    commentRemarkText=findViewByName("comment_remarktext");
    closeImage=findViewByName("giftbag_closeimage");
    commentRemarkText.setText(TwtjSdkBeanGiftInfo.getInstance().getComment_remark());
        giftImage = findViewByName("giftbag_image");
      String  img = DataStore.getInstance().getGiftInfo().getData().getBg_img();
    
    codeImage = DataStore.getInstance().getGiftInfo().getData().getCode_img();
    String tips = DataStore.getInstance().getGiftInfo().getData().getTips();
         UrlUtil.setImageBitmap(activity, img, giftImage);
       // Integer.valueOf throws NumberFormatException if after_hide is not an integer string; a
       // value of "5" gives a 5000 ms delay further down.
       afterHideSeconds  = Integer.valueOf(DataStore.getInstance().getGiftInfo().getData().getAfter_hide()) ;
      
    Log.e("GiftbagActivity", "findViewById: after_hide "+afterHideSeconds);
    language = TextUtils.isEmpty(LanguageSettings.getLanguage(DataStore.getInstance().getContext())) ? LanguageUtils.getCurrentLanguage() : LanguageSettings.getLanguage(DataStore.getInstance().getContext());
        L.e("GiftbagActivity", "findViewById: language  --- >" +language);
leaveButton.setOnClickListener(new View.OnClickListener() {
    @Override
           public void onClick(View v) {
         Log.e("GiftbagActivity", "onClick: 点击时间");
        // If the URL is empty nothing happens here and clickStage stays 0, because only onRestart
        // moves it to 1.
        if (clickStage == 0) {
            // 第一步：打开 URL
            url = DataStore.getInstance().getGiftInfo().getData().getUrl();
                        
                        Log.e("GiftbagActivity", "onClick: openurl"+url);
            if (!TextUtils.isEmpty(url)) {
                urlOpened = true; // 标记已打开 URL
                            // Starting another app stops this activity, and returning to it
                            // triggers onRestart, which prepares the copy stage.
                            openUrl(context, url);
                            
                       }
                } else {
            // 第二步：复制核销码
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                   // The value copied is the code field read at construction, not a fresh read
                   // from DataStore.
                   ClipData clip = ClipData.newPlainText("Label", code);
           clipboard.setPrimaryClip(clip);
                    String tips = DataStore.getInstance().getGiftInfo().getData().getTips();
                    Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                    claimCommentGift();
                        }
            }
            });
            
     closeImage.setOnClickListener(new View.OnClickListener() {
         @Override
                 public void onClick(View v) {
             url = DataStore.getInstance().getGiftInfo().getData().getUrl();
            
                    // With force equal to "1" the close button opens a browser chooser and leaves
                    // this screen open; any other value just finishes it.
                    if ("1".equals(DataStore.getInstance().getGiftInfo().getData().getForce())) {
                  openBrowserChooser(context, url);
                } else {
                  finish();
                }
            }
        });
        
    // Auto-closes after afterHideSeconds unless the URL was opened first. A delay of 0 runs it on
    // the next message loop pass.
    hideHandler.postDelayed(new Runnable() {
        @Override
         public void run() {

                 if (!urlOpened) {
                   // 如果没有点击 openUrl，关闭页面
                   TwtjSdkRoundView.getInstance().closeRoundView(activity);
                   
                        finish();
                     }
             }
    }, afterHideSeconds * 1000);
    }
    
    
    
    
   
    /**
     * The mContext parameter is not used; the view intent is started from the activity field.
     */
    public void openUrl(Context mContext, String url){
  
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        
                activity.startActivity(intent);
    }

    public void openBrowserChooser(Context context, String url) {
        // 构建Intent并设置动作和数据
                Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
        
                // 检查是否有应用可以处理该Intent
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                // The chooser is shown only when some app can handle the view intent; otherwise
                // the tap does nothing.
                Intent chooser = Intent.createChooser(intent, "请选择浏览器");
                context.startActivity(chooser);
        }
    }

    public void claimCommentGift(){
        
        // Token saved in shared preferences under "token", with an empty string when none is
        // stored.
        String token = (String) SharedPreferenceUtil.getPreference(activity,"token","");
       
        Map<String, String> params = UrlUtil.getUrlDataParams();
        params.put("token",token);
         params.put("code",code);
         // Sends the common URL parameters plus the token and the gift code.
         TwtjUrlHttpUtil.post("https://api.sdkhost.example/sdk/getCommentGiftAct", params,new TwtjCallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int e, String data) {
            L.e("请求结果",data);
                ToastUtil.showNetwork(activity);
            }
            
                    @Override
            public void onResponseData(String data){
               L.e("请求结果getCommentGiftAct response--  >  ",data);
                            try {
                                JSONObject rootObject = new JSONObject(data);
                                // This local code shadows the gift code field. Only a value of 1
                                // closes the round view and the screen; other values leave
                                // everything as it is.
                                int code = rootObject.optInt("code");
                                if (code == 1) {
                                    TwtjSdkRoundView.getInstance().closeRoundView(context);
                            finish();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showNetwork(activity);
                            }
                         
                    }
        });
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        setContentViewByName("activity_giftbag");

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending auto-close runnables so none of them calls finish or closes the round view
        // after the activity is destroyed.
        hideHandler.removeCallbacksAndMessages(null);
        L.i("GiftbagActivity", "onDestroy called.");
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.i("GiftbagActivity", "onPause called.");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("GiftbagActivity", "onRestart called.");
  
        // leaveButton is non-null once initData has run. Any return from the stopped state, not
        // only a return from the opened URL, switches to the code image and stage 1.
        if (leaveButton!= null) {
    
            UrlUtil.setImageBitmap(activity, codeImage, giftImage);

            clickStage = 1;

      
            // Unlike the first timer, this one closes without checking urlOpened. Each restart
            // posts one more runnable.
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
  
                    TwtjSdkRoundView.getInstance().closeRoundView(activity);
                    finish();
                }
            }, afterHideSeconds*1000);  // afterHideSeconds 秒后自动关闭
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.i("GiftbagActivity", "onResume called.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.i("GiftbagActivity", "onStart called.");
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i("GiftbagActivity", "onStop called.");
    }
}
