package com.dorrerex.HelperClasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide static helpers: dates and times, sizes, images, validation, messages and network.
 * <p>
 * Server times use "yyyy-MM-dd HH:mm:ss" and are UTC unless a method says otherwise. Captions
 * are built by the callers from {@link #getTime(Date)} ("HH:mm"), {@link #getMonth(Date)}
 * ("MMM dd") and {@link #getYear(Date)} ("yyyy").
 */
public final class HelperMethod {

    private static final String TAG = "HelperMethod";

    /** Format of the times the server sends and receives. */
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String TIME_OF_DAY = "HH:mm:ss";
    private static final String UTC = "UTC";

    private static final Random RANDOM = new Random();

    private HelperMethod() {
    }

    // ---------------------------------------------------------------------------------------
    // Dates and times
    // ---------------------------------------------------------------------------------------

    /**
     * Machine format (digits only, US locale) in the given zone, not lenient.
     */
    private static SimpleDateFormat machineFormat(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        format.setLenient(false);
        return format;
    }

    /** Caption format in the device locale and zone. */
    private static String caption(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Now. */
    public static Date getCurrentTime() {
        return new Date();
    }

    /**
     * Parses a server time "yyyy-MM-dd HH:mm:ss" given in UTC, such as a selfie's verifiedtime.
     */
    public static Date stringToTime(String utcTime) throws ParseException {
        return machineFormat(SERVER_DATE_TIME, TimeZone.getTimeZone(UTC)).parse(utcTime);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" already in device time, for example the result of
     * {@link #convertUTCToLocalTime(String)}.
     */
    public static Date stringToTimeNormal(String localTime) throws ParseException {
        return machineFormat(SERVER_DATE_TIME, TimeZone.getDefault()).parse(localTime);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in device time to the same format in UTC.
     */
    public static String convertLocalToUtc(String localTime) throws ParseException {
        Date date = machineFormat(SERVER_DATE_TIME, TimeZone.getDefault()).parse(localTime);
        return machineFormat(SERVER_DATE_TIME, TimeZone.getTimeZone(UTC)).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC to the same format in device time.
     */
    public static String convertUTCToLocalTime(String utcTime) throws ParseException {
        Date date = machineFormat(SERVER_DATE_TIME, TimeZone.getTimeZone(UTC)).parse(utcTime);
        return machineFormat(SERVER_DATE_TIME, TimeZone.getDefault()).format(date);
    }

    /**
     * Parses a date of birth "yyyy-MM-dd" (a calendar date, read in device time). Returns null
     * when it is not such a date.
     */
    public static Date DOB(String dob) {
        if (dob == null) {
            return null;
        }
        try {
            return machineFormat(SERVER_DATE, TimeZone.getDefault()).parse(dob.trim());
        } catch (ParseException e) {
            Log.e(TAG, "Bad date of birth: " + dob);
            return null;
        }
    }

    /**
     * Parses a time of day "HH:mm:ss" (device time). Lenient, so the search window end
     * "24:00:00" is read as midnight.
     */
    public static Date parseDate(String timeOfDay) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(TIME_OF_DAY, Locale.US);
        return format.parse(timeOfDay);
    }

    /** Time of day, 24-hour "HH:mm"; "" for null. */
    public static String getTime(Date date) {
        return caption("HH:mm", date);
    }

    /** Time of day, 12-hour "hh:mm a" (for example "03:45 PM"); "" for null. */
    public static String getTime12hr(Date date) {
        return caption("hh:mm a", date);
    }

    /** Month and day, "MMM dd" (for example "Mar 05"); "" for null. */
    public static String getMonth(Date date) {
        return caption("MMM dd", date);
    }

    /** Year, "yyyy"; "" for null. */
    public static String getYear(Date date) {
        return caption("yyyy", date);
    }

    /**
     * Reformats a search date "yyyy-MM-dd" to the device's date format (as the date field
     * shows it). Returns the input unchanged when it cannot be read.
     */
    public static String searchDateFormatter(String date) {
        if (date == null) {
            return null;
        }
        try {
            Date parsed = machineFormat(SERVER_DATE, TimeZone.getDefault()).parse(date);
            return DateFormat.getDateInstance().format(parsed);
        } catch (ParseException e) {
            Log.e(TAG, "Bad search date: " + date);
            return date;
        }
    }

    /**
     * Milliseconds from now until the given UTC time "yyyy-MM-dd HH:mm:ss" (negative when it is
     * past, 0 when it cannot be read). Both sides are whole seconds.
     */
    public static long diffrenceFromCurrentDate(String utcTime) {
        if (utcTime == null) {
            return 0;
        }
        SimpleDateFormat format = machineFormat(SERVER_DATE_TIME, TimeZone.getTimeZone(UTC));
        try {
            Date now = format.parse(format.format(new Date()));
            Date then = format.parse(utcTime);
            return then.getTime() - now.getTime();
        } catch (ParseException e) {
            Log.e(TAG, "Bad UTC time: " + utcTime);
            return 0;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Numbers and strings
    // ---------------------------------------------------------------------------------------

    /** Rounds half-up to the given number of decimal places. */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException("places < 0");
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Random number with exactly {@code digits} digits (1 to 9), for example 7 gives
     * 1000000..9999999.
     */
    public static int nDigitRandomNo(int digits) {
        if (digits < 1 || digits > 9) {
            throw new IllegalArgumentException("digits must be 1..9: " + digits);
        }
        int min = digits == 1 ? 0 : (int) Math.pow(10, digits - 1);
        int max = (int) Math.pow(10, digits) - 1;
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Drops one leading comma: ",A,B" gives "A,B"; other strings are returned unchanged. */
    public static String removeFirstComma(String value) {
        if (value != null && value.startsWith(",")) {
            return value.substring(1);
        }
        return value;
    }

    /** Drops one trailing comma: "4,9," gives "4,9"; other strings are returned unchanged. */
    public static String removeLastComma(String value) {
        if (value != null && value.endsWith(",")) {
            return value.substring(0, value.length() - 1);
        }
        return value;
    }

    /** Last path segment of a path or URL ("" for null). */
    public static String getStringAfterLastSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Extension of a file name including its dot ("abc.jpg" gives ".jpg"); "" when none. */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = getStringAfterLastSlash(fileName);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * Access key sent with the requests: HMAC-SHA256 of {@code value} keyed with {@code key},
     * Base64 without line breaks. A null value gives "".
     */
    public static String encode(String key, String value) {
        if (value == null) {
            return "";
        }
        byte[] keyBytes = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length == 0) {
            // HMAC pads the key with zero bytes, so one zero byte is the same key as an empty one
            // (which SecretKeySpec refuses).
            keyBytes = new byte[]{0};
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            byte[] digest = mac.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 not available", e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Validation
    // ---------------------------------------------------------------------------------------

    /** True when the field holds text other than blanks. */
    public static boolean validateStringPresence(EditText editText) {
        return editText != null && editText.getText() != null
                && editText.getText().toString().trim().length() > 0;
    }

    /** True for a well-formed e-mail address. */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** True for a password of at least 6 characters. */
    public static boolean validatePasswordLength(String password) {
        return password != null && password.length() >= 6;
    }

    // ---------------------------------------------------------------------------------------
    // Sizes and colours
    // ---------------------------------------------------------------------------------------

    /** dp to pixels for this screen's density. */
    public static int convertDpToPixel(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Colour of a colour resource, on every API level. */
    public static int getColorWrapper(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    // ---------------------------------------------------------------------------------------
    // Images
    // ---------------------------------------------------------------------------------------

    /** Base64 (no line breaks) of the compressed bitmap; null for a null bitmap or failure. */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat format, int quality) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compress(format, quality, out)) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes a copy of the image at {@code path} scaled down to fit
     * {@link UserDefaults#WIDTH_OF_SELFIE} x {@link UserDefaults#HEIGHT_OF_SELFIE} (never scaled
     * up) as a JPEG of quality {@link UserDefaults#COMPRESS_VALUE} in the app's cache folder, and
     * returns the new file's path. When the image cannot be read or written the original path is
     * returned.
     */
    public static String compressImage(String path, Context context) {
        if (path == null || context == null) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.e(TAG, "Cannot read image " + path);
            return path;
        }
        int maxWidth = UserDefaults.WIDTH_OF_SELFIE;
        int maxHeight = UserDefaults.HEIGHT_OF_SELFIE;

        // Decode at the largest power-of-two reduction that stays at least the target size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            Log.e(TAG, "Cannot decode image " + path);
            return path;
        }
        Bitmap scaled = decoded;
        float ratio = Math.min((float) maxWidth / decoded.getWidth(),
                (float) maxHeight / decoded.getHeight());
        if (ratio < 1f) {
            int width = Math.max(1, Math.round(decoded.getWidth() * ratio));
            int height = Math.max(1, Math.round(decoded.getHeight() * ratio));
            scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        }

        File folder = new File(context.getCacheDir(), "compressed");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(TAG, "Cannot create " + folder);
            return path;
        }
        File target = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, UserDefaults.COMPRESS_VALUE, out)) {
                Log.e(TAG, "Cannot compress image " + path);
                return path;
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + target, e);
            return path;
        } finally {
            if (scaled != decoded) {
                scaled.recycle();
            }
            decoded.recycle();
        }
        return target.getAbsolutePath();
    }

    // ---------------------------------------------------------------------------------------
    // Messages and UI
    // ---------------------------------------------------------------------------------------

    /**
     * Shows the message in a long Snackbar on the given view. Nothing happens for a null view; a
     * view with no parent a Snackbar can use gets a long Toast instead.
     */
    public static void showLongSnackBar(View view, String message, Context context) {
        if (view == null) {
            return;
        }
        String text = message == null ? "" : message;
        try {
            Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
        } catch (IllegalArgumentException e) {
            // Snackbar.make throws when no CoordinatorLayout or content frame is above the view.
            Log.e(TAG, "No parent for a Snackbar: " + e.getMessage());
            Context toastContext = context != null ? context : view.getContext();
            Toast.makeText(toastContext, text, Toast.LENGTH_LONG).show();
        }
    }

    /** Material dialog with a title, a message and an OK button. */
    public static void displaymaterialDialog(Context context, String title, String content) {
        new MaterialDialog.Builder(context)
                .title(title == null ? "" : title)
                .content(content == null ? "" : content)
                .positiveText("OK")
                .show();
    }

    /** Hides the soft keyboard of the activity's focused view (or its window). */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens a map application on the point (geo: URI with the label as query). */
    public static void navigateToMap(Context context, String latitude, String longitude, String label) {
        String point = latitude + "," + longitude;
        String query = point + (label != null && label.length() > 0 ? "(" + label + ")" : "");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + point + "?q=" + Uri.encode(query)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sets the list's height to the sum of all its rows (for a ListView inside a ScrollView). */
    public static void updateListViewHeight(ListView listView) {
        setListViewHeight(listView, Integer.MAX_VALUE);
    }

    /** Sets the list's height to its first two rows at most. */
    public static void updateListViewHeightUptoTwoView(ListView listView) {
        setListViewHeight(listView, 2);
    }

    private static void setListViewHeight(ListView listView, int maxRows) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int rows = Math.min(adapter.getCount(), maxRows);
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, heightSpec);
            totalHeight += row.getMeasuredHeight();
        }
        if (rows > 1) {
            totalHeight += listView.getDividerHeight() * (rows - 1);
        }
        totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            params.height = totalHeight;
        }
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // ---------------------------------------------------------------------------------------
    // Network
    // ---------------------------------------------------------------------------------------

    /** True when the active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
