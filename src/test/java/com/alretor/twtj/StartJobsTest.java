/*
 * Launches the app through the host and sends it the game's JSON action messages, then checks what
 * comes back to the game, the stub server's requests and the state of the SDK, the cache and
 * analytics. Each test starts with AppHost.launch, and those that need a session log in as a guest
 * first. The saved-session tests close the host and call restartApp between two launches, so the
 * second start runs on what the first one stored. count() and gameGot() read the messages the app
 * has sent to the game.
 */
package com.alretor.twtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.common.lib.twtjpopupwindow.TwtjExitDialog;
import com.common.lib.twtjsdk.TwtjSDKOtherLoginActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.security.Permission;

import host.AppHost;
import stubserver.StubServer;

public class StartJobsTest extends AppTest {
    private static final String LOGIN = "{\"action\":\"login\"}";
    /**
     * Role fields shared by pay and gamereport messages; its only "12" is the roleLevel value,
     * which the report test replaces to raise the level.
     */
    private static final String ROLE = "\"areaId\":\"7\",\"areaName\":\"S7\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":12,\"vipGrade\":1";

    /**
     * Counts messages to the game that contain message as a substring, not whole-message matches.
     */
    private long count(String message) {
        return toGame().stream().filter(m -> m.contains(message)).count();
    }

    @Test
    public void startShowsTheGameAndInitialisesTheSdk() {
        host = AppHost.launch();
        // The web engine opens the game page at start.
        assertEquals(StaticData.GAME_PATH, host.engine.getUrl());
        assertTrue(host.await(() -> StubServer.last("/sdk/getSwitchState") != null));
        // sdkInit is read by reflection and awaited, since it is not yet set when launch returns.
        assertTrue(host.await(() -> ReflectionHelpers.<Boolean>getStaticField(SDKTools.class, "sdkInit")));
    }

    @Test
    public void loginThroughTheSdkScreenReachesTheGameAndIsReplayed() {
        host = AppHost.launch();
        host.send(LOGIN);
        assertNotNull(host.find(TwtjSDKOtherLoginActivity.class));
        host.click("view_fast_login");
        // The protocol box is ticked by a click before saving.
        host.click("cb_protocol");
        host.click("view_save_start_game");
        // The openId and snOpenId start with the prefixes 113_ and hw036_.
        assertTrue(host.await(() -> gameGot("\"openId\":\"113_")));
        assertTrue(gameGot("\"snOpenId\":\"hw036_"));
        assertEquals(1, requests("/login/index/113/hw036/jzsy_ftgt/9377Android"));

        // A second login message is answered again with no new server login request.
        host.send(LOGIN);
        assertEquals(2, count("\"action\":\"login\""));
        assertEquals(1, requests("/login/index/113/hw036/jzsy_ftgt/9377Android"));
    }

    @Test
    public void savedSessionLogsInWithoutAScreen() throws Exception {
        host = AppHost.launch();
        loginAsGuest();
        // The saved session outlives the restart, so the next login message opens no screen.
        host.close();
        restartApp();
        host = AppHost.launch();
        host.send(LOGIN);
        assertTrue(host.await(() -> gameGot("openId")));
        assertNull(host.find(TwtjSDKOtherLoginActivity.class));
    }

    @Test
    public void cancelledLoginAsksAgainAndReloginRunsTheLogin() {
        host = AppHost.launch();
        // relogin before any login leaves the screen count at two, opening nothing new.
        host.send("{\"action\":\"relogin\"}");
        assertEquals(0, host.screens.size() - 2);
        host.send(LOGIN);
        // Backing out of the login screen asks to confirm; the positive button sends loginCancel
        // to the game.
        host.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(gameGot("loginCancel"));
        // relogin after the cancel shows the login screen again.
        host.send("{\"action\":\"relogin\"}");
        assertNotNull(host.find(TwtjSDKOtherLoginActivity.class));
    }

    @Test
    public void refusedSessionShowsTheDialogFromTheWorkerThread() throws Exception {
        host = AppHost.launch();
        loginAsGuest();
        // With the stub's sessions cleared the saved session is refused on the next start; the
        // alert is awaited since it does not show at once, and the game gets no openId.
        StubServer.sessions.clear();
        host.close();
        restartApp();
        host = AppHost.launch();
        host.send(LOGIN);
        assertTrue(host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertFalse(gameGot("openId"));
    }

    @Test
    public void payAfterLoginCreatesThePlatformOrderAndRunsTheSdkPay() {
        host = AppHost.launch();
        loginAsGuest();
        host.send("{\"action\":\"pay\",\"payData\":{" + ROLE + ",\"vipGrade\":\"1\",\"productId\":\"gold_099\",\"productName\":\"Gold\","
                + "\"productDescribe\":\"60 gold\",\"amount\":99,\"gameOrderNo\":\"G1\",\"timestamp\":1700000000,\"extension\":\"ext\",\"sign\":\"s\"}}");
        // The pay asks the discount pop-up endpoint about the product, and creates the platform
        // order with a 113_ openId.
        assertTrue(host.await(() -> StubServer.last("/sdk/discountPop") != null));
        assertEquals("gold_099", StubServer.last("/sdk/discountPop").get("productId"));
        assertTrue(StubServer.last("/pay/create").get("openId").startsWith("113_"));
    }

    @Test
    public void roleReportsReachTheServerOnlyAfterLogin() {
        host = AppHost.launch();
        // A report before login reaches no server; after login, type 3 sends serverLogin with the
        // role and type 4 sends updateGameUserInfo.
        host.send("{\"action\":\"gamereport\",\"data\":{\"type\":3," + ROLE + "}}");
        assertNull(StubServer.last("/sdk/serverLogin"));
        loginAsGuest();
        host.send("{\"action\":\"gamereport\",\"data\":{\"type\":3," + ROLE + "}}");
        // replace turns roleLevel 12 into 13 for the update report.
        host.send("{\"action\":\"gamereport\",\"data\":{\"type\":4," + ROLE.replace("12", "13") + "}}");
        assertTrue(host.await(() -> StubServer.last("/sdk/updateGameUserInfo") != null));
        Map<String, String> server = StubServer.last("/sdk/serverLogin");
        assertEquals("7", server.get("sid"));
        assertEquals("Hero", server.get("role_name"));
        assertEquals("12", server.get("role_level"));
        assertEquals("13", StubServer.last("/sdk/updateGameUserInfo").get("role_level"));
        assertFalse(StubServer.roles.isEmpty());
    }

    @Test
    public void registerSuccTellsTheGameItsChannel() {
        host = AppHost.launch();
        host.send("{\"action\":\"registerSucc\"}");
        // The reply is compared as one whole string, so its key order matters.
        assertTrue(gameGot("{\"data\":{\"snKey\":\"hw036\",\"zoneKey\":\"jzsy_ftgt\"},\"action\":\"channel\"}"));
    }

    @Test
    public void gameEventsReachAdjustAndFirebase() {
        host = AppHost.launch();
        // A known type is tracked with an Adjust token and an unknown one with an empty token;
        // both reach Firebase by name.
        host.send("{\"action\":\"afreport\",\"data\":{\"type\":\"create_role\"}}");
        host.send("{\"action\":\"afreport\",\"data\":{\"type\":\"boss_killed\"}}");
        assertEquals("igk1ci", Adjust.getTrackedEvents().get(0).eventToken);
        assertEquals("", Adjust.getTrackedEvents().get(1).eventToken);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(host.main);
        assertEquals("create_role", analytics.getLoggedEvents().get(0).first);
        assertEquals("boss_killed", analytics.getLoggedEvents().get(1).first);
    }

    @Test
    public void fbsubOpensTheGamePage() {
        host = AppHost.launch();
        host.send("{\"action\":\"fbsub\"}");
        // fbsub opens the page with a view intent outside the app.
        Intent intent = host.outsideIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/examplegame", intent.getDataString());
    }

    @Test
    public void resourcesAreCachedAndCleaned() {
        host = AppHost.launch();
        loginAsGuest();
        host.send("{\"action\":\"res_update\",\"url\":\"https://cdn.game.example/resource/default.res.json\"}");
        host.send("{\"action\":\"res_update\",\"url\":\"https://cdn.game.example/resource/missing.json\"}");
        // The missing file gives one success false and the real one success true; only the fetched
        // file is written under the cache root.
        assertTrue(host.await(() -> count("\"success\":false") == 1 && count("\"success\":true") == 1));
        assertTrue(new File(CacheProxy.rootPath, "resource/default.res.json").isFile());
        assertFalse(new File(CacheProxy.rootPath, "resource/missing.json").exists());
        // cache_setup reports the stored file as cached.
        host.send("{\"action\":\"cache_setup\",\"filename\":\"resource/default.res.json\"}");
        assertTrue(gameGot("\"cached\":true"));

        // clean removes the whole cache root and echoes the clean action to the game.
        host.send("{\"action\":\"clean\"}");
        assertFalse(new File(CacheProxy.rootPath).exists());
        assertTrue(gameGot("{\"action\":\"clean\"}"));
    }

    @Test
    public void backAsksBeforeTheAppEnds() {
        host = AppHost.launch();
        host.back();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TwtjExitDialog);
        // Cancel closes the exit dialog and keeps the activity running.
        host.click("exit_cancel_btn");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(host.main.isFinishing());

        host.back();
        // The temporary manager allows every permission but throws on exit, so a System.exit
        // reached from the confirm button cannot end the test JVM; finally restores the earlier
        // manager even if the click throws.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.click("exit_confirm_btn");
        } finally {
            System.setSecurityManager(previous);
        }
        // After confirm the main activity is finishing.
        assertTrue(host.main.isFinishing());
    }
}
