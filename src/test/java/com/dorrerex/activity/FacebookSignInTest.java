/*
 * Drives Facebook sign-in from the beginner and sign-in screens against a fresh stub server, with
 * the Facebook SDK answering from a test profile that each test sets. A known Facebook id signs
 * straight in. A new id goes through the selfie camera and creates an account. A profile without
 * an email asks for one and joins the account holding that email. A failed profile request shows
 * an error. signedIn checks the shared result: the Home intent, the login flag and token in
 * TinyDB, and a Realm user that matches a server account.
 */
package com.dorrerex.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.dorrerex.Await;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.stubserver.StubServer;
import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;

import io.realm.Realm;

import static com.dorrerex.activity.Phone.click;
import static com.dorrerex.activity.Phone.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.FrontCamera.class)
public class FacebookSignInTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        Phone.allowCamera();
    }

    @After
    public void tearDown() {
        // The test account is cleared after every test, so a profile set in one test cannot answer
        // Facebook requests in the next.
        FacebookSdk.setTestAccount(null);
    }

    /** A Facebook profile as Graph's "me" gives it, with an email or without. */
    private static JSONObject me(String id, String first, String last, String email) throws Exception {
        // Gender is always put here; aProfileWithoutGenderSignsIn removes it afterwards. The email
        // is added only when non-null, which lets the no-email path run.
        JSONObject me = new JSONObject().put("id", id).put("name", first + " " + last).put("first_name", first)
                .put("last_name", last).put("gender", "female");
        return email == null ? me : me.put("email", email);
    }

    /** Home opens, signed in: the account of the user stored in Realm, whose token is kept. */
    private StubServer.Account signedIn(Activity from) {
        assertEquals(HomeActivity.class.getName(), Phone.nextIntent(from).getComponent().getClassName());
        TinyDB tinyDB = new TinyDB(from);
        assertTrue(tinyDB.getBoolean("isLogin"));
        // The server account is looked up by the id of the first DTOUser in Realm. If no user was
        // stored, findFirst gives null and the test fails here.
        StubServer.Account account = server.accounts.get(Realm.getDefaultInstance().where(DTOUser.class).findFirst().getId());
        assertEquals(account.token, tinyDB.getString("usertoken"));
        return account;
    }

    @Test
    public void aKnownFacebookAccountGoesHomeAndACancelStays() throws Exception {
        StubServer.Account anna = server.addAccount("anna", "anna@example.com", "secret1");
        anna.facebookId = "fb1";
        Activity beginner = Phone.beginner();
        click(beginner, R.id.button_signUpFB);
        // With no test account set, the looper drains and nothing is started, so the first click
        // acts as a cancel and the beginner screen stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(beginner).getNextStartedActivity());

        // The second attempt answers with id fb1, which matches the account's facebookId, so no
        // selfie is asked for.
        FacebookSdk.setTestAccount(me("fb1", "Anna", "Berg", "anna@example.com"));
        click(beginner, R.id.button_signUpFB);
        assertEquals(anna, signedIn(beginner));
    }

    @Test
    public void aNewFacebookAccountTakesASelfieAndIsCreated() throws Exception {
        FacebookSdk.setTestAccount(me("fb2", "Eve", "Moss", "eve@example.com"));
        Activity beginner = Phone.beginner();
        click(beginner, R.id.button_signUpFB);
        // An unknown Facebook id leads to the camera screen, not Home.
        Activity camera = Screens.next(beginner);
        Activity review = Phone.takeSelfie(camera);
        click(review, R.id.button_save);
        // Results go back in reverse order of opening: the review answers the camera, then the
        // camera answers the beginner screen, which then goes Home.
        Phone.returnResult(camera, review);
        Phone.returnResult(beginner, camera);

        StubServer.Account eve = signedIn(beginner);
        assertEquals("fb2", eve.facebookId);
        assertEquals("eve@example.com", eve.user.get("email").asText());
        assertEquals("Eve Moss", eve.user.get("username").asText());
        // The image name the server stored must resolve under WsConstants.SELFIE_IMAGE to a
        // decodable bitmap, which shows the selfie was uploaded.
        assertNotNull(BitmapFactory.decodeStream(new URL(WsConstants.SELFIE_IMAGE + eve.user.get("image").asText()).openStream()));
    }

    @Test
    public void aFacebookAccountWithoutAnEmailGivesOneAndJoinsItsAccount() throws Exception {
        StubServer.Account cleo = server.addAccount("cleo", "cleo@example.com", "secret1");
        FacebookSdk.setTestAccount(me("fb3", "Cleo", "Day", null));
        Activity beginner = Phone.beginner();
        click(beginner, R.id.text_signIn);
        Activity login = Screens.next(beginner);
        click(login, R.id.button_signInFb);
        Activity email = Screens.next(login);
        type(email, R.id.edit_email, "cleo@example.com");
        click(email, R.id.button_next);
        // The email screen's result is read only after it finishes, so the test waits for that
        // before handing the result to the login screen.
        Await.until(email::isFinishing);
        Phone.returnResult(login, email);

        assertEquals(cleo, signedIn(login));
        assertEquals("fb3", cleo.facebookId);
        // A single account shows that the Facebook id was joined to the existing account and that
        // no second account was created.
        assertEquals(1, server.accounts.size());
    }

    @Test
    public void aFailedProfileRequestShowsAnErrorAndStays() throws Exception {
        FacebookSdk.setTestAccount(me("fb4", "Dan", "Ray", "dan@example.com"));
        Activity beginner = Phone.beginner();
        click(beginner, R.id.text_signIn);
        Activity login = Screens.next(beginner);
        // Idling first lets the login screen finish its start-up work. runOneTask then lets only
        // the sign-in step run, so the test account can be cleared before the profile request is
        // answered.
        shadowOf(Looper.getMainLooper()).idle();
        click(login, R.id.button_signInFb);
        shadowOf(Looper.getMainLooper()).runOneTask(); // signed in; the profile request is on its way
        FacebookSdk.setTestAccount(null); // and Facebook cannot be reached for it
        Phone.shows(login, login.getString(R.string.no_internet_try_again));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aProfileWithoutGenderSignsIn() throws Exception {
        StubServer.Account dan = server.addAccount("dan", "dan@example.com", "secret1");
        JSONObject profile = me("fb5", "Dan", "Ray", "dan@example.com");
        // Dropping gender checks that sign-in does not depend on that field.
        profile.remove("gender");
        FacebookSdk.setTestAccount(profile);
        Activity beginner = Phone.beginner();
        click(beginner, R.id.text_signIn);
        Activity login = Screens.next(beginner);
        click(login, R.id.button_signInFb);

        assertEquals(dan, signedIn(login));
        assertEquals("fb5", dan.facebookId);
    }
}
