/*
 * Drives the venue details screen against a stub server with a logged-in account. Each test seeds
 * venues, photos, face tags or network state before launching the screen, then checks three
 * things: what the screen shows, what the server recorded, and which activities or results the
 * screen produced. Screens are launched in one of two ways. The details helper opens them as the
 * nearby search does, with the venue object in the intent. The notification tests pass only the
 * venue id. Seeding always comes before the launch, because the launch and the first load are what
 * the assertions look at.
 */
package com.dorrerex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.stubserver.StubServer;
import com.dorrerex.stubserver.VenueSeed;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import io.realm.Realm;

import static com.dorrerex.VenueSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsActivityTest {

    private StubServer server;
    private StubServer.Account anna;

    @Before
    public void setUp() {
        // Each test gets a fresh stub server and one logged-in account on it. The server keys
        // like, favourite and check-in records by this account's id.
        server = TestApp.fresh();
        anna = TestApp.loggedIn(server);
    }

    /** The details of a venue as the nearby tab's search opens them. */
    private Activity details(String venueId) {
        // The Business extra is the server's own venue JSON for this account, passed through
        // Jackson into DTObusiness, so it matches what the server would send for the same seed.
        // The screen is started with isActivityForResult set; checkIn reads back the result intent
        // it leaves.
        DTObusiness venue = new ObjectMapper().convertValue(server.venueJson(anna, VenueSeed.venue(server, venueId)), DTObusiness.class);
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class)
                .putExtra("Business", venue).putExtra("businessId", venueId).putExtra("isActivityForResult", true));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderReadsMoreOrLessAndMyPhotosComeInPages() {
        // Fifteen copies of the 8-character "Sharks! " make 120 characters. That is more than the
        // 100 the collapsed header keeps, so the collapsed text is the first 100 characters plus
        // "...".
        String about = String.join("", Collections.nCopies(15, "Sharks! "));
        VenueSeed.venue(server, "1").put("description", about);
        VenueSeed.addPhotos(server, "11", 30);
        server.detectFaces(anna, Arrays.asList("11", "12"));
        // Every face tag is marked verified and then the first is set to rejected, so the grid is
        // built from a mix of tag states.
        server.tags.forEach(tag -> tag.state = "verified");
        server.tags.get(0).state = "rejected";

        Activity details = details("1");
        assertTrue(Screens.texts(details).containsAll(Arrays.asList("Harbour Aquarium", "1 Wharf Road, Darling Harbour")));
        assertEquals(about.substring(0, 100) + "...", text(details, R.id.txt_about));
        // The first Read more tap expands to the full text. The second tap collapses it again and
        // puts the read_more label back.
        details.findViewById(R.id.txt_readmore).performClick();
        assertEquals(about, text(details, R.id.txt_about));
        details.findViewById(R.id.txt_readmore).performClick();
        assertEquals(details.getString(R.string.read_more), text(details, R.id.txt_readmore));

        RecyclerView grid = (RecyclerView) details.findViewById(R.id.recyclerView);
        // The grid's first page holds 30 items. Scrolling the outer NestedScrollView to the bottom
        // of its child must load the next page, which brings the count to 32.
        Await.until(() -> grid.getAdapter().getItemCount() == 30);
        NestedScrollView scroll = (NestedScrollView) details.findViewById(R.id.nest_scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Await.until(() -> grid.getAdapter().getItemCount() == 32);
    }

    @Test
    public void likeAndFavouriteCountOnTheServer() {
        Activity details = details("2");
        // The like and favourite icons are tapped only after txt_data becomes visible, once the
        // venue's data is on screen.
        Await.until(() -> details.findViewById(R.id.txt_data).isShown());
        details.findViewById(R.id.img_like).performClick();
        details.findViewById(R.id.img_favourite).performClick();
        // Both counts change on screen right after the taps, before the server is checked. The
        // server stores likes and favourites as accountId:venueId strings.
        assertEquals("1", text(details, R.id.txt_total_likes));
        assertEquals("1", text(details, R.id.txt_bucket_listed));
        Await.until(() -> server.likes.contains(anna.id() + ":2") && server.favourites.contains(anna.id() + ":2"));
        // A second like tap takes the like back: the count drops to 0 and the server's like set
        // ends up empty.
        details.findViewById(R.id.img_like).performClick();
        assertEquals("0", text(details, R.id.txt_total_likes));
        Await.until(() -> server.likes.isEmpty());
    }

    /** Check-in icon, Yes and the success dialog's OK at Quiet Garden; the count then shown. */
    private String checkIn() {
        Activity details = details("9");
        details.findViewById(R.id.img_checkin).performClick();
        tapInDialog(R.id.rl_yes);
        ok("You have checked in at Quiet Garden.");
        // The screen leaves a result intent naming the checked-in venue for whatever opened it.
        assertEquals("9", shadowOf(details).getResultIntent().getStringExtra("businessId"));
        return text(details, R.id.txt_total_checkin);
    }

    @Test
    public void aVenueWithoutCameraPointsChecksInAtOnceAndOnlyOnce() {
        VenueSeed.addVenue(server, "9", "Quiet Garden");
        // Answering No in the check-in dialog must leave the server without any check-in, even
        // after settle.
        details("9").findViewById(R.id.img_checkin).performClick();
        tapInDialog(R.id.rl_no);
        settle();
        assertTrue(server.checkIns.isEmpty());

        assertEquals("1", checkIn());
        // Quiet Garden has no camera points, so its check-in is sent with an empty icpIds list.
        assertEquals(Collections.emptyList(), server.checkIns.get(0).icpIds);
        // A second check-in from a fresh screen still shows 1, and the server holds only one
        // record.
        assertEquals("1", checkIn());
        assertEquals(1, server.checkIns.size());
    }

    @Test
    public void callMailMapAndLinksStartTheirApps() {
        // CALL_PHONE is granted so the call icon can start its intent. Venue 1 loses its Twitter
        // URL and venue 2 its phone number, to cover both empty cases.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        VenueSeed.venue(server, "1").put("twitterUrl", "");
        VenueSeed.venue(server, "2").put("contactNo", "");
        Activity details = details("1");
        details.findViewById(R.id.img_makecall).performClick();
        assertEquals("tel:0290000001", started(details).getDataString());
        details.findViewById(R.id.img_email).performClick();
        // The mail icon starts a chooser, so the mail intent is the one wrapped in EXTRA_INTENT.
        Intent mail = started(details).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello@aquarium.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        details.findViewById(R.id.img_map).performClick();
        // Only the coordinate prefix of the geo URI is fixed; whatever follows it is not checked.
        assertTrue(started(details).getDataString().startsWith("geo:-33.8696,151.2020"));
        details.findViewById(R.id.img_facebook).performClick();
        assertEquals("https://facebook.example/aquarium", started(details).getDataString());
        details.findViewById(R.id.img_twitter).performClick();
        Await.until(() -> Screens.texts(details).contains("Url not available"));

        // For venue 2, with no phone number, the call icon shows the no_contact_no text and starts
        // nothing.
        Activity zoo = details("2");
        zoo.findViewById(R.id.img_makecall).performClick();
        Await.until(() -> Screens.texts(zoo).contains(zoo.getString(R.string.no_contact_no)));
        assertNull(shadowOf(zoo).getNextStartedActivity());
    }

    @Test
    public void fromANotificationItLoadsTheVenueAndBackGoesHome() {
        // The venue is stored in Realm before launch. The intent carries only isFromNotification
        // and the venue id, with no Business extra.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new ObjectMapper().convertValue(server.venueJson(anna, VenueSeed.venue(server, "3")), DTObusiness.class));
        realm.commitTransaction();
        // A single verified face tag, on photo 15, must give a grid of exactly one item.
        server.detectFaces(anna, Collections.singletonList("15"));
        server.tags.get(0).state = "verified";
        Activity details = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class)
                .putExtra("isFromNotification", true).putExtra("businessId", "3"));
        Await.until(() -> Screens.texts(details).contains("Harbour Tower"));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Back from a notification-opened screen starts HomeActivity with FLAG_ACTIVITY_CLEAR_TASK
        // and finishes this screen.
        details.findViewById(R.id.img_back).performClick();
        Intent home = started(details);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(details.isFinishing());
    }

    @Test
    public void offlineFromANotificationItSaysSoAndItsIconsWait() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the phone look offline to any code that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity details = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class)
                .putExtra("isFromNotification", true).putExtra("businessId", "3"));
        Await.until(() -> Screens.texts(details).contains(details.getString(R.string.no_internet_try_again)));
        // No dialog has been shown in this test, so a null latest dialog means neither the like
        // tap nor the check-in tap opened one.
        details.findViewById(R.id.img_like).performClick();
        details.findViewById(R.id.img_checkin).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
