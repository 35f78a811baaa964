/*
 * Calls SDK entry points directly on sdk() or the DorratiaHwOpenSDK instance, outside the game's
 * message path, and checks what each hands back. Listener answers go into one shared list that
 * answer() drains oldest first, so each check takes the answer of the call just before it. A "down
 * <path>" key in StubServer.settings makes that endpoint fail; results are read from the stub's
 * orders and request log. Analytics calls are read from the stub Facebook logger, and broadcasts
 * from the Robolectric application shadow.
 */
package com.alretor.twtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.common.lib.DataStore;
import com.common.lib.LanguageSettings;
import com.common.lib.twtjentity.CosumerData;
import com.common.lib.twtjentity.TwtjProductData;
import com.common.lib.twtjlistener.CheckLoginStatusListener;
import com.common.lib.twtjlistener.OnPayListener;
import com.common.lib.twtjsdk.EventType;
import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaHwOpenSDK;
import com.dorratia.cdk.ICreateOrderCallback;
import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import host.AppHost;
import stubserver.StubServer;

public class SdkCallsTest extends AppTest {
    /** Each answer a listener got, e.g. "ok {...}" or "failed 404". */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private final OnPayListener payListener = new OnPayListener() {
        @Override
        public void onSuccess(String response) {
            answers.add("ok " + response);
        }

        @Override
        public void onFailed(int code, String error) {
            // Only the code is kept, so failures compare as "failed 404" whatever their message.
            answers.add("failed " + code);
        }
    };

    /**
     * Waits for at least one answer, then removes and returns the oldest; an answer left unread
     * would be returned by the next call instead.
     */
    private String answer() {
        assertTrue(host.await(() -> !answers.isEmpty()));
        return answers.remove(0);
    }

    /** An order that the server made earlier for a purchase, with its pay token. */
    private String serverOrder(String id) {
        // Stored as created for user "1" with pay_token "token" plus the id, and the returned
        // purchase JSON carries the same token: "SO1" gives pay_token and purchaseToken
        // "tokenSO1", so verification can match the purchase to this order.
        Map<String, String> o = new java.util.LinkedHashMap<>();
        o.put("order_id", id);
        o.put("user_id", "1");
        o.put("pay_token", "token" + id);
        o.put("status", "created");
        StubServer.orders.put(id, o);
        return "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"token" + id + "\"}";
    }

    @Test
    public void checkLoginStatusAsksTheServer() {
        loginAsGuest();
        CheckLoginStatusListener listener = new CheckLoginStatusListener() {
            @Override
            public void onGetLoginStatusSuccess(String result) {
                answers.add("ok " + result);
            }

            @Override
            public void onGetLoginStatusFailed(int code, String msg) {
                answers.add("failed " + code);
            }
        };
        // The logged-in user's own id gets code 1 and is_login 1.
        String id = DataStore.getInstance().getUserInfo().getId();
        sdk().checkLoginStatus(id, listener);
        assertTrue(answer().matches("ok .*\"code\":1.*\"is_login\":1.*"));
        // Failure answers hold only a code, so the "not logged in" text can only have come through
        // the success callback; only the unreachable endpoint below gives a failure.
        sdk().checkLoginStatus("999", listener);
        assertTrue(answer().contains("not logged in"));
        StubServer.settings.put("down /sdk/checkUserLoginStatus", true);
        sdk().checkLoginStatus(id, listener);
        assertEquals("failed 404", answer());
    }

    @Test
    public void storeOrdersAreVerifiedWithThreeTriesOnFailure() {
        host = AppHost.launch();
        // A working verify marks the order paid by the store.
        sdk().checkGoogleOrder(serverOrder("SO1"), "sig", new CosumerData(), new TwtjProductData(), payListener);
        assertTrue(answer().contains("\"code\":1"));
        assertEquals("store", StubServer.orders.get("SO1").get("paid_by"));

        StubServer.settings.put("down /purchase/verify", true);
        sdk().checkGoogleOrder(serverOrder("SO2"), "sig", new CosumerData(), new TwtjProductData(), payListener);
        assertEquals("failed 404", answer());
        // With its endpoint down the Google check fails with 404 after four verify requests.
        assertEquals(4, requests("/purchase/verify"));

        StubServer.settings.put("down /purchase/oneStoreVerify", true);
        sdk().checkOneStoreOrder(serverOrder("SO3"), "sig", "app", "{}", payListener);
        assertEquals("failed 404", answer());
        // The OneStore check, down the same way, stops after three requests.
        assertEquals(3, requests("/purchase/oneStoreVerify"));

        // Endpoint back up: the new order SO4 becomes paid while SO3, whose verify failed, stays
        // created.
        StubServer.settings.remove("down /purchase/oneStoreVerify");
        sdk().checkOneStoreOrder(serverOrder("SO4"), "sig", "app", "{}", payListener);
        assertTrue(answer().contains("\"code\":1"));
        assertEquals("paid", StubServer.orders.get("SO4").get("status"));
        assertEquals("created", StubServer.orders.get("SO3").get("status"));
    }

    @Test
    public void languageSwitchSavesAndBroadcastsOnlyTheThreeLanguages() {
        host = AppHost.launch();
        // Each of the three supported codes is saved and announced with one broadcast.
        for (String language : new String[]{"zh_CN", "zh_TW", "en_US"}) {
            sdk().languageSwitch(host.main, language);
            assertEquals(language, LanguageSettings.getLanguage(host.main));
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(3, sent.size());
        assertEquals("com.example.action", sent.get(0).getAction());
        assertEquals("EVENT_REFRESH_LANGUAGE", sent.get(0).getStringExtra("msg"));
        // An unsupported code and an empty string leave the saved language at en_US, the last good
        // one.
        sdk().languageSwitch(host.main, "ko_KR");
        sdk().languageSwitch(host.main, "");
        assertEquals("en_US", LanguageSettings.getLanguage(host.main));
        assertEquals(3, sent.size());
    }

    @Test
    public void roleEventsGoToFacebook() {
        host = AppHost.launch();
        AppEventsLogger.getLoggedEvents().clear();
        CosumerData role = new CosumerData();
        role.setRole_id("r1");
        role.setRole_name("Hero");
        role.setCpsid("s1");
        // Five calls make four events: CREATE_ROLE, ENTER_SERVER and EVENT_7_DAYS_LOGIN log one
        // each, and the level event carries fb_level "12", the level given to submitUserLevel.
        sdk().submitUserInfo(host.main, EventType.CREATE_ROLE, role);
        sdk().submitUserInfo(host.main, EventType.ENTER_SERVER, role);
        sdk().submitUserInfo(host.main, EventType.EVENT_7_DAYS_LOGIN, role);
        sdk().submitUserInfo(host.main, EventType.LEVEL_UP, role);
        sdk().submitUserLevel(host.main, role, 12);
        List<Pair<String, Bundle>> events = AppEventsLogger.getLoggedEvents();
        assertEquals("[Create_role, enterServer, 7_days_login, fb_mobile_level_achieved]",
                events.stream().map(e -> e.first).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("r1", events.get(0).second.getString("role_id"));
        assertEquals("s1", events.get(1).second.getString("cp_sid"));
        assertEquals("12", events.get(3).second.getString("fb_level"));
    }

    @Test
    public void logPurchaseEventLogsThePriceUnlessItIsNoNumber() {
        host = AppHost.launch();
        AppEventsLogger.getLoggedEvents().clear();
        TwtjProductData product = new TwtjProductData();
        product.setId("gold_499");
        product.setPrice_amount("4.99");
        product.setPrice_currency_code("USD");
        sdk().logPurchaseEvent(product, host.main);
        // A price with a currency sign is not a number, so only the first call logs an event.
        product.setPrice_amount("$4.99");
        sdk().logPurchaseEvent(product, host.main);
        List<Pair<String, Bundle>> events = AppEventsLogger.getLoggedEvents();
        assertEquals(1, events.size());
        assertEquals("purchase", events.get(0).first);
        assertEquals("4.99", events.get(0).second.getString("amount"));
        assertEquals("USD", events.get(0).second.getString("currency"));
        assertEquals("gold_499", events.get(0).second.getString("content_id"));
    }

    @Test
    public void isGamePayTellsTheGameWhetherItPays() {
        host = AppHost.launch();
        // A recording callback that does not forward: each call adds its method name and first
        // argument and returns null.
        ReflectionHelpers.setStaticField(AbstractSDK.class, "dorratiaCallback", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DorratiaCallback.class}, (proxy, method, args) -> {
                    answers.add(method.getName() + " " + args[0]);
                    return null;
                }));
        DorratiaHwOpenSDK.getInstance().isGamePay();
        assertEquals("onGamePay true", answer());
        // Setting isGamePay to 1 on the server turns the answer to false; the request carries
        // snKey hw036.
        StubServer.settings.put("isGamePay", 1);
        DorratiaHwOpenSDK.getInstance().isGamePay();
        assertEquals("onGamePay false", answer());
        assertEquals("hw036", StubServer.last("/ext/getIsGamePay").get("snKey"));
    }

    @Test
    public void getCreateGameOrderGivesTheChannelOrderNumber() throws Exception {
        host = AppHost.launch();
        ICreateOrderCallback callback = new ICreateOrderCallback() {
            @Override
            public void success(JSONObject data) {
                answers.add("ok " + data.optString("orderNo"));
            }

            @Override
            public void fail() {
                answers.add("fail");
            }
        };
        JSONObject params = new JSONObject().put("gameOrderNo", "g1");
        // ReflectionHelpers is given each parameter type with its value to find and call
        // getCreateGameOrder on AbstractSDK.
        ClassParameter<?>[] args = {ClassParameter.from(JSONObject.class, params), ClassParameter.from(ICreateOrderCallback.class, callback)};
        ReflectionHelpers.callInstanceMethod(AbstractSDK.class, DorratiaHwOpenSDK.getInstance(), "getCreateGameOrder", args);
        // Drops the "ok " prefix to get the order number, which keys the stub's new order.
        String orderNo = answer().substring(3);
        assertEquals("g1", StubServer.orders.get(orderNo).get("gameOrderNo"));
        assertEquals("113", StubServer.orders.get(orderNo).get("gameId"));
        // With the create endpoint down the callback gets fail and the stub still holds only the
        // one order.
        StubServer.settings.put("down /toSn/json/createOrder/113/hw036/jzsy_ftgt/9377Android", true);
        ReflectionHelpers.callInstanceMethod(AbstractSDK.class, DorratiaHwOpenSDK.getInstance(), "getCreateGameOrder", args);
        assertEquals("fail", answer());
        assertEquals(1, StubServer.orders.size());
    }
}
