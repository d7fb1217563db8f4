/*
 * Collects every web service address the app uses. BASE_URL is read once from the system property
 * dorrerex.base_url, falling back to a built-in host. The SERVICE_URL endpoint and the image
 * folder prefixes are built from it, while the two policy page links are fixed strings. The
 * remaining strings are operation names that are appended to SERVICE_URL to pick a server
 * operation. None of the fields are final, so any of them can be reassigned at run time.
 */
package com.dorrerex.WsHelper.helper;

/**
 * Class to hold all the constants strings for web services.
 */

public class WsConstants {

    /**
     * Every URL below that is built from BASE_URL is computed once, when the class is first
     * initialized. Setting the system property after that point, or reassigning BASE_URL, leaves
     * SERVICE_URL and the folder prefixes pointing at the old host.
     */
    public static String BASE_URL = System.getProperty("dorrerex.base_url", "https://photoservice.example/");


    /**
     * Ends in the query parameter, so a service name from below is appended. For example, adding
     * LOG_IN gives ".../DorreRexService.php?Service=Login".
     */
    public static String SERVICE_URL = BASE_URL + "Mobile/DorreRexService.php?Service=";
    /**
     * Each folder prefix ends in a slash, so a file name can be appended directly to form the full
     * image address.
     */
    public static String BUSINESS_LOGO = BASE_URL + "uploads/business_logo/";
    public static String ICP_IMAGE = BASE_URL + "uploads/icp_images/";
    public static String SELFIE_IMAGE = BASE_URL + "Mobile/Images/selfiPic/";
    public static String BLUR_ICP_IMAGE = BASE_URL + "uploads/icp_blur_images/";
    public static String SMALL_ICP_IMAGE = BASE_URL + "uploads/icp_small_images/";
    public static String ICP_LOGO_IMAGE = BASE_URL + "uploads/icp_logo/";
    public static String PREVIEW_IMAGE = BASE_URL + "uploads/icp_preview_images/";
    public static String PROMO_IMAGE = BASE_URL + "uploads/business_promo_images/";
    public static String SMALL_PROMO_IMAGE = BASE_URL + "uploads/business_small_promo_images/";
    public static String CROP_FACES_ICP_IMAGE = BASE_URL + "uploads/crop_faces/";

    /**
     * These two links do not use BASE_URL, so setting dorrerex.base_url does not move them. Their
     * paths contain a raw ampersand.
     */
    public static String PRIVACY_POLICY_URL = "https://photoservice.example/Mobile/T&C/PrivacyPolicy.html";
    public static String TERMS_OF_USE = "https://photoservice.example/Mobile/T&C/TermsOfUse.html";

    /**
     * Operation names are appended as the Service query value, so SERVICE_URL + GET_CARD_DETAILS
     * gives ".../DorreRexService.php?Service=GetCardDetails". The strings must match the server's
     * names exactly, including case and any odd spelling.
     */
    public static String REFRESH_TOKEN = "refreshToken";
    public static String LOG_IN = "Login";
    public static String UPDATE_TOKEN = "updateTokenforUser";
    public static String REGISTRATION = "Register";
    public static String FBLOGIN = "LoginWithFB";
    public static String USER_EMAIL_EXISTS = "UserExistWithEmail";
    public static String GET_CURRENT_BUSINESS = "GetCurrentBusiness";
    public static String GET_BUSINESS_ICP = "GetBusinessICP";
    public static String CHECK_IN_BUSINESS = "CheckInBusiness";
    public static String SEARCH_BUSINESS = "SearchBusiness";
    public static String GET_USER_DETECTED_IMAGE = "GetUserSpecificImages";
    public static String GET_DECTED_SELFIE = "GetDetectedSelfie";
    public static String UPDATE_SELFIE_VERIFICATION = "UpdateSelfieVerification";
    public static String GET_BUSINESS_VERIFIED_SELFIE = "GetBusinessVerifiedSelfie";
    public static String GET_ALL_USER_CHECKIN_BUSINESS = "GetAllCheckinBusiness";
    public static String GET_BUSINESS_SPECIFIC_SELFIE = "GetBusinessSpecificSelfie";
    public static String GET_ALL_VERIFIED_SELFIE = "GetAllUserVerifiedSelfie";
    public static String TOGGLE_LIKE = "ToggleBusinessLikes";
    public static String TOGGLE_FAV = "ToggleBusinessFavorites";
    public static String GET_USER_CHECKIN = "GetCheckinBusiness";
    public static String CHECKOUT_BUSINESS = "CheckOutBusiness";
    public static String UPDATE_USER_SELFIE = "UpdateUserSelfie";
    public static String SEARCH_SELFIE = "SearchSelfie";
    public static String USER_EXIST_WITH_FBID = "UserExistWithFacebookID";
    public static String GET_BUSINESS_SEARCH_ICP = "GetBusinessSearchICP";
    public static String LOGOUT = "LogoutUser";
    public static String GET_CARD_DETAILS = "GetCardDetails";
    public static String PUT_ORDER = "PutOrder";
    public static String GET_PREVIOUS_ORDER = "GetUserOrder";
    /**
     * This is a separate operation from GET_PREVIOUS_ORDER, with its own server name.
     */
    public static String GET_PREVIOUS_ORDER_BATCHING = "GetUserOrderData";
    public static String FORGET_PASSWORD = "ForgotPassword";
    public static String CHANGE_PASSWORD = "ChangePassword";
    public static String EDIT_PROFILE = "EditProfile";
    public static String PURCHASE_FREE_IMAGE = "PurchaseFreeImage";
    public static String DELETE_SELFIE = "DeleteSelfie";
    public static String PAY_WITH_PAYPAL = "PurchaseWithPaypal";
    public static String GET_BUSINESS_LOCATIONS = "GetBusinessLocationData";
    public static String RESEND_EMAIL_VERIFICATION = "ReSendEmailVerificatoinMail";
    public static String GETBUSINESSHOTEL = "GetBusinessHotel";

    /**
     * SAVE_ORDER and CANCEL_ORDER name separate operations from PUT_ORDER above.
     */
    public static String SAVE_ORDER = "SaveOrder";
    public static String CANCEL_ORDER = "CancelOrder";

    /**
     * Stripe and PayPal payments go through separate operations. PAY_WITH_PAYPAL above is yet
     * another PayPal operation name.
     */
    public static String MAKE_PAYMENT_STRIPE = "MakePaymentWithStripe";
    public static String MAKE_PAYMENT_PAYPAL = "MakePaymentWithPayPal";

    /**
     * The constant is spelled BUSNESS_SPECIFIC_DETAILS, so references must use that exact name.
     */
    public static String BUSNESS_SPECIFIC_DETAILS = "GetSpecificBusinessDetails";
}
