/*
 * Robolectric tests of the screens shown after login: notice, update guide, rating and copy
 * screens, the gift ball and gift bag. Each test switches a feature on through StubServer settings
 * before logging in, then checks which screens appear, which images and endpoints the stub was
 * asked for, what reached the clipboard and which outside URLs opened. restart() ends a run and
 * launches again with saved preferences and server accounts kept, so second-start behaviour such
 * as token refresh can be checked.
 */
package com.alretor.twtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.common.lib.R;
import com.common.lib.twtjsdk.TwtjAnnouncementActivity;
import com.common.lib.twtjsdk.TwtjCommentActivity;
import com.common.lib.twtjsdk.TwtjCopycontentActivity;
import com.common.lib.twtjsdk.TwtjGuideActivity;
import com.common.lib.twtjsdk.TwtjSdkGiftbagActivity;
import com.common.lib.twtjutils.SharedPreferenceUtil;
import com.common.lib.twtjwidget.giftbagwidget.TwtjSdkRoundView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import host.AppHost;
import stubserver.StubServer;

public class AfterLoginTest extends AppTest {
    /**
     * Application context for preferences, the clipboard and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app is closed and started again: the process's state goes, the saved login and the server's accounts stay. */
    private void restart() throws Exception {
        idle(10); // what the first run left to do is done before it ends
        // The first run must have sent its activation request before it is ended.
        assertTrue(host.await(() -> asked("/sdk/active")));
        restartApp();
        // Cleared so that asked and last see only the requests of the new run.
        StubServer.requests.clear();
        host = AppHost.launch();
    }

    private Activity screen(Class<?> type) {
        Activity a = host.find(type);
        // Fails with the class name when that screen is absent.
        assertNotNull(type.getSimpleName() + " is not showing", a);
        return a;
    }

    private void tap(Activity a, String idName) {
        // Clicks in the given activity, which need not be the front one, then settles.
        a.findViewById(id(idName)).performClick();
        host.settle();
    }

    /** The user leaves the screen for the browser and comes back. */
    private void comeBack(Activity a) {
        // Drives the lifecycle in Android's order for leaving and returning: pause, stop, restart,
        // start, resume.
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnRestart(a);
        i.callActivityOnStart(a);
        i.callActivityOnResume(a);
        host.settle();
    }

    private void rate(Activity comment, int position) {
        GridView grid = comment.findViewById(id("comment_gridview"));
        // The grid child at position is clicked, with position also used as the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private String token() {
        // Empty string when no token has been saved.
        return (String) SharedPreferenceUtil.getPreference(app, "token", "");
    }

    private String userId() {
        return StubServer.accounts.keySet().iterator().next();
    }

    private boolean asked(String path) {
        // Linear scan of every recorded request for an exact path match.
        for (Map<String, Object> r : StubServer.requests) {
            if (path.equals(r.get("path"))) {
                return true;
            }
        }
        return false;
    }

    private String clipboard() {
        // Text of the primary clip's first item; with no clip getPrimaryClip returns null and this
        // throws NullPointerException.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Data URL of the most recent outside intent.
     */
    private String lastOutside() {
        return host.outsideIntents.get(host.outsideIntents.size() - 1).getDataString();
    }

    private View ball() {
        // The gift ball sits in an instance field of the TwtjSdkRoundView singleton, unlike the
        // account ball's static field.
        return ReflectionHelpers.getField(TwtjSdkRoundView.getInstance(), "smallWindow");
    }

    /**
     * Advances the main looper's clock so delayed work runs, then settles.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.settle();
    }

    @Test
    public void startingAgainRefreshesTheTokenAndShowsNoticeUpdateAndComment() throws Exception {
        loginAsGuest();
        String first = token();
        StubServer.settings.put("update_app_show", 1);
        StubServer.settings.put("comment_is_show", 1);
        restart();
        host.send("{\"action\":\"login\"}");

        assertEquals(userId(), StubServer.last("/sdk/refreshToken").get("user_id"));
        assertNotEquals(first, token());
        assertTrue(gameGot("\"action\":\"login\""));
        Activity notice = screen(TwtjAnnouncementActivity.class);
        String url = shadowOf((WebView) notice.findViewById(id("announcemt_webview"))).getLastLoadedUrl();
        // The notice webview URL carries the refreshed token, then the language.
        assertTrue(url, url.startsWith("https://m.sdk.example/notice?token=" + token() + "&language="));
        tap(notice, "announcemt_clone");
        assertTrue(notice.isFinishing());

        // Each screen is closed before the next is looked for: notice, update guide, then comment.
        Activity guide = screen(TwtjGuideActivity.class);
        tap(guide, "guide_closeimage");
        assertTrue(guide.isFinishing());

        // The comment settings request uses the refreshed token.
        assertEquals(token(), StubServer.last("/sdk/getCommentConf").get("token"));
        Activity comment = screen(TwtjCommentActivity.class);
        tap(comment, "common_close_imageview");
        assertTrue(comment.isFinishing());

        // is_show_notice 0: the refreshed login shows no notice
        StubServer.settings.put("is_show_notice", 0);
        StubServer.settings.put("update_app_show", 0);
        StubServer.settings.put("comment_is_show", 0);
        restart();
        host.send("{\"action\":\"login\"}");
        // Absence is only checked once refreshToken has been answered and the host settled, since
        // the notice could otherwise still be on its way.
        assertTrue(host.await(() -> StubServer.last("/sdk/refreshToken") != null));
        host.settle();
        assertNull(host.find(TwtjAnnouncementActivity.class));
    }

    @Test
    public void forcedUpdateDownloadsAndCannotBeClosed() {
        StubServer.settings.put("update_app_show", 1);
        StubServer.settings.put("update_app_force", "1");
        loginAsGuest();
        Activity guide = screen(TwtjGuideActivity.class);
        assertTrue(asked("/img/update.png"));
        tap(guide, "guide_btn");
        // get(0) is the first outside intent, the download link opened by guide_btn.
        assertEquals(Intent.ACTION_VIEW, host.outsideIntents.get(0).getAction());
        assertEquals("https://m.sdk.example/update", lastOutside());
        // Forced: closing leaves the guide open and toasts a download reminder.
        tap(guide, "guide_closeimage");
        assertFalse(guide.isFinishing());
        assertEquals(app.getString(R.string.Please_download_the_latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void highRatingOpensTheStoreThenCopiesTheCode() {
        StubServer.settings.put("comment_is_show", 1);
        // With copy switch 0 and force 1, both the close button and back are refused here.
        StubServer.settings.put("comment_copy_switch", 0);
        StubServer.settings.put("comment_force", 1);
        loginAsGuest();
        Activity comment = screen(TwtjCommentActivity.class);
        assertTrue(asked("/img/comment_bg.png"));
        tap(comment, "common_close_imageview");
        // onKeyDown is called directly with a BACK down event rather than dispatched.
        comment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(comment.isFinishing());
        // Tapping before any rating only toasts, and coming back leaves the grid visible.
        tap(comment, "comment_bottom_imageview");
        assertEquals(app.getString(R.string.Please_Rate_Us), ShadowToast.getTextOfLatestToast());
        comeBack(comment);
        assertEquals(View.VISIBLE, comment.findViewById(id("comment_gridview")).getVisibility());

        // Position 4: the first tap opens the store URL; after return star_low loads, and the next
        // tap copies LOW plus the user id and finishes.
        rate(comment, 4);
        tap(comment, "comment_bottom_imageview");
        assertEquals("https://m.sdk.example/comment", lastOutside());
        comeBack(comment);
        assertTrue(asked("/img/star_low.png"));
        tap(comment, "comment_bottom_imageview");
        assertEquals("LOW" + userId(), clipboard());
        assertEquals(app.getString(R.string.Copy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
    }

    @Test
    public void lowRatingShowsItsImageThenCopiesItsCode() {
        StubServer.settings.put("comment_is_show", 1);
        loginAsGuest();
        Activity comment = screen(TwtjCommentActivity.class);
        // Position 1: the first tap loads star_high and hides the grid at once, with no outside
        // URL checked; the second copies HIGH plus the user id.
        rate(comment, 1);
        tap(comment, "comment_bottom_imageview");
        assertTrue(asked("/img/star_high.png"));
        assertEquals(View.GONE, comment.findViewById(id("comment_gridview")).getVisibility());
        tap(comment, "comment_bottom_imageview");
        assertEquals("HIGH" + userId(), clipboard());
        assertEquals(app.getString(R.string.Copy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
    }

    @Test
    public void highRatingWithCopySwitchCopiesTheTipsAndTheCode() {
        StubServer.settings.put("comment_is_show", 1);
        loginAsGuest();
        Activity comment = screen(TwtjCommentActivity.class);
        // Position 3 hands over to the copy screen, which opens the store and copies the tips
        // first, then on return hides the tips and copies the LOW code.
        rate(comment, 3);
        tap(comment, "comment_bottom_imageview");
        assertTrue(comment.isFinishing());
        Activity copy = screen(TwtjCopycontentActivity.class);
        assertTrue(asked("/img/comment_code.png"));
        TextView tips = copy.findViewById(id("copy_text"));
        assertEquals("Thanks for rating the game", tips.getText().toString());
        tap(copy, "comment_bottom_imageview");
        assertEquals("https://m.sdk.example/comment", lastOutside());
        assertEquals("Thanks for rating the game", clipboard());
        comeBack(copy);
        assertEquals(View.GONE, tips.getVisibility());
        assertTrue(asked("/img/star_low.png"));
        tap(copy, "comment_bottom_imageview");
        assertEquals("LOW" + userId(), clipboard());
        assertEquals(app.getString(R.string.Copy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(copy.isFinishing());
    }

    @Test
    public void giftBallShowsAfterLoginAndHidesAfterAfterHide() {
        loginAsGuest();
        // The gift ball follows the iosComment request and is still shown after 4 seconds but gone
        // by 5.
        assertNotNull(StubServer.last("/sdk/iosComment"));
        assertTrue(ball().isAttachedToWindow());
        assertTrue(asked("/img/gift_icon.png"));
        idle(4);
        assertNotNull(ball());
        idle(1);
        assertNull(ball());
    }

    @Test
    public void giftBagOpensTheUrlThenCopiesAndClaimsTheCode() throws Exception {
        loginAsGuest();
        touch(ball());
        Activity bag = screen(TwtjSdkGiftbagActivity.class);
        // Opening the bag stores giftcode 1 in preferences.
        assertEquals(1, SharedPreferenceUtil.getPreference(app, "giftcode", 0));
        assertTrue(asked("/img/gift_bg.png"));
        // The first leavefor tap opens the URL; after return the code image loads and the second
        // tap copies GIFT plus the user id, which the stub records as gift 1.
        tap(bag, "leaveforbtn");
        assertEquals("https://m.sdk.example/comment", lastOutside());
        comeBack(bag);
        assertTrue(asked("/img/gift_code.png"));
        tap(bag, "leaveforbtn");
        assertEquals("GIFT" + userId(), clipboard());
        assertEquals("Copy the code and redeem it in the game", ShadowToast.getTextOfLatestToast());
        assertEquals("1", StubServer.accounts.get(userId()).get("gift"));
        assertTrue(bag.isFinishing());
        assertNull(ball());

        // claimed: the server's is_show is 0 and the next start shows no ball
        restart();
        host.send("{\"action\":\"login\"}");
        assertTrue(host.await(() -> StubServer.last("/sdk/iosComment") != null));
        host.settle();
        assertNull(ball());
    }

    @Test
    public void giftBallComesBackOnlyUntilPopTimesTapsUnlessCleared() throws Exception {
        // gift_pop_times 1 lets the ball open the bag once, so the next start shows no ball.
        StubServer.settings.put("gift_pop_times", "1");
        loginAsGuest();
        touch(ball());
        Activity bag = screen(TwtjSdkGiftbagActivity.class);
        // not opened within after_hide: the bag closes itself and the ball
        idle(5);
        assertTrue(bag.isFinishing());
        assertNull(ball());

        restart();
        host.send("{\"action\":\"login\"}");
        assertTrue(host.await(() -> StubServer.last("/sdk/iosComment") != null));
        host.settle();
        assertNull(ball());

        // gift_clear 1 lets the ball come back on the next start; await polls until it appears.
        StubServer.settings.put("gift_clear", "1");
        restart();
        host.send("{\"action\":\"login\"}");
        assertTrue(host.await(() -> ball() != null));
    }

    /** A short tap on the floating gift ball. */
    private void touch(View ball) {
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        host.settle();
    }
}
