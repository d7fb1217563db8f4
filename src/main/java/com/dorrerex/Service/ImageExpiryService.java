/*
 * Scans every stored DTOSelfie each time the service is started and posts one notification per
 * selfie whose time limit runs out soon. A selfie qualifies when its time-limited flag is "1", it
 * has a closing time, that time is more than 0 and at most 4 whole hours away, and its notified
 * flag is still empty. The flag is set to "1" in a Realm transaction before the notification is
 * posted, so later starts skip that selfie. The Realm instance is opened and closed within
 * onStartCommand. onBind returns null, so the service can only be started, not bound.
 */
package com.dorrerex.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.activity.UserDorreRexActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ImageExpiryService extends Service {

    private static final String TAG = ImageExpiryService.class.getName();
    private Context mContext;
    private TinyDB tinyDB;
    private Realm realm;

    public ImageExpiryService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // getContext() returns this service, so the service itself is the Context used below.
        mContext = getContext();
        // Results read from this instance are only valid until it is closed at the end of this
        // method.
        realm = Realm.getDefaultInstance();

        RealmResults<DTOSelfie> selfieRealmResults = realm.where(DTOSelfie.class).findAll();
        if (selfieRealmResults != null && selfieRealmResults.size() > 0) {
            for (DTOSelfie dtoSelfie : selfieRealmResults) {

                if (dtoSelfie.getIsImageTimelimited() != null && dtoSelfie.getIsImageTimelimited().length() > 0 && dtoSelfie.getIsImageTimelimited().equalsIgnoreCase("1")
                        && dtoSelfie.getClosingtime() != null && dtoSelfie.getClosingtime().length() > 0) {
                    long diffMillies = HelperMethod.diffrenceFromCurrentDate(dtoSelfie.getClosingtime());
                    // toHours truncates toward zero, so 4 h 59 min gives 4 and passes the check
                    // below, while 59 min gives 0 and fails it.
                    long diffrenceHour = TimeUnit.MILLISECONDS.toHours(diffMillies);

                    // Notify once when a time-limited image expires within the next four hours
                    if (diffrenceHour > 0 && diffrenceHour <= 4 && (dtoSelfie.getIsNotified() == null || dtoSelfie.getIsNotified().length() <= 0)) {
                        // The flag is written inside a transaction so it is persisted, and a later
                        // start then finds isNotified non-empty.
                        realm.beginTransaction();
                        dtoSelfie.setIsNotified("1");
                        realm.commitTransaction();
                        // Integer.parseInt throws if the selfie id is not numeric; the parsed id
                        // serves as both the notification id and the PendingIntent request code.
                        generateCustomNotification(dtoSelfie, getContext(), getContext().getString(R.string.image_expirynotification_message), Integer.parseInt(dtoSelfie.getSelfieid()));
                    }
                }
            }
        }
        // Each start opens its own instance, so each start closes it.
        realm.close();

        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // it is started again.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds an intent for UserDorreRexActivity that carries the business and selfie ids and marks
     * it as coming from a notification. notifyid is used as the request code, so selfies with
     * different ids keep separate PendingIntents, and FLAG_ONE_SHOT lets each one fire only once.
     */
    public static void generateCustomNotification(DTOSelfie dtoSelfie, Context mContext, String msg, int notifyid) {

        // On Lollipop and later the notification uses the img_notification drawable and is tinted
        // with colorPrimary; on older versions it uses the launcher icon without a tint.
        boolean isWhite = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        Random random = new Random();
        Intent intent = new Intent(mContext, UserDorreRexActivity.class);
        intent.putExtra("businessId", dtoSelfie.getBusinessid());
        intent.putExtra("isFromNotification", true);
        intent.putExtra("expiry_selfieId", dtoSelfie.getSelfieid());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pintent = PendingIntent.getActivity(mContext, notifyid, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                mContext)
                .setSmallIcon(isWhite ? R.drawable.img_notification : R.mipmap.ic_launcher)
                .setContentTitle(mContext.getString(R.string.app_name)).setContentText(msg)
                .setAutoCancel(true).setSound(alarmSound).setContentIntent(pintent);

        if (isWhite) {
            notificationBuilder.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(NOTIFICATION_SERVICE);

        // Posting again with the same id replaces the earlier notification for that selfie.
        notificationManager.notify(notifyid, notificationBuilder.build());
    }

    private Context getContext() {
        return this;
    }
}
