package com.dorrerex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dorrerex.Await;
import com.dorrerex.R;
import com.dorrerex.fragment.HomeFragmentDemo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** The app's start while logged in, and what the home and profile tests look at. */
public final class Home {

    private Home() {
    }

    /**
     * SplashActivity with a logged-in user who has allowed location: after the splash it renews
     * the token and opens HomeActivity.
     */
    public static ActivityController<HomeActivity> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Tab 0: the profile. */
    public static HomeFragmentDemo profile(HomeActivity home) {
        return (HomeFragmentDemo) ((FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(0);
    }

    /**
     * Waits until the view shows the image of Picasso's download (width px wide, for a rounded
     * view that copies it), not its placeholder. Picasso hands its results over in batches 200 ms
     * apart on the app's clock, which moves only when the test moves it.
     */
    public static void awaitImage(Supplier<View> view, int width) {
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Drawable image = ((ImageView) view.get()).getDrawable();
            return image != null && (width > 0 ? image.getIntrinsicWidth() == width : image.getClass().getSimpleName().equals("PicassoDrawable"));
        });
    }

    /** The "is this you?" dialog on screen, or null. */
    public static Dialog faceDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.rl_yes) != null) {
                return dialog;
            }
        }
        return null;
    }
}
