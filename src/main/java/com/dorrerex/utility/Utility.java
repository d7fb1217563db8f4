package com.dorrerex.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Static checks shared by the camera screens.
 */
public final class Utility {

    private Utility() {
    }

    /** True when the app holds the given runtime permission. */
    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
