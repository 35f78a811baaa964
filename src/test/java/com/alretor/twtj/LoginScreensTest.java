/*
 * Tests that drive the SDK's sign-in and account activities as a user would. Each flow opens the
 * entry screen through the game's login request, taps views by id name and fills fields, then
 * checks the activity stack, toasts, the requests StubServer recorded, the messages sent to the
 * game, and the "twtj_sdk" preferences. Google and Facebook results are fed back to the activity
 * that launched the outside intent. The until helper advances the main looper so that delayed work
 * finishes. Accounts are seeded into StubServer.accounts, and account lists into the "selectphone"
 * preference, before the screens are opened.
 */
package com.alretor.twtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.WebViewActivity;
import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjsdk.TwtjAccountsecurityActivity;
import com.common.lib.twtjsdk.TwtjAuthorizedLoginActivity;
import com.common.lib.twtjsdk.TwtjChangePasswordActivity;
import com.common.lib.twtjsdk.TwtjFbLoginAafetyActivity;
import com.common.lib.twtjsdk.TwtjFbUpdatePasswordActivity;
import com.common.lib.twtjsdk.TwtjSDKFastLoginActivity;
import com.common.lib.twtjsdk.TwtjSDKLoginActivity;
import com.common.lib.twtjsdk.TwtjSDKOtherLoginActivity;
import com.common.lib.twtjsdk.TwtjSDKProtocolActivity;
import com.common.lib.twtjsdk.TwtjSDKRegisterActivity;
import com.common.lib.twtjsdk.TwtjSdkFbBindPlatformActivity;
import com.common.lib.twtjsdk.TwtjSdkFbloginShowActivity;
import com.common.lib.twtjsdk.TwtjSdkFindPasswordActivity;
import com.common.lib.twtjsdk.TwtjSendEmailCodeActivity;
import com.common.lib.twtjutils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.AppHost;
import stubserver.StubServer;

/** The SDK's sign-in and account screens, driven as a user would from the game's login. */
public class LoginScreensTest extends AppTest {
    /**
     * Fragment searched for in messages to the game; each login the app reports back contains it
     * once, which is how logins() counts them.
     */
    private static final String GAME_LOGIN = "\"action\":\"login\"";

    // ---- the entry screen (TwtjSDKOtherLoginActivity) ----

    @Test
    public void entryScreenOpensGuestAndAccountLoginAndEachBackReturnsToIt() {
        openEntry();
        host.click("view_fast_login");
        assertShowing(TwtjSDKFastLoginActivity.class);
        assertNull(host.find(TwtjSDKOtherLoginActivity.class));
        host.click("iv_login_back");
        assertShowing(TwtjSDKOtherLoginActivity.class);
        assertNull(host.find(TwtjSDKFastLoginActivity.class));
        host.click("view_account_login");
        assertShowing(TwtjSDKLoginActivity.class);
        host.click("iv_login_back_rl");
        assertShowing(TwtjSDKOtherLoginActivity.class);
        assertNull(host.find(TwtjSDKLoginActivity.class));

        // Back on the entry screen shows a dialog whose title is compared literally, and the entry
        // screen stays open underneath.
        backKey();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("登陆失败", shadowOf(dialog).getTitle().toString());
        assertShowing(TwtjSDKOtherLoginActivity.class);
    }

    @Test
    public void googleSignInLogsInOnceAndACancelledOneDoesNot() {
        openEntry();
        Activity entry = host.front();
        host.click("view_google_login");
        // The sign-in intent does not run; the host records it, and the test answers it through
        // receiveResult on the activity that sent it.
        Intent signIn = lastOutside();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(entry).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        host.settle();
        // A cancelled result gives a toast and sends no token sign-in request to the server.
        assertToast("google_service_null");
        assertNull(StubServer.last("/sdk/tokensignin"));

        host.click("view_google_login");
        shadowOf(entry).receiveResult(lastOutside(), Activity.RESULT_OK, new Intent().putExtra("id", "g-1")
                .putExtra("id_token", "gtoken-1").putExtra("email", "ann@mail.example")
                .putExtra("display_name", "Ann Lee").putExtra("given_name", "Ann"));
        assertTrue(until(() -> gameGot(GAME_LOGIN)));
        Map<String, String> sent = StubServer.last("/sdk/tokensignin");
        // Channel ids asserted in this file: 1 Google, 2 Facebook, 3 account login and
        // registration, 4 guest.
        assertEquals("1", sent.get("channel_id"));
        assertEquals("gtoken-1", sent.get("id_token"));
        assertTrue(until(entry::isFinishing));
        assertSession();

        // Reopening the entry screen while logged in and tapping Google gives the
        // already-logged-in toast instead of a second sign-in.
        TwtjSDKOtherLoginActivity.start(host.main);
        host.settle();
        host.click("view_google_login");
        assertToast("account_has_logined");
    }

    @Test
    public void facebookSignInLogsIn() {
        loginWithFacebook();
        Map<String, String> sent = StubServer.last("/sdk/tokensignin");
        assertEquals("2", sent.get("channel_id"));
        // The Facebook login saves the user's id under fb_login and the password that was sent
        // under fb_psw.
        assertEquals(DataStore.getInstance().getUserInfo().getId(), pref("fb_login"));
        assertEquals(sent.get("password"), pref("fb_psw"));
        assertSession();
    }

    @Test
    public void accountScreensGoogleIconSignsInOnceAndACancelledOneDoesNot() {
        openEntry();
        host.click("view_account_login");
        Activity login = host.front();
        host.click("iv_google_login");
        shadowOf(login).receiveResult(lastOutside(), Activity.RESULT_CANCELED, null);
        host.settle();
        assertToast("google_service_null");
        assertNull(StubServer.last("/sdk/tokensignin"));

        host.click("iv_google_login");
        shadowOf(login).receiveResult(lastOutside(), Activity.RESULT_OK, new Intent().putExtra("id", "g-2")
                .putExtra("id_token", "gtoken-2").putExtra("email", "bo@mail.example"));
        assertTrue(until(login::isFinishing));
        assertEquals("1", StubServer.last("/sdk/tokensignin").get("channel_id"));
        assertSession();
    }

    @Test
    public void accountScreensFacebookIconSignsIn() {
        openEntry();
        host.click("view_account_login");
        Activity login = host.front();
        host.click("iv_facebook_login");
        assertTrue(until(login::isFinishing));
        assertEquals("2", StubServer.last("/sdk/tokensignin").get("channel_id"));
        assertSession();
    }

    @Test
    public void serviceLinkAndLanguageSwitch() {
        openEntry();
        host.click("tv_service_protocol");
        // No language has been picked in this test, so the service link carries en_US.
        assertEquals(StubServer.settings.get("service") + "?language=en_US",
                host.find(WebViewActivity.class).getIntent().getStringExtra("extra_url"));
        host.front().finish();

        Activity entry = host.front();
        // Each pair is a list row and the label expected afterwards. The order 0, 2, 1 makes each
        // pick differ from the one before it, so every round triggers a recreation.
        String[][] picks = {{"0", "账号登录"}, {"2", "帳號登入"}, {"1", "Account login"}};
        for (String[] pick : picks) {
            entry.findViewById(id("login_language_cut")).performClick();
            host.settle();
            ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(id("switch_language_listview"));
            int row = Integer.parseInt(pick[0]);
            list.performItemClick(null, row, row);
            host.settle();
            // the screen is recreated in the picked language
            ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(entry), "controller");
            assertTrue(controller.get() != entry);
            entry = (Activity) controller.get();
            assertEquals(pick[1], ((TextView) entry.findViewById(id("view_account_login"))).getText().toString());
        }
    }

    // ---- guest login (TwtjSDKFastLoginActivity) ----

    @Test
    public void guestScreenOffersTheDevicesAccountElseAGeneratedOne() {
        // With a fixed ANDROID_ID and no server account for the device, the guest screen generates
        // a name of NG followed by at least four characters, and a password of six or more.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e2d1c0b9a887766");
        openEntry();
        host.click("view_fast_login");
        String generated = text("et_user_name");
        assertTrue(generated, generated.matches("NG.{4,}"));
        assertTrue(text("et_user_psd").length() >= 6);

        // A guest account (channel 4) with this device is now on the server, so reopening the
        // guest screen offers its name instead.
        StubServer.accounts.put("700", mutable("id", "700", "name", "guest700", "password", "pw7000", "channel", "4",
                "device", "5e2d1c0b9a887766", "pt", "0"));
        host.click("iv_login_back");
        host.click("view_fast_login");
        assertEquals("guest700", text("et_user_name"));
    }

    @Test
    public void guestStartNeedsTheProtocolThenRegistersAndLogsIn() {
        openEntry();
        host.click("view_fast_login");
        // With the protocol box unticked, the start button only toasts and no register request is
        // sent.
        expectToast("view_save_start_game", "Please_agree_to_the_privacy_agreement");
        assertNull(StubServer.last("/sdk/register"));

        String name = text("et_user_name");
        ((CheckBox) host.front().findViewById(id("cb_protocol"))).setChecked(true);
        host.click("view_save_start_game");
        assertTrue(until(() -> gameGot(GAME_LOGIN)));
        assertEquals("4", StubServer.last("/sdk/register").get("channel_id"));
        assertEquals(name, DataStore.getInstance().getUserInfo().getName());
        assertSession();
        // A successful guest start stores the new account first in the saved account list.
        assertEquals(name, saved().get(0).getName());
        assertNull(host.find(TwtjSDKFastLoginActivity.class));
    }

    @Test
    public void guestScreenOpensAccountSecurityAndTheProtocol() {
        openEntry();
        host.click("view_fast_login");
        host.click("account_security");
        // The guest screen passes type "1" to account security; the account screen passes "2".
        assertEquals("1", host.find(TwtjAccountsecurityActivity.class).getIntent().getStringExtra("type"));
        host.front().finish();
        host.click("tv_protocol");
        assertEquals(StubServer.settings.get("service") + "?language=en_US",
                host.find(WebViewActivity.class).getIntent().getStringExtra("extra_url"));
    }

    // ---- account login (TwtjSDKLoginActivity) ----

    @Test
    public void accountLoginChecksItsFieldsBeforeAsking() {
        openEntry();
        host.click("view_account_login");
        // The checks come in this order: empty name, empty password, name under 6, password under
        // 6. Fields keep their text between calls, so the second call sets only "player" and the
        // password is still "", which gives the empty-password toast. "playr" has 5 characters,
        // "12345" has 5.
        expectToast("tv_login", "login_account_null", "et_user_name", "", "et_user_psd", "");
        expectToast("tv_login", "login_psd_null", "et_user_name", "player");
        expectToast("tv_login", "login_account_less6", "et_user_name", "playr", "et_user_psd", "secret1");
        expectToast("tv_login", "login_psd_less6", "et_user_name", "player1", "et_user_psd", "12345");
        // None of the rejected inputs reaches the server.
        assertNull(StubServer.last("/sdk/login"));
    }

    @Test
    public void accountLoginWithTheRightPasswordOnly() {
        serverAccount("player1", "secret1");
        openEntry();
        host.click("view_account_login");
        type("et_user_name", "player1");
        type("et_user_psd", "wrong12");
        host.click("tv_login");
        // The server's error text is shown as the toast word for word, and no session is kept.
        assertTrue(until(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(DataStore.getInstance().isLogin());

        ((CheckBox) host.front().findViewById(id("cb_remember_psd"))).setChecked(false);
        type("et_user_psd", "secret1");
        host.click("tv_login");
        assertTrue(until(() -> gameGot(GAME_LOGIN)));
        assertEquals("3", StubServer.last("/sdk/login").get("channel_id"));
        assertSession();
        assertTrue(saved().isEmpty());
        assertEquals("", pref("account"));
        assertNull(host.find(TwtjSDKLoginActivity.class));
    }

    @Test
    public void savedAccountsFillTheFieldsCanBeDeletedAndARememberedLoginGoesFirst() {
        // player1 exists only in the saved list, under id 800. player2 is also seeded on the
        // server and gets id 900. The first saved entry fills the fields.
        saveAccounts(phone("800", "player1", "secret1"), phone(serverAccount("player2", "secret2"), "player2", "secret2"));
        openEntry();
        host.click("view_account_login");
        assertEquals("player1", text("et_user_name"));
        host.click("iv_login_name_list");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(id("select_listview"));
        // Picking row 1 from the popup fills both fields with player2's saved name and password.
        list.performItemClick(null, 1, 1);
        assertEquals("player2", text("et_user_name"));
        assertEquals("secret2", text("et_user_psd"));

        host.click("iv_login_name_list");
        // The row view is built from the adapter so its delete icon can be tapped. Deleting
        // player1 leaves player2 in the list and in the field.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(id("delete_imageview")).performClick();
        assertEquals(Arrays.asList("player2"), names(saved()));
        assertEquals("player2", text("et_user_name"));

        host.click("tv_login");
        assertTrue(until(() -> gameGot(GAME_LOGIN)));
        // Logging in as player2 records it as the account and does not add a second list entry.
        assertEquals("player2", pref("account"));
        assertEquals(Arrays.asList("player2"), names(saved()));
    }

    @Test
    public void accountScreenOpensForgotPasswordSecurityRegisterAndBack() {
        openEntry();
        host.click("view_account_login");
        host.click("account_security");
        assertEquals("2", host.find(TwtjAccountsecurityActivity.class).getIntent().getStringExtra("type"));
        host.front().finish();
        // Forgot password finishes the login screen, so back from change password creates a new
        // login screen.
        host.click("tv_forgot_psd");
        assertEquals("1", host.find(TwtjChangePasswordActivity.class).getIntent().getStringExtra("type"));
        assertNull(host.find(TwtjSDKLoginActivity.class));
        host.click("iv_login_back_rl");
        assertShowing(TwtjSDKLoginActivity.class);
        assertNull(host.find(TwtjChangePasswordActivity.class));
        host.click("ll_register");
        assertShowing(TwtjSDKRegisterActivity.class);
        assertNull(host.find(TwtjSDKLoginActivity.class));
        host.click("iv_login_back_rl");
        assertShowing(TwtjSDKLoginActivity.class);
        host.click("iv_login_back_rl");
        assertShowing(TwtjSDKOtherLoginActivity.class);
    }

    // ---- registration (TwtjSDKRegisterActivity) ----

    @Test
    public void registerShowsTheImageCodeChecksInputAndRegisters() {
        serverAccount("taken01", "secret1");
        openEntry();
        host.click("view_account_login");
        host.click("ll_register");
        // Opening registration asks the server for an image code and shows it as a bitmap.
        assertNotNull(StubServer.last("/Common/vcode"));
        ImageView code = host.front().findViewById(id("iv_identify_code"));
        assertTrue(code.getDrawable() instanceof BitmapDrawable);

        expectToast("tv_register", "Please_agree_to_the_privacy_agreement");
        ((CheckBox) host.front().findViewById(id("cb_protocol"))).setChecked(true);
        // The name was never typed, so the account-empty check fires even though both passwords
        // match.
        expectToast("tv_register", "login_account_null", "et_user_psd", "secret1", "et_user_psd2", "secret1");
        // Here the password is "12345" and the confirmation is "secret1", yet the length toast
        // appears, so length is checked before the two passwords are compared.
        expectToast("tv_register", "login_psd_less6", "et_user_name", "newbie1", "et_user_psd", "12345");
        expectToast("tv_register", "login_psd_not_equals", "et_user_psd", "secret1", "et_user_psd2", "secret2");
        assertNull(StubServer.last("/sdk/register"));

        // Every field is now valid, so the request reaches the server, which refuses the taken
        // name.
        type("et_user_name", "taken01");
        type("et_user_psd2", "secret1");
        host.click("tv_register");
        assertTrue(until(() -> "this name is taken".equals(ShadowToast.getTextOfLatestToast())));

        type("et_user_name", "newbie1");
        host.click("tv_register");
        assertTrue(until(() -> gameGot(GAME_LOGIN)));
        assertEquals("3", StubServer.last("/sdk/register").get("channel_id"));
        assertEquals("newbie1", DataStore.getInstance().getUserInfo().getName());
        assertSession();
        // The registration screen may close after a delay, so the test waits for it.
        assertTrue(until(() -> host.find(TwtjSDKRegisterActivity.class) == null));
    }

    // ---- screens the flows reach ----

    @Test
    public void changePasswordBeforeLoginNeedsAllFieldsAndLogsInWithTheNewOne() {
        // The first seeded account gets id 900, which is the key checked below.
        serverAccount("player1", "secret1");
        openEntry();
        host.click("view_account_login");
        host.click("tv_forgot_psd");
        type("et_user_name", "player1");
        type("et_user_psd", "secret1");
        // Only the new password is filled and its confirmation is empty, so the empty-input toast
        // appears and nothing is sent.
        expectToast("confirm_change_btn", "The_input_cannot_be_null", "et_new_psd", "secret9");
        assertNull(StubServer.last("/sdk/changePwdBeforeLogin"));

        type("et_affirm_new_psd", "secret9");
        host.click("confirm_change_btn");
        assertTrue(until(() -> gameGot(GAME_LOGIN)));
        assertEquals("secret9", StubServer.accounts.get("900").get("password"));
        assertEquals("secret9", saved().get(0).getPassword());
        assertSession();
        assertNull(host.find(TwtjChangePasswordActivity.class));
    }

    @Test
    public void authorizedLoginSetsAPasswordOrStartsTheGameWithItsLogin() {
        openEntry();
        host.click("view_fast_login");
        // The guest start stores the login response under key_login_res, and that string is passed
        // as "data" to open the authorized login screen prefilled.
        String name = text("et_user_name"), password = text("et_user_psd");
        ((CheckBox) host.front().findViewById(id("cb_protocol"))).setChecked(true);
        host.click("view_save_start_game");
        assertTrue(until(() -> logins() == 1));
        String data = (String) pref("key_login_res");
        Activity authorized = open(new Intent(host.main, TwtjAuthorizedLoginActivity.class).putExtra("data", data));
        assertEquals(name, text("et_user_name"));
        assertEquals(password, text("et_user_psd"));

        // set_password opens change password with type "0" and the same name and password.
        host.click("set_password");
        assertEquals("0", host.find(TwtjChangePasswordActivity.class).getIntent().getStringExtra("type"));
        assertEquals(name, text("et_user_name"));
        assertEquals(password, text("et_user_psd"));
        // Back launches a new authorized login with the same data, so the first instance is
        // finished by hand.
        host.click("iv_login_back_rl");
        assertEquals(data, host.front().getIntent().getStringExtra("data"));
        assertTrue(host.front() instanceof TwtjAuthorizedLoginActivity && host.front() != authorized);
        authorized.finish();

        // Starting the game reports a second login, whose message carries the user's id.
        host.click("view_save_start_game");
        assertTrue(until(() -> logins() == 2));
        assertTrue(toGame().get(toGame().size() - 1).contains(DataStore.getInstance().getUserInfo().getId()));
        assertNull(host.find(TwtjAuthorizedLoginActivity.class));
    }

    @Test
    public void facebookAccountScreensChangeThePassword() {
        loginWithFacebook();
        String name = DataStore.getInstance().getUserInfo().getName();
        String password = (String) pref("fb_psw");
        open(new Intent(host.main, TwtjSdkFbloginShowActivity.class).putExtra("name", name).putExtra("password", password));
        assertEquals(name, text("fbaccount_text"));
        host.click("confirm_change_btn");
        assertShowing(TwtjFbUpdatePasswordActivity.class);
        assertNull(host.find(TwtjSdkFbloginShowActivity.class));
        host.click("iv_login_back_rl");
        // After back, the second tap opens the update screen with the saved name and password
        // filled in.
        host.click("confirm_change_btn");
        assertEquals(name, text("et_user_name"));
        assertEquals(password, text("et_user_psd"));

        // With no new password, only the empty-input toast appears.
        expectToast("confirm_change_btn", "The_input_cannot_be_null");
        type("et_new_psd", "fresh99");
        type("et_affirm_new_psd", "fresh99");
        host.click("confirm_change_btn");
        // Two logins: the Facebook sign-in, then the one that follows the password change.
        assertTrue(until(() -> logins() == 2));
        assertEquals("fresh99", StubServer.accounts.get(DataStore.getInstance().getUserInfo().getId()).get("password"));
        assertEquals("fresh99", saved().get(0).getPassword());
        assertNull(host.find(TwtjFbUpdatePasswordActivity.class));
    }

    @Test
    public void facebookSafetyScreenLeadsToEmailBindingOrRecovery() {
        loginWithFacebook();
        open(new Intent(host.main, TwtjFbLoginAafetyActivity.class));
        assertEquals(DataStore.getInstance().getUserInfo().getName(), text("fbaccount_text"));
        // With no email on the server account, set_password opens email code sending for channel
        // 2. Once an email exists, it opens password recovery and closes the safety screen.
        host.click("set_password");
        Activity sendCode = host.find(TwtjSendEmailCodeActivity.class);
        assertNotNull(sendCode);
        assertEquals("2", sendCode.getIntent().getStringExtra("login_channel"));
        sendCode.finish();

        StubServer.accounts.get(DataStore.getInstance().getUserInfo().getId()).put("email", "fb@mail.example");
        host.click("set_password");
        assertTrue(until(() -> host.find(TwtjSdkFindPasswordActivity.class) != null));
        assertNull(host.find(TwtjFbLoginAafetyActivity.class));

        open(new Intent(host.main, TwtjFbLoginAafetyActivity.class));
        // Start game just closes the safety screen.
        host.click("view_save_start_game");
        assertNull(host.find(TwtjFbLoginAafetyActivity.class));
    }

    @Test
    public void facebookBindPlatformChecksInputAndGivesTheAccountAName() {
        // taken01 gets id 900; the Facebook sign-in makes the account that is renamed below.
        serverAccount("taken01", "secret1");
        loginWithFacebook();
        open(new Intent(host.main, TwtjSdkFbBindPlatformActivity.class));
        // The confirmation differs from the password, so the mismatch toast comes before any
        // server check of the name.
        expectToast("confirm_change_btn", "login_psd_not_equals", "et_user_name", "taken01", "et_user_psd", "secret1",
                "et_affirm_new_psd", "secret2");
        type("et_affirm_new_psd", "secret1");
        host.click("confirm_change_btn");
        assertTrue(until(() -> "this name is taken".equals(ShadowToast.getTextOfLatestToast())));

        type("et_user_name", "fbplayer");
        host.click("confirm_change_btn");
        assertTrue(until(() -> host.find(TwtjSdkFbBindPlatformActivity.class) == null));
        String id = DataStore.getInstance().getUserInfo().getId();
        assertEquals("fbplayer", StubServer.accounts.get(id).get("name"));
        assertEquals("fbplayer", DataStore.getInstance().getUserInfo().getName());
        assertEquals("fbplayer", saved().get(0).getName());
    }

    @Test
    public void protocolScreenNeedsBothBoxesThenEntersTheLogin() {
        openEntry();
        // The entry screen is finished first, so seeing it again later proves that entering the
        // protocol opened a new one.
        host.front().finish();
        open(new Intent(host.main, TwtjSDKProtocolActivity.class));
        View enter = host.front().findViewById(id("tv_protocol_enter"));
        // With only one box ticked, enter is disabled and a click on it leaves the protocol screen
        // showing.
        host.click("tv_protocol_one");
        assertFalse(enter.isEnabled());
        enter.performClick();
        host.settle();
        assertShowing(TwtjSDKProtocolActivity.class);

        host.click("iv_protocol_two_arrow");
        assertEquals(StubServer.settings.get("privacy"), host.find(WebViewActivity.class).getIntent().getStringExtra("extra_url"));
        host.front().finish();
        // Agreeing to all enables enter, which saves is_agree_protocol as true and opens the entry
        // screen.
        host.click("tv_protocol_all_agree");
        assertTrue(enter.isEnabled());
        host.click("tv_protocol_enter");
        assertEquals(true, pref("is_agree_protocol"));
        assertShowing(TwtjSDKOtherLoginActivity.class);
        assertNull(host.find(TwtjSDKProtocolActivity.class));
    }

    // ---- helpers ----

    private void openEntry() {
        // A new host is launched each time, replacing any earlier one.
        host = AppHost.launch();
        host.send("{\"action\":\"login\"}");
        assertShowing(TwtjSDKOtherLoginActivity.class);
    }

    private void loginWithFacebook() {
        openEntry();
        host.click("view_facebook_login");
        assertTrue(until(() -> gameGot(GAME_LOGIN)));
        // After a social sign-in both conditions are awaited: the login message to the game, and
        // the closing of the entry screen.
        assertTrue(until(() -> host.find(TwtjSDKOtherLoginActivity.class) == null));
    }

    /**
     * Started from the host's main activity and settled before the front activity is returned.
     */
    private Activity open(Intent intent) {
        host.main.startActivity(intent);
        host.settle();
        return host.front();
    }

    /** Runs the main thread, letting delayed tasks (the loading view's 800 ms) come due, until cond holds. */
    private boolean until(BooleanSupplier cond) {
        // Up to 20 rounds, each awaiting cond, then advancing the main looper by one second; a
        // task delayed 800 ms is due after the first advance. A final check follows the last
        // round.
        for (int i = 0; i < 20; i++) {
            if (host.await(cond, 300)) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return cond.getAsBoolean();
    }

    private int logins() {
        // Counts every message containing the login fragment, so earlier logins in the same test
        // are included.
        return (int) toGame().stream().filter(m -> m.contains(GAME_LOGIN)).count();
    }

    /** Fills the fields (id name, text pairs), taps button and expects the toast of string name. */
    private void expectToast(String button, String name, String... fields) {
        // Fields come in id and text pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            type(fields[i], fields[i + 1]);
        }
        host.click(button);
        assertToast(name);
    }

    private void assertToast(String name) {
        // The string name is resolved and read through the front activity, so the toast is
        // compared in the language currently shown.
        int string = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "string", "com.alretor.twtj");
        assertEquals(host.front().getString(string), ShadowToast.getTextOfLatestToast());
    }

    private void backKey() {
        // Only ACTION_DOWN is dispatched; settle then runs what it queued.
        host.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle();
    }

    private void assertShowing(Class<? extends Activity> type) {
        assertNotNull(type.getSimpleName() + " is not showing", host.find(type));
    }

    /** The session that the server gave is the one saved for the next start. */
    private void assertSession() {
        // The saved token must name a session on the server, the stored expiry must equal the
        // server's value parsed as a long, and the saved login response must contain the token.
        String token = (String) pref("token");
        assertNotNull(StubServer.sessions.get(token));
        assertEquals(Long.parseLong(StubServer.sessions.get(token).get("token_expire")), pref("token_expire"));
        assertTrue(((String) pref("key_login_res")).contains(token));
        assertTrue(DataStore.getInstance().isLogin());
    }

    private Intent lastOutside() {
        // The most recent intent that left the app; throws if none was recorded.
        return host.outsideIntents.get(host.outsideIntents.size() - 1);
    }

    private static Object pref(String key) {
        return prefs().getAll().get(key);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("twtj_sdk", 0);
    }

    private static List<TwtjSelectPhone> saved() {
        // The saved account list is kept under the key "selectphone".
        return SharedPreferenceUtil.getSelectBean(RuntimeEnvironment.getApplication(), "selectphone");
    }

    private static List<String> names(List<TwtjSelectPhone> phones) {
        return phones.stream().map(TwtjSelectPhone::getName).collect(java.util.stream.Collectors.toList());
    }

    private static void saveAccounts(TwtjSelectPhone... phones) {
        SharedPreferenceUtil.putSelectBean(RuntimeEnvironment.getApplication(), Arrays.asList(phones), "selectphone");
    }

    private static TwtjSelectPhone phone(String userId, String name, String password) {
        TwtjSelectPhone phone = new TwtjSelectPhone();
        phone.setUserid(userId);
        phone.setName(name);
        phone.setPassword(password);
        return phone;
    }

    private static String serverAccount(String name, String password) {
        // Ids are 900 plus the current account count: 900 for the first seeded account, then 901.
        // Seeding after the server has added its own accounts shifts these numbers.
        String id = String.valueOf(900 + StubServer.accounts.size());
        // Seeded as account login (channel 3) with pt "1", while the guest account above uses
        // channel 4 and pt "0".
        StubServer.accounts.put(id, mutable("id", id, "name", name, "password", password, "channel", "3", "pt", "1"));
        return id;
    }

    /**
     * Pairs of key and value kept in insertion order. The map is mutable so tests can add entries
     * later, such as an email.
     */
    private static Map<String, String> mutable(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }
}
