/*
 * Walks the account-recovery, email-verification and bind-phone reminder screens by typing into
 * fields and clicking views through the app host, then checks each step's toast, the front screen
 * and the stub server's state. Accounts are seeded straight into StubServer.accounts with
 * account(). Sent codes are read back from StubServer.codes by email, so a test can type the code
 * the server expects. Where a step finishes after a posted delay, the main looper is idled forward
 * before host.settle so the next screen is in front.
 */
package com.alretor.twtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.common.lib.twtjsdk.TwtjBindPhoneActivity;
import com.common.lib.twtjsdk.TwtjCheckBindPhoneActivity;
import com.common.lib.twtjsdk.TwtjEmailVcodeActivity;
import com.common.lib.twtjsdk.TwtjEmailVerifyActivity;
import com.common.lib.twtjsdk.TwtjEmailVerifySuccessActivity;
import com.common.lib.twtjsdk.TwtjResetpasswordsActivity;
import com.common.lib.twtjsdk.TwtjSDKLoginActivity;
import com.common.lib.twtjsdk.TwtjSdkFindPasswordActivity;
import com.common.lib.twtjsdk.TwtjSendEmailCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import host.AppHost;
import stubserver.StubServer;

public class RecoveryTest extends AppTest {

    @Test
    public void accountSecurityGoesToFindPasswordOnlyForAnAccountWithAnEmail() {
        // hero01 has an email and plain01 has none; the account security button sends each to a
        // different screen.
        account("hero01", "oldpass1", "hero@mail.example");
        account("plain01", "oldpass1", null);
        openAccountSecurity();
        // An empty account field is refused with a toast before any screen changes.
        host.click("account_security_button");
        assertEquals("The input cannot be empty", ShadowToast.getTextOfLatestToast());
        type("et_account", "hero01");
        host.click("account_security_button");
        assertTrue(host.front() instanceof TwtjSdkFindPasswordActivity);
        assertEquals("hero01", text("findpsw_et_username"));
        // Back from find-password, then account security again, to try the account without an
        // email.
        host.click("finspsw_back_rl");
        host.click("account_security");
        type("et_account", "plain01");
        host.click("account_security_button");
        // With no email on record the flow goes to the send-email-code screen, which shows the
        // account name.
        assertTrue(host.front() instanceof TwtjSendEmailCodeActivity);
        assertEquals("plain01", text("tv_send_emailcode"));
    }

    @Test
    public void findPasswordResetsItByEmailCodeAndOnlyTheNewOneLogsIn() {
        account("hero01", "oldpass1", "hero@mail.example");
        openAccountSecurity();
        type("et_account", "hero01");
        host.click("account_security_button");
        // Clearing the prefilled name shows the checks run in order: account first, then email,
        // each with its own toast.
        type("findpsw_et_username", "");
        host.click("sdk_findpsw_notarize");
        assertEquals("Account cannot be empty", ShadowToast.getTextOfLatestToast());
        type("findpsw_et_username", "hero01");
        host.click("sdk_findpsw_notarize");
        assertEquals("Email cannot be empty", ShadowToast.getTextOfLatestToast());
        type("findpsw_et_mailbox", "hero@mail.example");
        host.click("sdk_findpsw_notarize");
        // The reset screen shows the email the code went to.
        assertTrue(host.front() instanceof TwtjResetpasswordsActivity);
        assertEquals("hero@mail.example", text("resetpsw_emali_tv"));
        host.click("confirm_button");
        assertEquals("Verification code cannot be empty", ShadowToast.getTextOfLatestToast());
        // The code the stub server stored for this email when it was sent.
        type("resetpsw_verification_code", StubServer.codes.get("hero@mail.example"));
        host.click("confirm_button");
        assertEquals("Password cannot be empty", ShadowToast.getTextOfLatestToast());
        type("ed_resetnedpsw", "newpass1");
        type("ed_confirmpsw", "newpass1");
        host.click("confirm_button");
        // A successful reset ends on the SDK login screen.
        assertTrue(host.front() instanceof TwtjSDKLoginActivity);

        type("et_user_name", "hero01");
        type("et_user_psd", "oldpass1");
        host.click("tv_login");
        // The old password is rejected and no login message reaches the game.
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(gameGot("\"action\":\"login\""));
        type("et_user_psd", "newpass1");
        host.click("tv_login");
        // Idles the main looper a second ahead so delayed work from the login runs before the
        // game's messages are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
        assertTrue(gameGot("\"action\":\"login\""));
    }

    @Test
    public void emailVerificationSendsACodeCountsDownToResendAndVerifies() {
        host = AppHost.launch();
        sdk().emailVerify(host.main);
        host.settle();
        assertTrue(host.front() instanceof TwtjEmailVerifyActivity);
        // Before login the email checks run in order: empty, a format without an @, then not
        // logged in.
        host.click("tv_send_email");
        assertEquals("Email cannot be empty", ShadowToast.getTextOfLatestToast());
        type("et_email", "me.mail.example");
        host.click("tv_send_email");
        assertEquals("Email format is wrong", ShadowToast.getTextOfLatestToast());
        type("et_email", "me@mail.example");
        host.click("tv_send_email");
        assertEquals("Account not logged in", ShadowToast.getTextOfLatestToast());
        host.click("tv_cancel");

        // Logs in through the fast-login screen so emailVerify has an account to send a code for.
        host.send("{\"action\":\"login\"}");
        host.click("view_fast_login");
        type("et_user_name", "player01");
        type("et_user_psd", "secret01");
        ((CheckBox) host.front().findViewById(id("cb_protocol"))).setChecked(true);
        // The protocol box above is set with setChecked(true) rather than clicked, since a click
        // toggles and setChecked leaves it ticked whatever its state.
        host.click("view_save_start_game");
        sdk().emailVerify(host.main);
        host.settle();
        assertTrue(host.front() instanceof TwtjEmailVerifyActivity);
        type("et_email", "me@mail.example");
        host.click("tv_send_email");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
        assertTrue(host.front() instanceof TwtjEmailVcodeActivity);
        // Moving on to the code screen also closes the email screen.
        assertNull(host.find(TwtjEmailVerifyActivity.class));
        assertEquals("me@mail.example", text("tv_vemail"));
        View resend = host.front().findViewById(id("tv_resend_btn"));
        assertFalse(resend.isEnabled());
        // 121 seconds of looper time runs out the resend countdown and enables the button;
        // pressing resend disables it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        host.settle();
        assertTrue(resend.isEnabled());
        host.click("tv_resend_btn");
        assertFalse(resend.isEnabled());
        // One request from the first send plus one from the resend gives 2.
        int sent = 0;
        for (Map<String, Object> request : StubServer.requests) {
            sent += "/user/sendEmailVcode".equals(request.get("path")) ? 1 : 0;
        }
        assertEquals(2, sent);
        host.click("tv_next_btn");
        assertEquals("Verification code cannot be empty", ShadowToast.getTextOfLatestToast());
        type("et_verify_code", StubServer.codes.get("me@mail.example"));
        host.click("tv_next_btn");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
        assertTrue(host.front() instanceof TwtjEmailVerifySuccessActivity);
        assertEquals("me@mail.example", text("tv_success_email"));
        host.click("tv_finish");
        assertNull(host.find(TwtjEmailVerifySuccessActivity.class));
        // The verified email is stored on the first account in the stub's iteration order.
        assertEquals("me@mail.example", StubServer.accounts.values().iterator().next().get("email"));
    }

    @Test
    public void bindPhoneReminderClosesOnRemindLater() {
        // With bind_mobile_is_show set, the reminder opens after guest login with the remind-later
        // row visible.
        StubServer.settings.put("bind_mobile_is_show", 1);
        loginAsGuest();
        assertTrue(host.front() instanceof TwtjCheckBindPhoneActivity);
        assertEquals(View.VISIBLE, host.front().findViewById(id("textnotremind_rl")).getVisibility());
        host.click("textnotremind");
        assertNull(host.find(TwtjCheckBindPhoneActivity.class));
    }

    @Test
    public void forcedBindPhoneReminderOffersOnlyBindNow() {
        StubServer.settings.put("bind_mobile_is_show", 1);
        // Forcing the bind hides the remind-later row, leaving only the bind button.
        StubServer.settings.put("bind_mobile_is_force", 1);
        loginAsGuest();
        Activity reminder = host.find(TwtjCheckBindPhoneActivity.class);
        assertEquals(View.GONE, reminder.findViewById(id("textnotremind_rl")).getVisibility());
        host.click("textgotobind");
        assertTrue(host.front() instanceof TwtjBindPhoneActivity);
    }

    /**
     * Seeds a stub account whose id is 500 plus the number already stored, so on an empty map the
     * first call gives "500" and the second "501". The email key is added only for a non-null
     * email, so otherwise the account has no email entry at all.
     */
    private static void account(String name, String password, String email) {
        Map<String, String> a = new HashMap<>();
        String id = String.valueOf(500 + StubServer.accounts.size());
        a.put("id", id);
        a.put("name", name);
        a.put("password", password);
        a.put("channel", "3");
        a.put("pt", "1");
        if (email != null) {
            a.put("email", email);
        }
        StubServer.accounts.put(id, a);
    }

    /**
     * Opens the account-security screen: launch, the game's login message, the account-login view,
     * then the account security link.
     */
    private void openAccountSecurity() {
        host = AppHost.launch();
        host.send("{\"action\":\"login\"}");
        host.click("view_account_login");
        host.click("account_security");
    }

}
