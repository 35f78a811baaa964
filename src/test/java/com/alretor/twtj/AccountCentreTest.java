/*
 * Robolectric tests of the account centre reached from the floating ball: dragging, snapping and
 * hiding the ball, the menu it opens, and the bind flows for email, Google, Facebook, platform
 * account and phone. Each test logs in, opens the menu with a drag that does not move, clicks
 * views by id name and checks toasts, screen texts, outside intents and what the StubServer
 * recorded in its sessions, accounts and codes. The ball is read by reflection from a static field
 * of TwtjFloatWindowMgr, and each synthetic touch settles the host before the next step.
 */
package com.alretor.twtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.R;
import com.common.lib.WebViewActivity;
import com.common.lib.twtjsdk.TwtjFinishEmailFindActivity;
import com.common.lib.twtjsdk.TwtjMenuActivity;
import com.common.lib.twtjsdk.TwtjSDKBindPlatformActivity;
import com.common.lib.twtjsdk.TwtjSDKVerifyEmaliCodeActivity;
import com.common.lib.twtjsdk.servicesystem.TwtjServiceWorkorderActivity;
import com.common.lib.twtjwidget.TwtjFloatWindowMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import host.AppHost;
import stubserver.StubServer;

public class AccountCentreTest extends AppTest {
    /**
     * Bind-state labels as shown in English; the language test compares its own literals instead.
     */
    private static final String BIND = "【Go to bind】";
    private static final String BOUND = "【Bound】";

    @Test
    public void floatBallDragsSnapsToAnEdgeSlidesAwayWhenIdleAndOpensTheMenu() {
        loginAsGuest();
        View ball = ball();
        assertTrue(ball.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int width = ball.getResources().getDisplayMetrics().widthPixels;
        int y = params.y;
        // Released at width-60, the ball snaps flush right: params.x ends as width minus the
        // ball's width, and moving down from 100 to 200 raises params.y.
        drag(ball, 10, 100, width - 60, 200);
        assertEquals(width - ball.getWidth(), params.x);
        assertTrue(params.y > y);
        drag(ball, width - 20, 200, 40, 150);
        assertTrue(params.x <= 0);
        // Both drags moved, so neither counts as a tap and no menu opens.
        assertNull(host.find(TwtjMenuActivity.class));

        // Four seconds of main-looper idle hide the ball: smallWindow becomes null and the edge
        // tab in hideWindow is attached instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        host.settle();
        assertNull(ball());
        View tab = ReflectionHelpers.getStaticField(TwtjFloatWindowMgr.class, "hideWindow");
        assertTrue(tab.isAttachedToWindow());
        tab.performClick();
        host.settle();
        assertFalse(tab.isAttachedToWindow());
        // openMenu reads ball() afresh, so this passes only if tapping the tab restored
        // smallWindow.
        assertNotNull(openMenu());
    }

    @Test
    public void noBallWhenTheServerSwitchesItOff() {
        StubServer.settings.put("ball_switch", 0);
        loginAsGuest();
        assertNull(ball());
    }

    @Test
    public void menuShowsTheUserTheChannelAndEachBindStateInTheChosenLanguage() {
        openLogin();
        host.click("login_language_cut");
        ListView languages = ShadowDialog.getLatestDialog().findViewById(id("switch_language_listview"));
        // Position 2, also passed as id, picks the third entry of the language list.
        languages.performItemClick(languages, 2, 2);
        host.settle();
        loginWithFacebook();
        Activity menu = openMenu();
        // The user row shows the stored user's name, and the login-type icon is checked by the
        // resource it was created from.
        assertEquals(DataStore.getInstance().getUserInfo().getName(), text(menu, "tv_user_id"));
        ImageView icon = menu.findViewById(id("iv_login_type"));
        assertEquals(R.drawable.login_type_facebook, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // After a Facebook login the Google, Facebook and mail bind rows are hidden and the
        // platform row is shown.
        for (String row : new String[]{"ll_google_bind", "ll_facebook_bind", "ll_mail_bind"}) {
            assertEquals(View.GONE, menu.findViewById(id(row)).getVisibility());
        }
        assertEquals(View.VISIBLE, menu.findViewById(id("ll_platform_bind")).getVisibility());
        assertEquals("【前往綁定】", text(menu, "tv_phone_bind"));
        assertEquals("【切換帳號】", text(menu, "tv_platform_bind"));
    }

    @Test
    public void switchAccountLogsOutHidesTheBallAndTellsTheGame() {
        loginAsGuest();
        openMenu();
        // One click logs out locally and on the server, empties the stub's sessions, removes the
        // ball, sends the game a logout message and closes the menu.
        host.click("ll_switch_account");
        assertFalse(DataStore.getInstance().isLogin());
        assertNotNull(StubServer.last("/sdk/logout"));
        assertTrue(StubServer.sessions.isEmpty());
        assertNull(ball());
        assertTrue(gameGot("\"action\":\"logout\""));
        assertNull(host.find(TwtjMenuActivity.class));
    }

    @Test
    public void privacySupportAndWebsiteOpenTheirPages() {
        loginAsGuest();
        openMenu();
        host.click("tv_privace_protocol");
        assertEquals("https://m.sdk.example/privacy?language=en_US", host.front().getIntent().getStringExtra("extra_url"));
        assertTrue(host.front() instanceof WebViewActivity);
        host.back();
        host.click("ll_custom_service");
        // The token is the first key of the stub's sessions; support opens the work-order screen
        // with it appended to the support URL from settings.
        String token = StubServer.sessions.keySet().iterator().next();
        assertTrue(host.front() instanceof TwtjServiceWorkorderActivity);
        assertEquals(StubServer.settings.get("support") + "&token=" + token, host.front().getIntent().getStringExtra("url"));
        host.back();
        // Registers a browser activity that handles https VIEW intents so the website link can
        // resolve; the shadow calls declare checked exceptions, which are rethrown as
        // AssertionError to fail the test.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        host.click("website_rl");
        // The last outside intent is a chooser whose wrapped VIEW URL must begin with the website,
        // language and token, and may carry more after them.
        Intent chooser = host.outsideIntents.get(host.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getDataString().startsWith("https://m.sdk.example/website?language=en_US&token=" + token));
    }

    @Test
    public void bindEmailWithTheCodeTheServerSent() {
        loginAsGuest();
        openMenu();
        host.click("tv_mail_bind");
        host.click("btn_send_email");
        // An empty address only toasts; once one is typed, sending stores a code in the stub under
        // that address.
        assertEquals("Email cannot be empty", ShadowToast.getTextOfLatestToast());
        type("et_send_email", "me@mail.example");
        host.click("btn_send_email");
        assertNotNull(StubServer.codes.get("me@mail.example"));
        host.click("verifyemailcode_btn");
        assertEquals("Verification code cannot be empty", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the verify screen in front and never reaches the finish screen.
        type("et_verifyemailcode", "000000x");
        host.click("verifyemailcode_btn");
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(host.find(TwtjFinishEmailFindActivity.class));
        assertTrue(host.front() instanceof TwtjSDKVerifyEmaliCodeActivity);
        type("et_verifyemailcode", StubServer.codes.get("me@mail.example"));
        host.click("verifyemailcode_btn");
        assertEquals("me@mail.example", text(host.front(), "finish_emali_text"));
        host.click("finish_emali_button");
        assertEquals(BOUND, text(openMenu(), "tv_mail_bind"));
    }

    @Test
    public void bindGoogleAndFacebookThroughTheirSignIns() {
        loginAsGuest();
        Activity menu = openMenu();
        assertEquals(BIND, text(menu, "tv_google_bind"));
        assertEquals(BIND, text(menu, "tv_facebook_bind"));
        host.click("tv_google_bind");
        Intent signIn = host.outsideIntents.get(host.outsideIntents.size() - 1);
        // receiveResult hands the sign-in's result to the menu as if the outside screen returned:
        // cancelled toasts google_service_null and leaves the menu open.
        shadowOf(menu).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        host.settle();
        assertEquals(menu.getString(R.string.google_service_null), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        host.click("tv_google_bind");
        signIn = host.outsideIntents.get(host.outsideIntents.size() - 1);
        // An OK result with an id and id token binds Google and finishes the menu.
        shadowOf(menu).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("id_token", "gtoken1"));
        host.settle();
        assertTrue(menu.isFinishing());
        openMenu();
        host.click("tv_facebook_bind");
        assertNull(host.find(TwtjMenuActivity.class));
        menu = openMenu();
        assertEquals(BOUND, text(menu, "tv_google_bind"));
        assertEquals(BOUND, text(menu, "tv_facebook_bind"));
        assertEquals(BIND, text(menu, "tv_mail_bind"));
    }

    @Test
    public void bindAPlatformAccount() {
        openLogin();
        loginWithFacebook();
        openMenu();
        host.click("tv_platform_bind");
        // Counts bind-platform screens that are not finishing; exactly one must be open.
        int screens = 0;
        for (Activity a : host.screens) {
            screens += a instanceof TwtjSDKBindPlatformActivity && !a.isFinishing() ? 1 : 0;
        }
        assertEquals(1, screens);
        // Checks run in order: empty account, account under 6 characters (abc has 3), password
        // under 6, then a name the stub already holds.
        host.click("tv_bind_platform");
        assertEquals("Account cannot be empty", ShadowToast.getTextOfLatestToast());
        type("et_user_name", "abc");
        type("et_user_psd", "secret02");
        host.click("tv_bind_platform");
        assertEquals("Account must be at least 6 characters", ShadowToast.getTextOfLatestToast());
        type("et_user_name", "newname01");
        type("et_user_psd", "abc");
        host.click("tv_bind_platform");
        assertEquals("Password must be at least 6 characters", ShadowToast.getTextOfLatestToast());
        type("et_user_psd", "secret02");
        // Map.of is immutable, so the entry is copied into a HashMap the stub can change.
        StubServer.accounts.put("701", new HashMap<>(Map.of("id", "701", "name", "taken0001")));
        type("et_user_name", "taken0001");
        host.click("tv_bind_platform");
        assertEquals("this name is taken", ShadowToast.getTextOfLatestToast());
        type("et_user_name", "newname01");
        host.click("tv_bind_platform");
        // Success closes the bind screen, and the menu then shows the new name both as user id and
        // as bound platform.
        assertNull(host.find(TwtjSDKBindPlatformActivity.class));
        Activity menu = openMenu();
        assertEquals(BOUND, text(menu, "tv_platform_bind"));
        assertEquals("newname01", text(menu, "tv_user_id"));
    }

    @Test
    public void bindAPhoneWithAnAreaCodeAndTheSmsCode() {
        loginAsGuest();
        openMenu();
        host.click("tv_phone_bind");
        host.click("getsmscode_btn");
        assertEquals("Mobile phone number cannot be empty", ShadowToast.getTextOfLatestToast());
        type("et_user_name", "912345678");
        host.click("getsmscode_btn");
        // Without an area code no code is sent, so the stub's codes stay empty.
        assertEquals("Please select the area code", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.codes.isEmpty());
        host.click("select_ll");
        // The area list sits in a popup held in the front activity's areaPopup field, reached by
        // reflection; item 0 is +886.
        ListView areas = ReflectionHelpers.getField(ReflectionHelpers.getField(host.front(), "areaPopup"), "listView");
        areas.performItemClick(areas, 0, 0);
        assertEquals("+886", text(host.front(), "select_text"));
        host.click("getsmscode_btn");
        assertFalse(host.front().findViewById(id("getsmscode_btn")).isEnabled());
        // The stub keys the code by area code plus number: +886 and 912345678 give +886912345678.
        type("et_user_psd", StubServer.codes.get("+886912345678"));
        host.click("confirmtext");
        assertEquals("Binding succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals(BOUND, text(openMenu(), "tv_phone_bind"));
    }

    private View ball() {
        return ReflectionHelpers.getStaticField(TwtjFloatWindowMgr.class, "smallWindow");
    }

    /**
     * A drag from (10,100) to the same point sends only down and up, a tap; returns the menu, or
     * null if none opened.
     */
    private Activity openMenu() {
        drag(ball(), 10, 100, 10, 100);
        return host.find(TwtjMenuActivity.class);
    }

    /** Presses the view at screen point (x0, y0), moves to (x1, y1) and lifts. */
    private void drag(View view, float x0, float y0, float x1, float y1) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        // dx and dy shift each event off the screen point: with params.x 0 and x0 10, dx is 10 - 0
        // - 5 = 5, so the press reads as x 5. The same shift is kept for the move and the lift.
        float dx = x0 - params.x - 5;
        float dy = y0 - params.y - 5;
        touch(view, MotionEvent.ACTION_DOWN, x0, y0, dx, dy);
        // No MOVE is sent when the end equals the start, so the view sees a tap.
        if (x1 != x0 || y1 != y0) {
            touch(view, MotionEvent.ACTION_MOVE, x1, y1, dx, dy);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1, dx, dy);
    }

    private void touch(View view, int action, float x, float y, float dx, float dy) {
        // Down time and event time share the current uptime; the event is recycled after dispatch
        // and the host settled so the UI reacts before the next touch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.offsetLocation(-dx, -dy);
        view.dispatchTouchEvent(event);
        event.recycle();
        host.settle();
    }

    private void openLogin() {
        // Starts a fresh app and sends the game's login action, leaving the login screen up
        // without logging in.
        host = AppHost.launch();
        host.send("{\"action\":\"login\"}");
    }

    /**
     * Ticks the protocol box, clicks Facebook login and checks that the game was told of the
     * login.
     */
    private void loginWithFacebook() {
        ((CheckBox) host.front().findViewById(id("cb_login_protocol"))).setChecked(true);
        host.click("view_facebook_login");
        assertTrue(gameGot("\"action\":\"login\""));
    }

    /**
     * Reads a TextView's text by id name from the given activity, not from the front one.
     */
    private static String text(Activity a, String idName) {
        return ((TextView) a.findViewById(id(idName))).getText().toString();
    }
}
