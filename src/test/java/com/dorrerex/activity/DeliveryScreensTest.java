/*
 * Opens each of the three delivery screens alone, checks that its first shown text is its title
 * string, and checks that leaving by the back icon or the system back key finishes it.
 */
package com.dorrerex.activity;

import android.app.Activity;

import com.dorrerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeliveryScreensTest {

    /**
     * setup() creates, starts and resumes the screen, so the layout exists before Screens.texts
     * reads it. The title check passes only while the title is the first text listed.
     */
    private Activity open(Class<? extends Activity> type, int title) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        assertEquals(screen.getString(title), com.dorrerex.Screens.texts(screen).get(0));
        return screen;
    }

    @Test
    public void theDeliveryScreensOpenAndGoBack() {
        Activity mode = open(ModeOfDeliveryActivity.class, R.string.mode_of_delivery);
        mode.findViewById(R.id.img_back).performClick();
        assertTrue(mode.isFinishing());
        Activity domestic = open(DomesticShippingActivity.class, R.string.domestic_shipping);
        domestic.onBackPressed();
        assertTrue(domestic.isFinishing());
        Activity local = open(LocalHotelDeliveryActivity.class, R.string.local_hotel_delivery);
        local.onBackPressed();
        assertTrue(local.isFinishing());
    }
}
