/*
 * Holds fixed values shared across the app: page sizes, selfie image size and compression, status
 * and yes/no strings, payment codes, and string keys under which flags, tokens, cart and order
 * data are stored or passed. Every member is a public static final constant, so nothing here
 * changes at run time.
 */
package com.dorrerex.HelperClasses;

public class UserDefaults {
    /**
     * NO_OF_RECORD and REQ_NO_OF_RECORD carry the same count, 30, once as an int and once as a
     * string, so changing one without the other makes them disagree.
     */
    public static final int NO_OF_RECORD = 30;
    public static final String REQ_NO_OF_RECORD = "30";
    /**
     * Height and width are the same value, giving a square 1024 by 1024 selfie size.
     */
    public static final int HEIGHT_OF_SELFIE = 1024;
    public static final int WIDTH_OF_SELFIE = 1024;
    public static final int COMPRESS_VALUE = 100;
    public static final String TEMP_TOKEN = "TempToken";
    /**
     * Both status values are lowercase words, so an exact equals against a reply in another case
     * will not match.
     */
    public static final String FAILE_STATUS = "failed";
    public static final String SUCCESS_STATUS = "success";
    public static final String DEVICE_TYPE = "0";
    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String IS_LOGIN = "isLogin";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    public static final String USER_ROLE = "3"; // Value 3 is the fixed role for a user.
    public static final String USER_TOKEN = "usertoken";
    public static final String NEED_REFRESH = "isRefreshNeeded";
    public static final String NEED_REFRESH_PROFILE = "isRefreshProfile";
    public static final String IS_CHECKED_IN = "isCheckedIn";
    public static final String CHECKED_IN_BUSINESS = "checkedInBusiness";
    public static final String HOTELS_ID = "hotels_id";
    public static final String ACCESS_KEY = "nousername";
    public static final String ENCODE_KEY = "ENCODE_KEY_PLACEHOLDER";

    public static final String CART_SELFIES = "cartSelfiesAraylist";
    public static final String ORDER_LARGE_IMG = "order_large_image";
    public static final String ORDER_SMALL_IMG = "order_small_image";
    public static final String ORDER_PRINT_IMG = "order_print_image";
    public static final String ORDER_ID = "order_id";
    public static final String TOTAL_PRICE = "total_price";

    /**
     * Payment methods are told apart by the string codes "1" and "2", so comparisons must be made
     * on strings, not ints.
     */
    public static final String PAYMENT_CARD = "1";
    public static final String PAYMENT_PAYPAL = "2";

    public static final String HOTELS_LIST = "hotels_list";
    public static final String SENT_TOKEN_TO_SERVER = "FCM_TOKEN";
    public static final String SENDER_ID = "SENDER_ID_PLACEHOLDER";
    public static final String DIALOG_COUNT = "dialogCount";
    public static final String LAST_SYNC_DATE = "last_sync_date";

    public static final String SAVED_CARDS = "saved_card";
}
