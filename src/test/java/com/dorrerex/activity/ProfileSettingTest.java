/*
 * Runs the settings reached from HomeActivity's profile tab against a stub server: editing the
 * profile, changing the password, sharing the app and logging out. Each test goes through setting,
 * which opens the settings list and clicks one item by position. It then follows the next activity
 * and checks both the screen and the account stored on the server. The field initializers create
 * the server, log in its account and start HomeActivity anew for each test instance, in that
 * order. The two birth-date tests share pickBirthDate, and one of them switches the default locale
 * around it.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Await;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.helper.Attribute;
import com.dorrerex.WsHelper.helper.WebserviceConnector;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTOUserDetectedSelfie;
import com.dorrerex.view.DatePickerDialog;
import com.lanviza.q.ViewUtils;
import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import io.realm.Realm;

import static com.dorrerex.activity.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingTest {

    /**
     * Java runs these initializers in declaration order on each new test instance. So the server
     * exists before the account logs in on it, and the login comes before HomeActivity starts.
     */
    private final StubServer server = TestApp.fresh();
    private final StubServer.Account account = TestApp.loggedIn(server);
    private final ActivityController<HomeActivity> home = Home.start();

    /** Settings from the profile tab, then one of its items. */
    private Activity setting(int item) {
        // The settings button is in the profile fragment's view, so the tab is reached through
        // Home.profile before the tap.
        Home.profile(home.get()).getView().findViewById(R.id.img_setting).performClick();
        Activity setting = Screens.next(home.get());
        ListView list = setting.findViewById(R.id.list_settings);
        // performItemClick needs a row view, which the adapter builds for that position. The tests
        // use item 0 for edit profile, 1 for change password, 2 for share and 3 for logout.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        return setting;
    }

    /** Picks 5 March 1990 as the birth date on the edit profile screen. */
    private static void pickBirthDate(Activity edit) {
        edit.findViewById(R.id.txt_dob).performClick();
        // Idling the main looper lets the date dialog appear before getLatestDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is the app's DatePickerDialog. Since date(5, 2, 1990) is saved as 1990-03-05
        // in the tests below, its month argument counts from zero.
        Dialog dob = ShadowDialog.getLatestDialog();
        ((DatePickerDialog) dob).date(5, 2, 1990);
        // The dialog's window is searched for buttons, and only the one labelled OK is clicked.
        for (Object button : ViewUtils.findViewsByClass(dob.getWindow().getDecorView(), Button.class)) {
            if (((Button) button).getText().toString().equals("OK")) {
                ((Button) button).performClick();
            }
        }
    }

    @Test
    public void editProfileIsSavedAndShownInTheHeader() {
        Activity edit = Screens.next(setting(0));
        type(edit, R.id.edt_name, "Anna Berg");
        type(edit, R.id.edt_userName, "annab");
        type(edit, R.id.edt_email, "annab@example.com");
        type(edit, R.id.edt_phoneNo, "0400111222");
        type(edit, R.id.edt_hometown, "Sydney");
        edit.findViewById(R.id.txt_gender).performClick();
        MaterialDialog gender = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 1 of the gender list is what the server later holds as Female.
        gender.setSelectedIndex(1);
        gender.getActionButton(DialogAction.POSITIVE).performClick();
        pickBirthDate(edit);
        edit.findViewById(R.id.txt_done).performClick();
        // Waiting for isFinishing lets the save round trip complete before the server record is
        // read.
        Await.until(edit::isFinishing);

        // All seven fields are compared as one joined string, so a failure prints every value at
        // once.
        assertEquals("Anna Berg|annab|annab@example.com|0400111222|Sydney|Female|1990-03-05",
                String.join("|", account.user.get("firstname").asText(), account.user.get("username").asText(),
                        account.user.get("email").asText(), account.user.get("phone_no").asText(),
                        account.user.get("city").asText(), account.user.get("gender").asText(), account.user.get("dob").asText()));
        // The Realm user is updated as well. After HomeActivity is paused and resumed, the profile
        // header shows the new username.
        assertEquals("annab", Realm.getDefaultInstance().where(DTOUser.class).findFirst().getUsername());
        home.pause().resume();
        assertEquals("annab", ((TextView) Home.profile(home.get()).getView().findViewById(R.id.txt_username)).getText().toString());
    }

    @Test
    public void editProfileRefusesAnEmptyUsernameABadEmailAndATakenUsername() {
        // The extra account named ben makes "ben" a taken username for the last step.
        server.addAccount("ben", "ben@example.com", "secret1");
        Activity edit = Screens.next(setting(0));

        type(edit, R.id.edt_userName, "");
        edit.findViewById(R.id.txt_done).performClick();
        Await.until(() -> Screens.texts(edit).contains(edit.getString(R.string.please_enter_username)));
        type(edit, R.id.edt_userName, "ben");
        // With the username now ben but the email malformed, the email message appears first. The
        // taken name is reported only after both local checks pass.
        type(edit, R.id.edt_email, "anna.example.com");
        edit.findViewById(R.id.txt_done).performClick();
        Await.until(() -> Screens.texts(edit).contains(edit.getString(R.string.please_enter_valid_email)));
        type(edit, R.id.edt_email, "anna@example.com");
        edit.findViewById(R.id.txt_done).performClick();
        // This text comes from the server. The screen stays open and the account's username stays
        // anna.
        Await.until(() -> Screens.texts(edit).contains("This username is already taken."));
        assertFalse(edit.isFinishing());
        assertEquals("anna", account.user.get("username").asText());
    }

    @Test
    public void changePasswordShowsTheServersMessage() {
        String oldHash = account.passwordHash;
        Activity change = Screens.next(setting(1));
        // secret1 is the account's current password. The screen closes with the server's success
        // text, and the stored hash must differ from the one read before.
        type(change, R.id.edt_currentpass, "secret1");
        type(change, R.id.edt_newpass, "secret2");
        type(change, R.id.edt_confirmpass, "secret2");
        change.findViewById(R.id.txt_done).performClick();

        Await.until(change::isFinishing);
        assertTrue(Screens.texts(change).contains("Your password has been changed."));
        assertNotEquals(oldHash, account.passwordHash);
    }

    @Test
    public void changePasswordNeedsTheConfirmationAndTheCurrentPassword() {
        String oldHash = account.passwordHash;
        Activity change = Screens.next(setting(1));
        type(change, R.id.edt_currentpass, "wrong1");
        type(change, R.id.edt_newpass, "secret2");
        type(change, R.id.edt_confirmpass, "secret3");
        change.findViewById(R.id.txt_done).performClick();
        // A confirmation that differs from the new password is refused with password_doesnt_match.
        Await.until(() -> Screens.texts(change).contains(change.getString(R.string.password_doesnt_match)));

        type(change, R.id.edt_confirmpass, "secret2");
        change.findViewById(R.id.txt_done).performClick();
        // With the confirmation fixed, the wrong current password is refused by the server with
        // its own message. The screen stays open and the hash is unchanged.
        Await.until(() -> Screens.texts(change).contains("Your current password is not correct."));
        assertFalse(change.isFinishing());
        assertEquals(oldHash, account.passwordHash);
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        Activity setting = setting(2);
        // Share starts a chooser. The ACTION_SEND intent is inside its EXTRA_INTENT, and its text
        // ends with the Play Store link for the app's package.
        Intent share = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/details?id=com.dorrerex"));
    }

    @Test
    public void logoutClearsThePhoneAndEndsTheToken() throws Exception {
        String token = account.token;
        TinyDB tinyDB = new TinyDB(home.get());
        // TempToken is stored before logout to show that logout keeps it, while it clears isLogin
        // and the Realm user.
        tinyDB.putString("TempToken", "temp");
        // Item 3 asks for confirmation first; the positive button of that MaterialDialog confirms.
        Activity setting = setting(3);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        Intent login = Screens.next(setting).getIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(Realm.getDefaultInstance().where(DTOUser.class).findFirst());
        assertFalse(tinyDB.getBoolean("isLogin"));
        assertEquals("temp", tinyDB.getString("TempToken"));
        // The old token is then tried directly against the detected-selfie service. A failed
        // status shows the server no longer accepts it.
        Attribute attribute = new Attribute();
        attribute.setUserId(account.id());
        attribute.setSecret_key(token);
        DTOUserDetectedSelfie reply = (DTOUserDetectedSelfie) new WebserviceConnector(WsConstants.SERVICE_URL
                + WsConstants.GET_DECTED_SELFIE, setting).execute(attribute, DTOUserDetectedSelfie.class, null);
        assertEquals("failed", reply.getStatus());
    }

    @Test
    public void aBirthDatePickedInAnArabicLocaleIsSentInAsciiDigits() {
        Locale locale = Locale.getDefault();
        // ar-EG becomes the default locale for the whole JVM, and the finally block restores the
        // previous one so later tests do not inherit it. The date must still reach the server as
        // 1990-03-05.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            Activity edit = Screens.next(setting(0));
            pickBirthDate(edit);
            edit.findViewById(R.id.txt_done).performClick();
            Await.until(edit::isFinishing);
            assertEquals("1990-03-05", account.user.get("dob").asText());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
