/*
 * Robolectric test of the photo expiry reminders. A logged-in account gets three unbought photos
 * on the stub server, two of them closing soon, and opening the home screen must schedule a
 * repeating wake-up alarm aimed at ImageExpiryService. Running the service must then post one
 * notification per closing photo, each opening that photo's business, and a second run after the
 * notifications are cleared must post none.
 */
package com.dorrerex.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorrerex.TestApp;
import com.dorrerex.fragment.MyPhotosTest;
import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The expiry reminder for a time-limited photo not yet bought. */
@RunWith(RobolectricTestRunner.class)
public class ImageExpiryServiceTest {

    @Test
    public void remindsOnceOfEachPhotoClosingWithinHours() {
        StubServer server = TestApp.fresh();
        StubServer.Account account = TestApp.loggedIn(server);
        // The aquarium keeps its photos 48 hours: one verified 46 hours ago closes in 2, one 45.5 hours ago in 2.5.
        StubServer.Tag closing = MyPhotosTest.photo(server, account, "11", 5000);
        closing.verifiedtime = MyPhotosTest.utc(System.currentTimeMillis() - 46 * 3600000L);
        MyPhotosTest.photo(server, account, "12", 5001);
        StubServer.Tag later = MyPhotosTest.photo(server, account, "11", 5002);
        later.verifiedtime = MyPhotosTest.utc(System.currentTimeMillis() - 45 * 3600000L - 1800000L);
        // The alarm checks below rely on this step having scheduled the alarm.
        MyPhotosTest.home(3);

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 15 * 60000 ms is 900000 ms, a repeat every 15 minutes.
        assertEquals(15 * 60000L, alarm.getIntervalMs());
        assertEquals(ImageExpiryService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        Robolectric.buildService(ImageExpiryService.class).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Two notifications: the photos closing in 2 and 2.5 hours get one each, photo 5001, left
        // with the helper's default time, gets none.
        assertEquals(2, notifications.size());
        // Notifications are keyed by the photo id parsed as an int, so this lookup finds exactly
        // that photo's reminder.
        Notification notification = notifications.getNotification(Integer.parseInt(closing.id));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("1", tap.getStringExtra("businessId"));
        assertEquals(closing.id, tap.getStringExtra("expiry_selfieId"));
        assertEquals(later.id, shadowOf(notifications.getNotification(Integer.parseInt(later.id)).contentIntent).getSavedIntent().getStringExtra("expiry_selfieId"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A new service instance run with start id 2 posts nothing although the notifications were
        // cleared, so the test expects no second reminder for a photo already reminded of.
        Robolectric.buildService(ImageExpiryService.class).create().startCommand(0, 2);
        assertEquals(0, notifications.size());
    }
}
