/*
 * Runs sign-in against a fresh stub server that holds one account. A verified account reaches Home
 * with the login flag, token and Realm user stored. A wrong password shows the server's message.
 * An unverified account is offered the verification mail again. The forgot-password dialog checks
 * the email's format and mails only a registered address. login and signIn take the beginner
 * screen to the sign-in screen and fill its fields.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Await;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.stubserver.AccountServices;
import com.dorrerex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import static com.dorrerex.activity.Phone.click;
import static com.dorrerex.activity.Phone.shows;
import static com.dorrerex.activity.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;
    private StubServer.Account account;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        // The account is created without is_emailverified set to "1". Only the first test sets it,
        // so the other tests sign in as unverified.
        account = server.addAccount("anna", "anna@example.com", "secret1");
    }

    /** From the splash to the sign-in screen. */
    private static Activity login() {
        Activity beginner = Phone.beginner();
        click(beginner, R.id.text_signIn);
        return Screens.next(beginner);
    }

    private static Activity signIn(String name, String password) {
        Activity login = login();
        type(login, R.id.edit_userName, name);
        type(login, R.id.edit_password, password);
        click(login, R.id.button_login);
        return login;
    }

    @Test
    public void aVerifiedAccountSignsInWithItsEmailAndGoesHome() {
        account.user.put("is_emailverified", "1");
        // The email is typed with a capital letter and still signs in, so the lookup does not
        // depend on case.
        Activity login = signIn("Anna@example.com", "secret1");

        Intent home = Phone.nextIntent(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        TinyDB tinyDB = new TinyDB(login);
        assertTrue(tinyDB.getBoolean("isLogin"));
        assertEquals(account.token, tinyDB.getString("usertoken"));
        assertEquals(account.id(), Realm.getDefaultInstance().where(DTOUser.class).findFirst().getId());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Activity login = signIn("anna", "secret2");
        shows(login, "Invalid username or password.");
        // A failed sign-in leaves the login flag false.
        assertFalse(new TinyDB(login).getBoolean("isLogin"));
    }

    @Test
    public void anUnverifiedAccountIsOfferedTheVerificationMailAgain() {
        Activity login = signIn("anna", "secret1");
        // The reply comes from a web call, so the test waits until the newest dialog is a
        // MaterialDialog showing the not-verified text before pressing its positive button.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && login.getString(R.string.email_not_verified)
                .equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText())));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shows(login, "We have sent a verification link to anna@example.com.");
        assertFalse(new TinyDB(login).getBoolean("isLogin"));
        // Exactly one recorded mail shows that one press sent one verification mail.
        assertEquals(1, AccountServices.mails(account).size());
    }

    @Test
    public void forgotPasswordMailsAKnownEmailOnly() {
        Activity login = login();
        click(login, R.id.text_forgotPassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_email)).setText("anna.example.com");
        // The first address has no @ and is refused with the app's own validation string. The
        // second is well formed but unknown, so its message comes from the server.
        dialog.findViewById(R.id.button_send).performClick();
        shows(login, login.getString(R.string.please_enter_valid_email));
        ((TextView) dialog.findViewById(R.id.edt_email)).setText("bob@example.com");
        dialog.findViewById(R.id.button_send).performClick();
        shows(login, "No account is registered with this email.");

        click(login, R.id.text_forgotPassword);
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_email)).setText("anna@example.com");
        dialog.findViewById(R.id.button_send).performClick();
        shows(login, "We have sent a link to reset your password to anna@example.com.");
        // After the dialog is reopened with the registered email, the first mail recorded for the
        // account must be the reset link.
        assertTrue(AccountServices.mails(account).get(0).contains("reset your password"));
    }
}
