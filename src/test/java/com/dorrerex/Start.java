package com.dorrerex;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dorrerex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stub server, launches the app's launcher activity under Robolectric as a
 * phone's launcher would, waits past the splash and prints what the first screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity first = Screens.next(splash);
        System.out.println(first.getClass().getSimpleName() + " shows:");
        for (String text : Screens.texts(first)) {
            System.out.println("  " + text);
        }
    }
}
