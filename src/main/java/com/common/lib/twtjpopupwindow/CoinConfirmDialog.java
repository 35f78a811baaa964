/*
 * Shows a confirmation popup for a coin purchase, with images and a customer-service link taken
 * from the popup data held in DataStore. onCreate inflates the layout. initViews then binds the
 * views, loads each image through UrlUtil and sends taps to onClick. A tap on the left icon calls
 * confirmPay, which sends a GET request with the current order, product, user and saved token; the
 * dialog closes only when the response's code is 1. The right icon opens the service link, and the
 * close icon dismisses the dialog.
 */
package com.common.lib.twtjpopupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.common.lib.DataStore;
import com.common.lib.twtjnet.TwtjCallBackUtil;
import com.common.lib.twtjnet.TwtjUrlHttpUtil;
import com.common.lib.twtjutils.ActivityUtils;
import com.common.lib.twtjutils.L;
import com.common.lib.twtjutils.ResourceUtil;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjutils.ToastUtil;
import com.common.lib.twtjutils.UrlUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币点券补单确认弹框
 */
public class CoinConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept as given to the constructor and cast to Activity for image loading and browser opening,
     * so any other kind of Context fails with ClassCastException once those run.
     */
    private Context context;

    private ImageView iconImage;
    private ImageView closeIconImage;
    private ImageView lIconImage;
    private ImageView rIconImage;
    private ImageView bgImage;

    public CoinConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs the content view already set, because findViewById searches it; each getData() call
     * reads the popup bean again from the DataStore singleton, so that data must be filled in
     * before the dialog is shown.
     */
    private void initViews() {
        bgImage = findViewById(ResourceUtil.getId(context, "flattaffirm_bg"));
        iconImage = findViewById(ResourceUtil.getId(context, "icon_img"));
        closeIconImage = findViewById(ResourceUtil.getId(context, "close_icon_image"));
        rIconImage = findViewById(ResourceUtil.getId(context, "r_icon_image"));
        lIconImage = findViewById(ResourceUtil.getId(context, "l_icon_image"));

        UrlUtil.setImageBitmap((Activity) context, DataStore.getInstance().getCoinFirmPopBean().getData().getBg_img(), bgImage);
        UrlUtil.setImageBitmap((Activity) context, DataStore.getInstance().getCoinFirmPopBean().getData().getIcon(), iconImage);
        UrlUtil.setImageBitmap((Activity) context, DataStore.getInstance().getCoinFirmPopBean().getData().getClose_icon(), closeIconImage);
        UrlUtil.setImageBitmap((Activity) context, DataStore.getInstance().getCoinFirmPopBean().getData().getR_icon(), rIconImage);
        UrlUtil.setImageBitmap((Activity) context, DataStore.getInstance().getCoinFirmPopBean().getData().getL_icon(), lIconImage);

        // iconImage and bgImage also get this listener, but onClick takes no action for them, so
        // their taps are consumed without effect.
        iconImage.setOnClickListener(this);
        rIconImage.setOnClickListener(this);
        lIconImage.setOnClickListener(this);

        bgImage.setOnClickListener(this);
        closeIconImage.setOnClickListener(this);
    }



    /**
     * 补单
     */
    public void confirmPay(){
        // token falls back to "" when none is stored, and that empty value is still sent as a
        // parameter.
        String token = (String) SharedPreferenceUtil.getPreference(context, "token", "");
        // Starts from the shared parameter map from UrlUtil and adds the order fields to it; put
        // replaces any value already stored under the same key.
        Map<String, String> params = UrlUtil.getUrlDataParams();
        params.put("ver2", DataStore.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", DataStore.getInstance().getOrderId());
        params.put("order_token", DataStore.getInstance().getDeveloperPayload());
        params.put("product_id", DataStore.getInstance().getProduct_id());
        params.put("user_id", DataStore.getInstance().getUserInfo().getId());
        params.put("token",token );
        TwtjUrlHttpUtil.get("https://api.platform.example/PlatformCoin/coinConfirmPay", params, new TwtjCallBackUtil.CallBackStringWarp() {

            @Override
            public void onResponseData(String response) {
                L.e("FlattaffirmDialogsdkPay coinConfirmPay--  >  ", response);
                try {
                    JSONObject root = new JSONObject(response);

                    // optInt gives 0 when "code" is missing or not a number, so such responses,
                    // like any code other than 1, leave the dialog open for another try.
                    int code = root.optInt("code");

                    if (code == 1) {
                        dismiss();
                    }

                } catch (JSONException e) {
                    // A malformed body is only printed; the user sees nothing and the dialog stays
                    // open.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailureData(int state, String msg) {
                // A network or server failure logs the message and shows the network toast, and
                // the dialog stays open.
                L.e("请求结果", msg);
                ToastUtil.showNetwork(context);
            }
        });


    }


    @Override
    public void onClick(View v) {

        // Each id is looked up again by the same name initViews used to bind the view, then
        // compared with the tapped view's id.
        if (v.getId() == ResourceUtil.getId(context, "l_icon_image")) {
            confirmPay();
        } else if (v.getId() == ResourceUtil.getId(context, "r_icon_image")) {
            ActivityUtils.openBrowser((Activity) context, DataStore.getInstance().getCoinFirmPopBean().getData().getKefu_url());
        } else if (v.getId() == ResourceUtil.getId(context, "close_icon_image")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getId(context, "flattaffirm_bg")) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView or Android rejects it at runtime; the
        // transparent background leaves the layout's own images to define the visible shape.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "dialog_flattaffirm"), null));
        // The views exist only after setContentView, so initViews has to come last.
        initViews();
    }
}
