/*
 * Drives the game's pay message through the app host and checks which path a pay takes, as set by
 * StubServer.settings: a discount dialog, a store purchase, a platform-coin confirm or guide
 * dialog, or a web pay page. In each pay test login() runs before pay(), because it wraps the
 * static AbstractSDK callback after the guest login so that later reports to the game land in
 * reported. pay() sends after a one-second wait. dialog(), order() and reported() then read the
 * outcome back from Robolectric shadows, from the stub server's request log and from its order
 * map.
 */
package com.alretor.twtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.common.lib.AnalyticsUtils;
import com.common.lib.WebViewActivity;
import com.common.lib.twtjentity.CosumerData;
import com.common.lib.twtjpopupwindow.CoinConfirmDialog;
import com.common.lib.twtjpopupwindow.GuideDialog;
import com.common.lib.twtjpopupwindow.OfflinePayDialog;
import com.common.lib.twtjsdk.servicesystem.TwtjServiceWorkorderActivity;
import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.DorratiaCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import host.AppHost;
import stubserver.StubServer;

public class PayJobsTest extends AppTest {
    /**
     * One full pay message; the tests send it as is or, with gold_499 replaced by an empty string,
     * as a pay whose productId is empty.
     */
    private static final String PAY = "{\"action\":\"pay\",\"payData\":{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,"
            + "\"vipGrade\":\"1\",\"areaId\":\"s1\",\"areaName\":\"S1\",\"productId\":\"gold_499\",\"productName\":\"Gold\","
            + "\"productDescribe\":\"500 gold\",\"amount\":499,\"gameOrderNo\":\"g1\",\"timestamp\":1700000000,"
            + "\"extension\":\"ext\",\"sign\":\"s\"}}";
    /** What the adapter reported to the game's callback, e.g. "onPayResult[-995, ...]". */
    private final List<String> reported = new CopyOnWriteArrayList<>();

    /** Launch, the game's login, fast login on the login screen; then records the adapter's reports. */
    private void login() {
        loginAsGuest();
        // The original callback is kept so the proxy can forward each call to it after recording
        // it.
        DorratiaCallback app = ReflectionHelpers.getStaticField(AbstractSDK.class, "dorratiaCallback");
        // Reports made during loginAsGuest come before this swap and are not recorded. Since the
        // proxy implements DorratiaCallback through a handler, calls to toString, equals or
        // hashCode on it are recorded and forwarded as well.
        ReflectionHelpers.setStaticField(AbstractSDK.class, "dorratiaCallback", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DorratiaCallback.class}, (proxy, method, args) -> {
                    // Arrays.toString shapes each record: a call with -995 and "productId is
                    // required" becomes "onPayResult[-995, productId is required]", and a call
                    // with no arguments, where args is null, ends in "null".
                    reported.add(method.getName() + Arrays.toString(args));
                    return method.invoke(app, args);
                }));
    }

    /** The game's pay message, a second after the last so that the throttle (on the real clock) lets it through. */
    private void pay(String message) throws InterruptedException {
        Thread.sleep(1000);
        host.send(message);
    }

    /**
     * Passes on host.await's answer for a prefix match, so "onPayResult[-995" matches whatever
     * message follows that code.
     */
    private boolean reported(String call) {
        return host.await(() -> reported.stream().anyMatch(r -> r.startsWith(call)));
    }

    private Dialog dialog(Class<?> type) {
        // Waits until the newest shadow dialog is of the wanted class and showing; an older closed
        // dialog of the same class does not count.
        assertTrue(host.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the stub order for the user of the last /purchase/orderCheckPay request: among stored
     * orders with an order_id and that user_id, the last in the map's iteration order wins, and
     * null comes back when none match.
     */
    private Map<String, String> order() {
        Map<String, String> created = StubServer.last("/purchase/orderCheckPay");
        assertNotNull(created);
        Map<String, String> latest = null;
        for (Map<String, String> o : StubServer.orders.values()) {
            if (o.get("order_id") != null && o.get("user_id").equals(created.get("user_id"))) latest = o;
        }
        return latest;
    }

    @Test
    public void discountPopShowsTheOfflinePayDialog() throws Exception {
        // With discount_is_show set, the pay opens the discount dialog instead of asking for an
        // order, as the empty orderCheckPay check below shows.
        StubServer.settings.put("discount_is_show", 1);
        login();
        pay(PAY);
        Dialog d = dialog(OfflinePayDialog.class);
        for (String image : new String[]{"offinepay_background", "offinepay_btn", "offinepay_closeimage"}) {
            ImageView view = d.findViewById(RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(image, "id", RuntimeEnvironment.getApplication().getPackageName()));
            // Awaited rather than checked at once, because the drawables can be set after the
            // dialog shows.
            assertTrue(image, host.await(() -> view.getDrawable() != null));
        }
        assertNull(StubServer.last("/purchase/orderCheckPay"));
        host.click("offinepay_closeimage");
        assertFalse(d.isShowing());

        pay(PAY);
        d = dialog(OfflinePayDialog.class);
        host.click("offinepay_btn");
        assertFalse(d.isShowing());
        // The button opens the discount page outside the app, read here from the first outside
        // intent the host recorded.
        assertEquals("https://m.sdk.example/discount", host.outsideIntents.get(0).getDataString());

        // With an empty go_away_url the same button opens the in-app support screen instead, whose
        // url ends in a token of 32 word characters.
        StubServer.settings.put("go_away_url", "");
        pay(PAY);
        dialog(OfflinePayDialog.class);
        host.click("offinepay_btn");
        TwtjServiceWorkorderActivity workorder = (TwtjServiceWorkorderActivity) host.find(TwtjServiceWorkorderActivity.class);
        assertNotNull(workorder);
        assertTrue(workorder.getIntent().getStringExtra("url").matches("https://m.sdk.example/support/.*&token=\\w{32}"));
    }

    @Test
    public void googlePayCreatesTheOrderAndReportsTheUnpaidPurchase() throws Exception {
        login();
        pay(PAY);
        Map<String, String> o = order();
        assertEquals("r1", o.get("role_id"));
        assertEquals("s1", o.get("cp_sid"));
        assertEquals("gold_499", o.get("product_id"));
        assertEquals("created", o.get("status"));
        // The /PlatformCoin/getSwitch request is made for the order just created, with the same
        // order_id.
        assertEquals(o.get("order_id"), StubServer.last("/PlatformCoin/getSwitch").get("order_id"));
        // No purchase result is set on BillingClient here, unlike the next test; the game gets a
        // report starting with -995 and the user a "Purchase cancelled" toast.
        assertTrue(reported("onPayResult[-995"));
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googlePayPaidIsConsumedVerifiedAndReported() throws Exception {
        // a first purchase of $0.99 or less, with no other event logged before it
        AnalyticsUtils.getInstance().pay_ltv(RuntimeEnvironment.getApplication(), 0.99);
        // The stub billing client returns OK for the purchase, so the flow goes past the store to
        // consume and verify.
        BillingClient.setTestPurchaseResult(BillingClient.BillingResponseCode.OK);
        login();
        pay(PAY);
        assertTrue(reported("onPayResult[-996"));
        assertTrue(host.await(() -> "paid".equals(order().get("status"))));
        assertEquals("store", order().get("paid_by"));
        // The verify request carries the order's pay_token as developer_payload, tying the store
        // purchase to the server order.
        assertEquals(order().get("pay_token"), StubServer.last("/purchase/googlePayVerify").get("developer_payload"));
        // The stub client's owned list is empty after the purchase, and no -995 was reported at
        // any point.
        assertTrue(ReflectionHelpers.<List<?>>getStaticField(BillingClient.class, "owned").isEmpty());
        assertFalse(reported.toString().contains("-995"));
    }

    @Test
    public void orderNeedsALoginAndRoleData() {
        // Launches without logging in, so the first getPay stops at the login check.
        host = AppHost.launch();
        sdk().getPay(host.main, "gold_499", new CosumerData(), null);
        host.settle();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        login();
        // After login the CosumerData is still empty, so the role check fails; across both calls
        // no order request reaches the server.
        sdk().getPay(host.main, "gold_499", new CosumerData(), null);
        host.settle();
        assertEquals("Role info not found", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.last("/purchase/orderCheckPay"));
    }

    @Test
    public void platformCoinsConfirmPop() throws Exception {
        // coin_type 2 sends the pay to the platform-coin confirm dialog, which first fetches the
        // coin info.
        StubServer.settings.put("coin_type", 2);
        login();
        pay(PAY);
        Dialog d = dialog(CoinConfirmDialog.class);
        assertNotNull(StubServer.last("/PlatformCoin/getCoinInfo"));
        // The right icon opens the support address from the settings and leaves the dialog up; the
        // left icon confirms, and the order is paid with coins.
        host.click("r_icon_image");
        assertEquals(StubServer.settings.get("support"), host.outsideIntents.get(0).getDataString());
        assertTrue(d.isShowing());
        host.click("l_icon_image");
        assertFalse(d.isShowing());
        assertEquals("coin", order().get("paid_by"));

        pay(PAY);
        d = dialog(CoinConfirmDialog.class);
        // Closing with the close icon leaves the new order unpaid, still created.
        host.click("close_icon_image");
        assertFalse(d.isShowing());
        assertEquals("created", order().get("status"));
    }

    @Test
    public void platformCoinsGuidePop() throws Exception {
        StubServer.settings.put("coin_type", 2);
        // With comfirm_pop also 2 the guide dialog shows instead of the confirm dialog, and its
        // button opens the coin page.
        StubServer.settings.put("comfirm_pop", 2);
        login();
        pay(PAY);
        dialog(GuideDialog.class);
        host.click("make_sure_image");
        assertEquals("https://m.sdk.example/coin", host.outsideIntents.get(0).getDataString());
    }

    @Test
    public void secondPayWithinASecondIsDroppedAndARefusedOrderFails() throws Exception {
        login();
        // Sent straight through the engine, then at once through host.send without pay()'s wait,
        // so the throttle drops the second and only one /pay/create request is logged.
        host.engine.callFromGame("sendToNative", PAY); // a double tap: the second comes at once
        host.send(PAY);
        assertEquals(1, StubServer.requests.stream().filter(r -> String.valueOf(r.get("path")).startsWith("/pay/create")).count());

        // Cleared so that only reports from the next pay can satisfy the check below.
        reported.clear();
        // Replacing gold_499 leaves productId empty; the pay is refused and the report carries
        // that reason after the code.
        pay(PAY.replace("gold_499", ""));
        assertTrue(reported("onPayResult[-995, productId is required"));
    }

    @Test
    public void webPayOpensThePayPageWithTheRole() {
        host = AppHost.launch();
        CosumerData role = new CosumerData();
        role.setRole_id("r1");
        // The ampersand and spaces test the url encoding: "Hero & Co" must end the url as
        // "Hero+%26+Co".
        role.setRole_name("Hero & Co");
        role.setCpsid("s1");
        sdk().webPay(host.main, role);
        host.settle();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertNull(host.find(WebViewActivity.class));

        login();
        sdk().webPay(host.main, role);
        host.settle();
        WebViewActivity web = (WebViewActivity) host.find(WebViewActivity.class);
        assertNotNull(web);
        String url = web.getIntent().getStringExtra("extra_url");
        // The url starts at the jump2wap endpoint with the session token, holds the pay page as an
        // encoded redirect_uri and ends with cpsid, role_id and role_name in that order.
        assertTrue(url, url.startsWith("https://api.sdk.example/sdk/jump2wap?token="));
        assertTrue(url, url.contains("&redirect_uri=https%3A%2F%2Fm.sdk.example%2Fpay&") && url.endsWith("&cpsid=s1&role_id=r1&role_name=Hero+%26+Co"));
        WebView page = web.findViewById(id("web_view"));
        // The pay page's WebView refuses mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }
}
