/*
 * Base class for the Robolectric tests. Before each test it starts and resets StubServer, then
 * puts the static state of the SDK, its widgets and the Facebook, Firebase, Adjust and billing
 * classes back to what a newly started process holds. It touches no SharedPreferences, so data the
 * app saved on the device carries over. Singletons are refreshed in place by renew, so references
 * held elsewhere keep pointing at the same object. The helpers drive the host: they launch it,
 * send the game's login request, fill and read views by id name, and check StubServer's recorded
 * requests and the messages sent back to the game.
 */
package com.alretor.twtj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.common.lib.AnalyticsUtils;
import com.common.lib.BaseCommonApi;
import com.common.lib.DataStore;
import com.common.lib.twtjsdk.TwtjAuthorizedLoginActivity;
import com.common.lib.twtjutils.AppManager;
import com.common.lib.twtjutils.LanguageUtils;
import com.common.lib.twtjwidget.TwtjFloatWindowMgr;
import com.common.lib.twtjwidget.TwtjLoadView;
import com.common.lib.twtjwidget.TwtjFloatWindowBigView;
import com.common.lib.twtjwidget.TwtjFloatWindowSmallView;
import com.common.lib.twtjwidget.giftbagwidget.TwtjSdkRoundView;
import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.DorratiaHwOpenSDK;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import host.AppHost;
import stubserver.StubServer;

/**
 * Robolectric keeps the app's static state from one test to the next: each test starts from
 * the state a fresh process has, with the stand-in server emptied.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppHost host;

    /**
     * StubServer is started before it is reset, and both happen before restartApp, so the app's
     * next requests find only this test's data.
     */
    @Before
    public void freshProcess() throws Exception {
        StubServer.start();
        StubServer.reset();
        restartApp();
    }

    /** A new process of the app: what it saved on the device stays. */
    protected static void restartApp() throws Exception {
        // These flags go back to false, so the next launch runs initialisation and login again
        // instead of seeing them as done.
        for (String name : new String[]{"sdkInit", "callLogin", "hadLogin", "needReLogin"}) {
            setStaticField(SDKTools.class, name, false);
        }
        // The held context and stored objects are dropped, so nothing from an earlier test's
        // launch is reachable.
        for (String name : new String[]{"context", "nativeAndroid", "loginResponse"}) {
            setStaticField(SDKTools.class, name, null);
        }
        setStaticField(DorratiaHwOpenSDK.class, "instance", null);
        setStaticField(AbstractSDK.class, "lastPayTime", 0L);
        setStaticField(AbstractSDK.class, "dorratiaCallback", null);
        // Fields the test class can reach are assigned directly; private ones go through
        // ReflectionHelpers.
        AbstractSDK.isNormal = true;
        CacheProxy.rootPath = null;
        StaticData.GAME_PATH_USE = "";
        StaticData.HOST_USE = "";
        // The map is emptied in place rather than replaced, so any holder of the same map sees it
        // empty too.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ResUtils.class, "callbackMap").clear();
        setStaticField(AnalyticsUtils.class, "instance", null);
        setStaticField(LanguageUtils.class, "currentLanguage", null);
        setStaticField(TwtjAuthorizedLoginActivity.class, "loginData", null);
        setStaticField(TwtjLoadView.class, "dialog", null);
        // With the views and window parameters nulled, and the status and position zeroed, the
        // floating window is built afresh on the next show.
        for (String name : new String[]{"smallWindow", "bigWindow", "hideWindow", "mWindowManager", "windowParams"}) {
            setStaticField(TwtjFloatWindowMgr.class, name, null);
        }
        TwtjFloatWindowMgr.winStatus = 0;
        TwtjFloatWindowMgr.posX = 0;
        TwtjFloatWindowMgr.posY = 0;
        setStaticField(TwtjFloatWindowSmallView.class, "lastClickTime", 0L);
        TwtjFloatWindowSmallView.isAnimation = false;
        TwtjFloatWindowBigView.isAnimation = false;
        setStaticField(TwtjSdkRoundView.class, "instance", null);
        TwtjSdkRoundView.isMsg = false;
        TwtjSdkRoundView.isNearLeft = true;
        // renew keeps each singleton's identity and swaps only its instance state.
        renew(DataStore.getInstance());
        renew(AppManager.getAppManager());
        renew(LoginManager.getInstance());
        renew(FirebaseAuth.getInstance());
        renew(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()));
        // With no current Facebook token or profile, no earlier Facebook login carries over.
        setStaticField(AccessToken.class, "current", null);
        setStaticField(Profile.class, "current", null);
        // Event lists are cleared so that assertions count only this test's analytics events.
        AppEventsLogger.getLoggedEvents().clear();
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().clear();
        com.adjust.sdk.Adjust.getTrackedEvents().clear();
        // Purchases end as a user cancel unless a test sets another result.
        BillingClient.setTestPurchaseResult(BillingClient.BillingResponseCode.USER_CANCELED);
        ReflectionHelpers.<java.util.List<?>>getStaticField(BillingClient.class, "owned").clear();
    }

    /** Gives a singleton the instance fields of a newly made one. */
    private static void renew(Object singleton) throws Exception {
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            // Static fields are skipped, so a field such as the singleton's own instance reference
            // is not overwritten.
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(singleton, field.get(fresh));
            }
        }
    }

    /** The game asks for a login and the user starts as a guest on the SDK's screens. */
    protected void loginAsGuest() {
        // A host already launched by the test is reused, so a test can launch it with its own
        // setup first.
        if (host == null) {
            host = AppHost.launch();
        }
        host.send("{\"action\":\"login\"}");
        host.click("view_fast_login");
        type("et_user_name", "player01");
        type("et_user_psd", "secret01");
        host.click("cb_protocol");
        host.click("view_save_start_game");
        // The login counts as done once any message to the game contains openId.
        assertTrue(host.await(() -> gameGot("openId")));
    }

    protected static BaseCommonApi sdk() {
        // Reads the SDK's private baseChildApi field.
        return ReflectionHelpers.getField(DorratiaHwOpenSDK.getInstance(), "baseChildApi");
    }

    protected static int id(String name) {
        // getIdentifier returns 0 for an unknown name, so a misspelt id leaves findViewById with
        // nothing to find in type and text.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.alretor.twtj");
    }

    protected void type(String idName, String text) {
        ((TextView) host.front().findViewById(id(idName))).setText(text);
    }

    protected String text(String idName) {
        return ((TextView) host.front().findViewById(id(idName))).getText().toString();
    }

    /**
     * Each recorded request is a map; only entries whose "path" equals the argument are counted.
     */
    protected long requests(String path) {
        return StubServer.requests.stream().filter(r -> path.equals(r.get("path"))).count();
    }

    /** The messages that the app has sent to the game. */
    protected java.util.List<String> toGame() {
        return host.engine.getSentMessages();
    }

    /**
     * Matches by substring across every message sent so far, not only the latest.
     */
    protected boolean gameGot(String part) {
        for (String message : toGame()) {
            if (message.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
