/*
 * Exercises the home tab's photo grid and list against the stub server, which each test seeds with
 * verified photos before the home activity is built. The public static helpers photo, home and utc
 * take everything they need as arguments. The private touch and delete act on one row of either
 * recycler view, after scrolling to it. The tests cover these cases: paging, deleting from either
 * view, opening unbought and bought photos, retrying a failed page, per-row countdowns and the
 * empty state.
 */
package com.dorrerex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.Screens;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.activity.UserDorreRexActivity;
import com.dorrerex.activity.ViewPagerFullScreen;
import com.dorrerex.stubserver.StubServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My photos on the home tab, in the grid and the list. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {

    private StubServer server;
    private StubServer.Account account;
    /**
     * Each private photo takes the next id from here, so seeded photos never share an image id.
     */
    private int nextImage = 5000;

    @Before
    public void setUp() {
        server = TestApp.fresh();
        account = TestApp.loggedIn(server);
    }

    /** A verified photo of the user, taken now at that camera point. */
    public static StubServer.Tag photo(StubServer server, StubServer.Account account, String icpid, int imageId) {
        // The image node carries an id, a camera point, a picture name and a creation time of now,
        // and the tag is added in the verified state.
        return server.addPhoto(account, new ObjectMapper().createObjectNode().put("id", String.valueOf(imageId))
                .put("icpid", icpid).put("image", "photo1.png").put("created", StubServer.now()), "verified");
    }

    private StubServer.Tag photo(boolean bought) {
        StubServer.Tag tag = photo(server, account, "13", nextImage++);
        if (bought) {
            tag.purchased.add("large");
        }
        return tag;
    }

    private static RecyclerView recycler(HomeActivity home, int frame) {
        return home.getSupportFragmentManager().findFragmentById(frame).getView().findViewById(R.id.recyclerView);
    }

    /** The app from its home tab, once the list shows that many photos. */
    public static HomeActivity home(int photos) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tests that seed more than 30 photos pass 30 here, the size of the first page the list
        // loads.
        Await.until(() -> recycler(home, R.id.frame_list).getAdapter().getItemCount() == photos);
        return home;
    }

    /** That time in UTC, as the server writes its times. */
    public static String utc(long time) {
        // Setting UTC makes the string independent of the machine's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static String photoCount(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txt_photocount)).getText().toString();
    }

    /** Taps or long-presses the photo at that place of the grid or the list. */
    private static void touch(RecyclerView recycler, int position, boolean longPress) {
        recycler.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out the row; without it,
        // findViewHolderForAdapterPosition can return null for a row not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        View photo = recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_thumbImage);
        // performClick and performLongClick return true only when a listener handled the event, so
        // this asserts that the thumbnail has a handler.
        assertTrue(longPress ? photo.performLongClick() : photo.performClick());
    }

    private static void delete(RecyclerView recycler, int position) {
        touch(recycler, position, true);
        // The long press opens a dialog, and the delete entry is clicked in whichever dialog was
        // shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
    }

    @Test
    public void browsesPageByPageAfterADeleteAndOpensAnUnboughtPhotoToBuy() {
        // 31 unbought photos plus one bought make 32 in all; the list holds only the first 30 of
        // them while the label shows 32.
        for (int i = 0; i < 31; i++) {
            photo(false);
        }
        StubServer.Tag newest = photo(true);
        HomeActivity home = home(30);
        RecyclerView grid = recycler(home, R.id.frame_grid);
        assertEquals("32", photoCount(home));

        // Grid position 0 is the newest photo, the bought one, as its deleted state shows. The
        // label then reads 29, the 30 loaded rows less one. Scrolling near the end fetches the
        // rest, so the label and both adapters reach 31: the 32 seeded less the deleted one.
        delete(grid, 0);
        Await.until(() -> photoCount(home).equals("29"));
        assertEquals("deleted", newest.state);
        grid.scrollToPosition(28);
        Await.until(() -> photoCount(home).equals("31"));
        assertEquals(31, grid.getAdapter().getItemCount());
        assertEquals(31, recycler(home, R.id.frame_list).getAdapter().getItemCount());

        // Position 30 is the last of the 31 rows and holds an unbought photo. It opens the buy
        // screen with offset 31, and that screen shows it as image 31 of 31.
        touch(grid, 30, false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserDorreRexActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("fromScreen", 0));
        assertEquals(31, intent.getIntExtra("offset", 0));
        Activity buy = Screens.launch(intent);
        assertTrue(Screens.texts(buy).contains(buy.getString(R.string.selected_image_number, "31", "31")));
    }

    @Test
    public void aBoughtPhotoOpensThePagerOfBoughtPhotos() {
        StubServer.Tag first = photo(true), last = photo(true);
        // The aquarium keeps its photos 48 hours: this one, verified 20.5 hours ago, has 27.5 left.
        StubServer.Tag closing = photo(server, account, "12", nextImage++);
        closing.verifiedtime = utc(System.currentTimeMillis() - 41 * 1800000L);
        HomeActivity home = home(3);
        home.findViewById(R.id.img_postlist).performClick();
        RecyclerView list = recycler(home, R.id.frame_list);
        // Scrolling to position 2 and idling binds the third row, so its place name, street and
        // countdown are on screen for Screens.texts.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // 27.5 hours left appears as 1 Days 3 Hours: whole days and whole hours, with the half
        // hour dropped.
        assertTrue(Screens.texts(home).containsAll(Arrays.asList("Ray pool", "1 Wharf Road, Darling Harbour", "1 Days 3 Hours")));

        // The intent carries only the bought photos, last before first, and leaves out the
        // unbought aquarium photo; the pager holds 2 pages and opens at index 1.
        touch(list, 1, false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ArrayList<?> bought = (ArrayList<?>) intent.getSerializableExtra("selfieArraylist");
        assertEquals(Arrays.asList(last.id, first.id), Arrays.asList(((DTOSelfie) bought.get(0)).getSelfieid(), ((DTOSelfie) bought.get(1)).getSelfieid()));
        ViewPager pager = Screens.launch(intent).findViewById(R.id.view_pager);
        assertEquals(ViewPagerFullScreen.class, ((Activity) pager.getContext()).getClass());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws IOException {
        for (int i = 0; i < 31; i++) {
            photo(false);
        }
        HomeActivity home = home(30);
        RecyclerView grid = recycler(home, R.id.frame_grid);
        // The scroll that would fetch the second page runs while the server cannot be reached, so
        // the adapter stays at 30. Scrolling away and back to row 29 must ask again, which brings
        // the 31st photo.
        TestApp.unreachable(() -> {
            grid.scrollToPosition(29);
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(30, grid.getAdapter().getItemCount());
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.scrollToPosition(29);
        Await.until(() -> grid.getAdapter().getItemCount() == 31);
    }

    @Test
    public void aRowShowsItsOwnTimeLeftAfterScrollingBack() {
        // Aquarium photos: verified half an hour ago, 47.5 hours left; 30 hours ago, a countdown of 18.
        for (int i = 0; i < 30; i++) {
            StubServer.Tag tag = photo(server, account, "12", nextImage++);
            tag.verifiedtime = utc(System.currentTimeMillis() - (i < 15 ? 1800000L : 30 * 3600000L));
        }
        HomeActivity home = home(30);
        home.findViewById(R.id.img_postlist).performClick();
        RecyclerView list = recycler(home, R.id.frame_list);
        // Sixty steps down and sixty steps up, 200 px each, end back at the top after rows have
        // been reused across both kinds of photo.
        for (int i = 0; i < 120; i++) {
            list.scrollBy(0, i < 60 ? 200 : -200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two seconds of idle time let delayed work posted to the main looper run before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView time = list.getChildAt(i).findViewById(R.id.txt_expirestime);
            // Every row left on screen must read 47.5 hours as 1 Days 23 Hours, never the 18-hour
            // countdown of a photo it showed earlier.
            assertEquals("1 Days 23 Hours", time.getText().toString());
        }
    }

    @Test
    public void deletesFromTheGridAndTheList() {
        StubServer.Tag a = photo(false), b = photo(false), c = photo(false);
        HomeActivity home = home(3);
        RecyclerView grid = recycler(home, R.id.frame_grid), list = recycler(home, R.id.frame_list);

        // Photos are seeded in the order a, b, c, so position 0 is c, the newest. A delete from
        // either view is expected to shrink both adapters.
        delete(grid, 0);
        Await.until(() -> photoCount(home).equals("2"));
        assertEquals("deleted", c.state);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemCount());

        home.findViewById(R.id.img_postlist).performClick();
        delete(list, 0);
        Await.until(() -> photoCount(home).equals("1"));
        assertEquals("deleted", b.state);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemCount());

        // Once a is already deleted on the stub server, the next delete fails. The toast text has
        // two spaces, and the count stays at 1.
        a.state = "deleted";
        delete(list, 0);
        Await.until(() -> "Delete  failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", photoCount(home));
    }

    @Test
    public void noPhotosShowsTheNoDataLabel() {
        // No photos are seeded, so the wait is for the no_photos label rather than a row count.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Await.until(() -> Screens.texts(home).contains(home.getString(R.string.no_photos)));
    }
}
