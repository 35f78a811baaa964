/*
 * Process-wide singleton that holds the SDK's shared state: device and game parameters, the
 * logged-in user, activation URL data, order and payment details, third-party keys, listeners and
 * the cached Facebook logger. Callbacks such as ActiveCallback and GiftBagCallback write into it
 * and read it back through getInstance(). Every setter except setPayListener, setAppLoginListener
 * and setFirstPay returns this, so calls can be chained. clearData resets only part of the state
 * for a new session.
 */
package com.common.lib;

import android.content.Context;

import com.common.lib.twtjentity.ActiveUrlInfo;
import com.common.lib.twtjentity.CosumerData;
import com.common.lib.twtjentity.TwtjAndroidCommentBean;
import com.common.lib.twtjentity.TwtjBindMobileBean;
import com.common.lib.twtjentity.TwtjCoinFirmPopBean;
import com.common.lib.twtjentity.TwtjCoininfoBean;
import com.common.lib.twtjentity.TwtjDeviceInfo;
import com.common.lib.twtjentity.TwtjGameParams;
import com.common.lib.twtjentity.TwtjGiftInfo;
import com.common.lib.twtjentity.TwtjGuideBean;
import com.common.lib.twtjentity.TwtjProductData;
import com.common.lib.twtjentity.UserInfo;
import com.common.lib.twtjlistener.AppLoginListener;
import com.common.lib.twtjlistener.FloatAccountChangeListner;
import com.common.lib.twtjlistener.PayListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.auth.FirebaseAuth;

public class DataStore {

    /**
     * Holder idiom: instance is built when DataStoreHolder is first loaded, which happens on the
     * first getInstance() call. Class initialization runs once, so every caller gets the same
     * object.
     */
    private static class DataStoreHolder {
        private static final DataStore instance = new DataStore();
    }

    /**
     * No constructor is declared, so the default public one exists. An object made with new
     * DataStore() is separate and shares nothing with this instance.
     */
    public static DataStore getInstance() {
        return DataStoreHolder.instance;
    }

    /**
     * deviceInfo, gameParams, userInfo and productData are all set to null by clearData.
     */
    private TwtjDeviceInfo deviceInfo;
    private TwtjGameParams gameParams;
    /**
     * Starts as false and is set back to false by clearData.
     */
    private boolean isLogin;

    private UserInfo.DataBean userInfo;
    /**
     * Starts as an empty bean, so getUrlData is non-null before the first activation reply.
     * clearData sets it to null, and it stays null until setUrlData runs again.
     */
    private ActiveUrlInfo.DataBean UrlData = new ActiveUrlInfo.DataBean();

    /**
     * Held until clearData sets it to null; after that, getContext returns null until setContext
     * is called.
     */
    private Context context;
    private FirebaseAuth mAuth;
    private String googleClientId;

    private TwtjProductData productData;

    private String afDevKey;

    /**
     * The activation callbacks create a logger only when this is null. After clearData, the next
     * activation reply therefore builds a new one.
     */
    private AppEventsLogger logger;
    private String orderId;
    private String product_id;
    private String oneStorePublicKey;
    private String developerPayload;
    private CosumerData cosumerData;
    /**
     * clearData resets this to an empty string, not null, and does the same for afDevKey,
     * googleClientId and gdid. Most other cleared fields read as null.
     */
    private String baseUrl;

    private String product_price;
    private String naverClientName;
    private String naverClientId;
    private String naverClientSecret;
    /**
     * An int that defaults to 0; clearData leaves it unchanged.
     */
    private int firstPay;
    private String platformId;
    private String gdid;

    private String aggregatepayId;

    private String sandBoxMode;

    private TwtjAndroidCommentBean androidCommentBean;

    private String weChatWapPay;

    /**
     * Set to null by clearData, so callers of getmFloatAccountChangeListner must handle null after
     * a reset.
     */
    private FloatAccountChangeListner mFloatAccountChangeListner;

    //礼包相关
    private TwtjGiftInfo giftInfo;

    //设置支付监听
    private PayListener payListener;
    /**
     * clearData does not reset this field or appLoginListener, so both listeners outlive a reset.
     */
    public void setPayListener(PayListener payListener){
        this.payListener=payListener;
    }

    public PayListener getPayListener(){
        return payListener;
    }

    /**
     * This bean, coininfoBean, bindMobileBean, guideBean and androidCommentBean are all left
     * untouched by clearData.
     */
    private TwtjCoinFirmPopBean coinFirmPopBean;
    private TwtjCoininfoBean coininfoBean;

    private TwtjBindMobileBean bindMobileBean;

    private TwtjGuideBean guideBean;

    public TwtjGuideBean getGuideBean() {
        return guideBean;
    }

    public DataStore setGuideBean(TwtjGuideBean guideBean) {
        this.guideBean = guideBean;
        return this;
    }


    //android 评论信息
    public TwtjAndroidCommentBean getAndroidCommentBean() {
        return androidCommentBean;
    }

    public DataStore setAndroidCommentBean(TwtjAndroidCommentBean androidCommentBean) {
        this.androidCommentBean = androidCommentBean;
        return this;
    }

    public TwtjCoinFirmPopBean getCoinFirmPopBean() {
        return coinFirmPopBean;
    }

    public DataStore setCoinFirmPopBean(TwtjCoinFirmPopBean coinFirmPopBean) {
        this.coinFirmPopBean = coinFirmPopBean;
        return this;
    }

    //一个帮助的appid 一个appkey
    private String aiHelpAppId,aiHelpAppkey,aiHelpDomain;

    private AppLoginListener appLoginListener;

    //用户登录监听回调
    public void setAppLoginListener(AppLoginListener appLoginListener) {
        this.appLoginListener = appLoginListener;
    }

    public AppLoginListener getAppLoginListener(){
        return appLoginListener;
    }

    public String getAiHelpAppId() {
        return aiHelpAppId;
    }

    public DataStore setAiHelpAppId(String aiHelpAppId) {
        this.aiHelpAppId = aiHelpAppId;
        return this;
    }

    public String getAiHelpAppkey() {
        return aiHelpAppkey;
    }

    public DataStore setAiHelpAppkey(String aiHelpAppkey) {
        this.aiHelpAppkey = aiHelpAppkey;
        return this;
    }

    public String getAiHelpDomain() {
        return aiHelpDomain;
    }

    public DataStore setAiHelpDomain(String aiHelpDomain) {
        this.aiHelpDomain = aiHelpDomain;
        return this;
    }

    public TwtjDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DataStore setDeviceInfo(TwtjDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public TwtjGameParams getGameParams() {
        return gameParams;
    }

    public DataStore setGameParams(TwtjGameParams gameParams) {
        this.gameParams = gameParams;
        return this;
    }

    public UserInfo.DataBean getUserInfo() {
        return userInfo;
    }

    public DataStore setUserInfo(UserInfo.DataBean userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public DataStore setAfDevKey(String afDevKey) {
        this.afDevKey = afDevKey;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public DataStore setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Pairs with getmAuth despite the different names; clearData sets the stored FirebaseAuth to
     * null.
     */
    public DataStore setAuth(FirebaseAuth mAuth) {
        this.mAuth = mAuth;
        return this;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public DataStore setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
        return this;
    }

    public TwtjProductData getProductData() {
        return productData;
    }

    public DataStore setProductData(TwtjProductData productData) {
        this.productData = productData;
        return this;
    }

    public AppEventsLogger getFbLogger() {
        return logger;
    }

    /**
     * Overwrites any cached logger. The activation callbacks call this only after getFbLogger
     * returns null.
     */
    public DataStore setFbLogger(AppEventsLogger logger) {
        this.logger = logger;
        return this;
    }

    public ActiveUrlInfo.DataBean getUrlData() {
        return UrlData;
    }

    /**
     * Accepts null, which makes getUrlData return null. Both activation callbacks pass the parsed
     * reply's data here before reading getVersion_update from it.
     */
    public DataStore setUrlData(ActiveUrlInfo.DataBean bean) {
        UrlData = bean;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public DataStore setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Sets most listed references to null, sets isLogin to false, and turns afDevKey,
     * googleClientId, baseUrl and gdid into empty strings. Fields not listed keep their values:
     * payListener, appLoginListener, orderId, product_id, product_price, developerPayload,
     * oneStorePublicKey, the naver and aiHelp values, firstPay, showLog and the guide, comment,
     * coin and bind-mobile beans. UrlData ends as null, not the empty bean it started as.
     */
    public void clearData() {
        isLogin = false;
        deviceInfo = null;
        gameParams = null;
        UrlData = null;
        context = null;
        userInfo = null;
        productData = null;
        mAuth = null;
        mFloatAccountChangeListner = null;
        afDevKey = "";
        googleClientId = "";
        logger = null;
        cosumerData = null;
        baseUrl = "";
        platformId = null;
        aggregatepayId = null;
        sandBoxMode = null;
        weChatWapPay = null;
        giftInfo = null;
        gdid = "";
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Returns this, so it chains with other setters such as setUserInfo.
     */
    public DataStore setLogin(boolean login) {
        isLogin = login;
        return this;
    }

    public FirebaseAuth getmAuth() {
        return mAuth;
    }

    public String getProduct_id() {
        return product_id;
    }

    public DataStore setProduct_id(String product_id) {
        this.product_id = product_id;
        return this;
    }

    /**
     * Starts as true and is not touched by clearData; only setShowLog changes it.
     */
    private boolean showLog = true;

    public boolean getShowLog() {
        return showLog;
    }

    public DataStore setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public String getOneStorePublicKey() {
        return oneStorePublicKey;
    }

    public DataStore setOneStorePublicKey(String oneStorePublicKey) {
        this.oneStorePublicKey = oneStorePublicKey;
        return this;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public DataStore setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
        return this;
    }

    public CosumerData getCosumerData() {
        return cosumerData;
    }

    public DataStore setCosumerData(CosumerData cosumerData) {
        this.cosumerData = cosumerData;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public DataStore setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getProduct_price() {
        return product_price;
    }

    public DataStore setProduct_price(String product_price) {
        this.product_price = product_price;
        return this;
    }

    public String getNaverClientName() {
        return naverClientName;
    }

    public DataStore setNaverClientName(String naverClientName) {
        this.naverClientName = naverClientName;
        return this;
    }

    public String getNaverClientId() {
        return naverClientId;
    }

    public DataStore setNaverClientId(String naverClientId) {
        this.naverClientId = naverClientId;
        return this;
    }

    public String getNaverClientSecret() {
        return naverClientSecret;
    }

    public DataStore setNaverClientSecret(String naverClientSecret) {
        this.naverClientSecret = naverClientSecret;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a setter chain.
     */
    public void setFirstPay(int firstPay) {
        this.firstPay = firstPay;
    }

    public int getFirstPay() {
        return firstPay;
    }

    public FloatAccountChangeListner getmFloatAccountChangeListner() {
        return mFloatAccountChangeListner;
    }

    /**
     * The setter is spelled Listener while the field and getter are spelled Listner; all refer to
     * the same field.
     */
    public DataStore setFloatAccountChangeListener(FloatAccountChangeListner mFloatAccountChangeListner) {
        this.mFloatAccountChangeListner = mFloatAccountChangeListner;
        return this;
    }

    public String getPlatformId() {
        return platformId;
    }

    public DataStore setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public String getGdid() {
        return gdid;
    }

    public DataStore setGdid(String gdid) {
        this.gdid = gdid;
        return this;
    }

    public String getAggregatepayId() {
        return aggregatepayId;
    }

    public DataStore setAggregatepayId(String aggregatepayId) {
        this.aggregatepayId = aggregatepayId;
        return this;
    }

    public String getSandBoxMode() {
        return sandBoxMode;
    }

    public DataStore setSandBoxMode(String sandBoxMode) {
        this.sandBoxMode = sandBoxMode;
        return this;
    }

    public TwtjGiftInfo getGiftInfo() {
        return giftInfo;
    }

    /**
     * GiftBagCallback stores the parsed reply here and then reads pop_times back through
     * getGiftInfo, so those two steps must stay in that order.
     */
    public DataStore setGiftInfo(TwtjGiftInfo giftInfo) {
        this.giftInfo = giftInfo;
        return this;
    }

    public String getWeChatWapPay() {
        return weChatWapPay;
    }

    public DataStore setWeChatWapPay(String weChatWapPay) {
        this.weChatWapPay = weChatWapPay;
        return this;
    }


    public TwtjCoininfoBean getCoininfoBean() {
        return coininfoBean;
    }

    public DataStore setCoininfoBean(TwtjCoininfoBean coininfoBean) {
        this.coininfoBean = coininfoBean;
        return this;
    }



    public TwtjBindMobileBean getBindMobileBean() {
        return bindMobileBean;
    }

    public DataStore setBindMobileBean(TwtjBindMobileBean bindMobileBean) {
        this.bindMobileBean = bindMobileBean;
        return this;
    }

}
