package com.dorrerex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanviza.q.ViewUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Goes from screen to screen as the phone would: Robolectric only records the started intents. */
public final class Screens {

    private Screens() {
    }

    /** Builds and shows the activity that an intent names. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity that the given one starts and shows it. */
    public static Activity next(Activity from) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return launch(intent);
    }

    /** The texts that the screen shows, top to bottom (snackbars included). */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (Object view : ViewUtils.findViewsByClass(activity.getWindow().getDecorView(), TextView.class)) {
            String text = ViewUtils.getViewText((View) view);
            if (((View) view).isShown() && text != null) {
                texts.add(text);
            }
        }
        return texts;
    }
}
