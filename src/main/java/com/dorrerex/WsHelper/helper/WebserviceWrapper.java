/*
 * Runs one web service request off the UI thread and hands the parsed reply back to a listener
 * with the numeric call ID it was started with. The outer wrapper holds the request input (either
 * an Attribute or ContentValues), the Context, the listener and the progress flag. The inner
 * WebserviceCaller task reads those fields. Its doInBackground maps the call ID to an endpoint
 * path appended to WsConstants.SERVICE_URL and to the DTO class the reply is parsed into, then
 * runs a WebserviceConnector. onPostExecute closes any progress dialog and calls
 * WebserviceResponse.onResponse with the ID, the result and any caught exception. A caller must
 * build the wrapper first, then create a WebserviceCaller from that instance and execute it with
 * the ID as the first parameter.
 */
package com.dorrerex.WsHelper.helper;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.WsHelper.model.DTOBusinessICP;
import com.dorrerex.WsHelper.model.DTOBusinessLocations;
import com.dorrerex.WsHelper.model.DTOCheckIn;
import com.dorrerex.WsHelper.model.DTOFBUserExistance;
import com.dorrerex.WsHelper.model.DTOGetAllUserCheckinBusiness;
import com.dorrerex.WsHelper.model.DTOGetBusinessSpecificSelfie;
import com.dorrerex.WsHelper.model.DTOGetCardDetails;
import com.dorrerex.WsHelper.model.DTOGetCurrentBusiness;
import com.dorrerex.WsHelper.model.DTOGetUserVerifiedSelfie;
import com.dorrerex.WsHelper.model.DTOHotelResponse;
import com.dorrerex.WsHelper.model.DTOLogin;
import com.dorrerex.WsHelper.model.DTOPreviousOrder;
import com.dorrerex.WsHelper.model.DTORefreshToken;
import com.dorrerex.WsHelper.model.DTOSaveOrder;
import com.dorrerex.WsHelper.model.DTOSearchBusiness;
import com.dorrerex.WsHelper.model.DTOSearchselfie;
import com.dorrerex.WsHelper.model.DTOUpdateToken;
import com.dorrerex.WsHelper.model.DTOUpdateselfieVerification;
import com.dorrerex.WsHelper.model.DTOUserCheckIn;
import com.dorrerex.WsHelper.model.DTOUserDetectedImage;
import com.dorrerex.WsHelper.model.DTOUserDetectedSelfie;
import com.dorrerex.WsHelper.model.DTOUserEmailExists;
import com.dorrerex.WsHelper.model.DTOUserVerifiedSelfie;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the request state that every WebserviceCaller created from this instance reads. Callers
 * built from the same wrapper share its attribute and listener fields, so a reply from each of
 * them reaches the same listener.
 */
public class WebserviceWrapper{

	/** The m context. */
	private Context mContext;

	/** The Constant TAG. */
	private static final String TAG = WebserviceWrapper.class.getSimpleName();

	/**
	 * API call IDs These are sent back to the activity when response is received.
	 */
	private final int REFRESH_TOKEN = 0;
	/**
	 * Each int constant here has the same name and value as a WEB_CALLID entry, and the switch in
	 * doInBackground matches on these ints. Adding a call means adding a constant, an enum entry
	 * and a case, all with the same number; otherwise the ID sent in and the case taken will
	 * differ.
	 */
	private final int LOGIN = 1;
	private final int UPDATE_TOKEN = 2;
	private final int REGISTRATION = 3;
	private final int FBLOGIN = 4;
	private final int USER_EMAIL_EXISTANCE = 5;
	private final int GET_CURRENT_BUSINESS = 6;
	private final int GET_BUSINESS_ICP = 7;
	private final int CHECK_IN = 8;
	private final int SEARCH_BUSINESS = 9;
	private final int GET_DETECTED_SELFIE = 10;
	private final int GET_USER_DETECTED_IMAGE = 11;
	private final int UPDATE_SELFIE_VERIFICATION = 12;
	private final int GET_BUSINESS_VARIFIED_SELFIE = 13;
	private final int GET_ALL_USER_CHECKIN_BUSINESS = 14;
	private final int GET_BUSINESS_SPECIFIC_SELFIE = 15;
	private final int GET_ALL_USER_VERIFIED_SELFIE = 16;
	private final int TOGGLE_LIKE = 17;
	private final int TOGGLE_FAV = 18;
	private final int GET_USER_CHECKIN = 19;
	private final int CHECK_OUT_USER = 20;
	private final int UPDATE_USER_SELFIE = 21;
	private final int SEARCH_SELFIE = 22;
	private final int USER_WITH_FBID = 23;
	private final int GET_BUSINESS_SEARCH_ICP = 24;
	private final int LOGOUT =25;
	private final int GET_SAVED_CARDS = 26;
	private final int PUT_ORDER = 27;
	private final int GET_PREVIOUS_ORDER = 28;
	private final int FORGET_PASSWORD = 29;
	private final int CHANGE_PASSWORD = 30;
	private final int EDIT_PROFILE = 31;
	private final int PURCHASE_FREE_IMAGE = 32;
	private final int GET_PREVIOUS_ORDER_BATCHING = 33;
	private final int DELETE_SELFIE = 34;
	private final int PAY_WITH_PAYPAL = 35;
	private final int GET_ALL_BUSINESS_LOCATION = 36;
	private final int RESEND_EMAIL_VERIFICATION = 37;
	private final int GET_BUSINESS_HOTEL = 38;
	private final int SAVE_ORDER = 39;
	private final int CANCEL_ORDER = 40;
	private final int MAKE_PAYMENT_STRIPE = 41;
	private final int MAKE_PAYMENT_PAYPAL = 42;
	private final int GET_BUSINESS_SPECIFIC_DETAILS = 43;
	/**
	 * reference of inpt parameters(user name, password, etc)
	 */
	private ContentValues contentValues;

	/** The webservice response. */
	private WebserviceResponse webserviceResponse;

	/** The display progress. */
	boolean displayProgress;

	/**
	 * Gives callers a typed name for each call ID; getTypeCode returns the int to pass to
	 * WebserviceCaller.execute. For example, WEB_CALLID.LOGIN.getTypeCode() gives 1, which selects
	 * the LOGIN case.
	 */
	public enum WEB_CALLID {
		REFRESH_TOKEN(0),
		LOGIN(1),
		UPDATE_TOKEN(2),
		REGISTRATION(3), FBLOGIN(4), USER_EMAIL_EXISTANCE(5), GET_CURRENT_BUSINESS(
				6), GET_BUSINESS_ICP(7), CHECK_IN(8), SEARCH_BUSINESS(9), GET_DETECTED_SELFIE(
				10), GET_USER_DETECTED_IMAGE(11), UPDATE_SELFIE_VERIFICATION(12), GET_BUSINESS_VARIFIED_SELFIE(
				13), GET_ALL_USER_CHECKIN_BUSINESS(14), GET_BUSINESS_SPECIFIC_SELFIE(
				15), GET_ALL_USER_VERIFIED_SELFIE(16), TOGGLE_LIKE(17), TOGGLE_FAV(
				18), GET_USER_CHECKIN(19), CHECK_OUT_USER(20), UPDATE_USER_SELFIE(
				21), SEARCH_SELFIE(22), USER_WITH_FBID(23), GET_BUSINESS_SEARCH_ICP(
				24), LOGOUT(25), GET_SAVED_CARDS(26), PUT_ORDER(27),GET_PREVIOUS_ORDER(28),FORGET_PASSWORD(29),CHANGE_PASSWORD(30),
				EDIT_PROFILE(31),PURCHASE_FREE_IMAGE(32),GET_PREVIOUS_ORDER_BATCHING(33),DELETE_SELFIE(34),PAY_WITH_PAYPAL(35),GET_ALL_BUSINESS_LOCATION(36),
				RESEND_EMAIL_VERIFICATION(37),GET_BUSINESS_HOTEL(38),SAVE_ORDER(39),CANCEL_ORDER(40),MAKE_PAYMENT_STRIPE(41),MAKE_PAYMENT_PAYPAL(42),
				GET_BUSINESS_SPECIFIC_DETAILS(43);
				
		/** The call id. */
		int callId;

		/**
		 * Instantiates a new webservice call.
		 * 
		 * @param callId
		 *            the call id
		 */
		private WEB_CALLID(int callId) {
			// Stored as given; no check stops two entries from sharing a code, so uniqueness rests
			// on the values written above.
			this.callId = callId;
		}

		/**
		 * Gets the type code.
		 * 
		 * @return the type code
		 */
		public final int getTypeCode() {
			// Returns the value that must match the int constant of the same name for the intended
			// case to run.
			return this.callId;
		}
	}

	/**
	 * Specifies the callId associated with the each task.
	 * 
	 * Response is handled in this interface using the Call ID
	 */
	public interface WebserviceResponse {

		/**
		 * On response.
		 * 
		 * @param exception the exception
		 * @param callId
		 *            - task Id which is assigned to each task to mark the
		 *            request which has to be handled when the control return
		 *            back with response
		 */
		void onResponse(int callId, Object dataObject, Exception exception);
	}

	/**
	 * This constructor is for sending the request to webservice with only one
	 * data parameter i.e. contentValues
	 * 
	 * @param contentValues
	 * @param listener
	 */
	public WebserviceWrapper(Context context, ContentValues contentValues,
			WebserviceResponse listener, boolean displayProgress) {
		super();

		// The ContentValues are stored here and turned into the attribute that every request
		// sends when the call runs.
		this.contentValues = contentValues;
		// The listener receives every reply, including failures and unknown IDs, on the thread
		// that runs onPostExecute.
		webserviceResponse = listener;
		this.mContext = context;
		this.displayProgress = displayProgress;
	}

	/**
	 * Request body given to every connector call. The second constructor sets it directly; when
	 * contentValues is non-null, doInBackground rebuilds it on each run and replaces whatever was
	 * here before.
	 */
	private Attribute attribute;

	/**
	 * This constructor is for sending the request to webservice with other data
	 * i.e. attribute which accompany the request
	 * 
	 * @param attribute
	 * @param listener
	 */
	public WebserviceWrapper(Context context, Attribute attribute,
			WebserviceResponse listener, boolean displayProgress) {
		super();
		// This constructor leaves contentValues null, so attribute reaches the connector as given.
		this.attribute = attribute;
		webserviceResponse = listener;
		this.mContext = context;
		this.displayProgress = displayProgress;
	}

	/*** This is the actual caller class of the
	 * WebserviceWrapper which handles the method call
	 ***************************************************/
	public class WebserviceCaller extends AsyncTask<Integer, Void, Object> {

		/**
		 * Copied from the first execute parameter and echoed back to the listener so one listener
		 * can tell several calls apart.
		 */
		public int currentApiCode;

		/**
		 * Created only when displayProgress is true and dismissed in onPostExecute; a task that
		 * does not show progress leaves it null.
		 */
		MaterialDialog dialog;
		
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The null check keeps a second dialog from being stacked if onPreExecute runs again
			// on a task that already has one.
			if (displayProgress && dialog == null) {

				// Indeterminate and not cancelable, so the user cannot dismiss it; it stays up
				// until onPostExecute dismisses it after the request finishes or fails.
				dialog = new MaterialDialog.Builder(mContext).content("Please wait..").progress(true, 0)
						.progressIndeterminateStyle(false).cancelable(false).show();

			}
			
		}

		/**
		 * Set only by the catch in doInBackground; it stays null on success and on an unmatched
		 * call ID.
		 */
		private Exception exception;
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[]) Params : The type
		 * of the parameters sent to the task upon execution.
		 */
		@Override
		protected Object doInBackground(Integer... params) {
			
			// Stays null when the ID matches no case or when the connector throws before
			// assigning, so the listener can receive a null result with or without an exception.
			Object result = null;

			// Only the first parameter is read; extra values passed to execute are ignored, and
			// calling execute with no arguments would throw here, outside the try block.
			currentApiCode = params[0];

			try { // webservice call more specific to the requested method
													// will make the call by initializing an object of
													// WebserviceConnector and
													// pass request with
													// required data
				// Values given through the ContentValues constructor go out as the Attribute
				// fields with the same keys.
				if (contentValues != null) {
					// ContentValues is copied key by key into a plain map so Jackson can convert
					// it. Each key becomes a property name on Attribute, with its stored value
					// unchanged in type (String, Integer and so on).
					Map<String, Object> values = new HashMap<String, Object>();
					for (String key : contentValues.keySet()) {
						values.put(key, contentValues.get(key));
					}
					// The conversion runs inside the try, so a value Jackson cannot map onto
					// Attribute ends up in the catch below and reaches the listener as an
					// exception with a null result.
					attribute = new ObjectMapper().convertValue(values, Attribute.class);
				}
				// Each case differs only in the endpoint constant and the DTO class the connector
				// parses the reply into; the attribute and context are the same for all of them.
				// For example, execute(1) takes the LOGIN case, posts to SERVICE_URL plus LOG_IN,
				// parses a DTOLogin, and the listener gets (1, that DTOLogin, null).
				switch (currentApiCode) {

				case REFRESH_TOKEN:

					// The result is whatever WebserviceConnector.execute returns for the given
					// class; callers cast it to that DTO type in onResponse.
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.REFRESH_TOKEN, mContext).execute(attribute, DTORefreshToken.class, null);
					break;
				case LOGIN:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.LOG_IN, mContext).execute(attribute, DTOLogin.class, null);
					break;
				case UPDATE_TOKEN:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.UPDATE_TOKEN, mContext).execute(attribute, DTOUpdateToken.class, null);
					break;
				case REGISTRATION:

					// Registration, Facebook login, selfie update and profile edit all parse their
					// replies as DTOLogin, so a change to that class affects each of these calls.
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.REGISTRATION, mContext).execute(attribute, DTOLogin.class, null);
					break;

				case FBLOGIN:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.FBLOGIN, mContext).execute(attribute, DTOLogin.class, null);
					break;

				case USER_EMAIL_EXISTANCE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.USER_EMAIL_EXISTS, mContext).execute(attribute, DTOUserEmailExists.class, null);
					break;
				case GET_CURRENT_BUSINESS:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_CURRENT_BUSINESS, mContext).execute(attribute, DTOGetCurrentBusiness.class, null);
					break;
				case GET_BUSINESS_ICP:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_BUSINESS_ICP, mContext).execute(attribute, DTOBusinessICP.class, null);
					break;

				case CHECK_IN:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.CHECK_IN_BUSINESS, mContext).execute(attribute, DTOCheckIn.class, null);
					break;

				case SEARCH_BUSINESS:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.SEARCH_BUSINESS, mContext).execute(attribute, DTOSearchBusiness.class, null);
					break;

				case GET_DETECTED_SELFIE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_DECTED_SELFIE, mContext).execute(attribute, DTOUserDetectedSelfie.class, null);
					break;

				case GET_USER_DETECTED_IMAGE:
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_USER_DETECTED_IMAGE, mContext).execute(attribute, DTOUserDetectedImage.class, null);
					break;
				case UPDATE_SELFIE_VERIFICATION:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.UPDATE_SELFIE_VERIFICATION, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;

				case GET_BUSINESS_VARIFIED_SELFIE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_BUSINESS_VERIFIED_SELFIE, mContext).execute(attribute, DTOGetUserVerifiedSelfie.class, null);
					break;

				case GET_ALL_USER_CHECKIN_BUSINESS:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_ALL_USER_CHECKIN_BUSINESS, mContext).execute(attribute, DTOGetAllUserCheckinBusiness.class, null);
					break;
				case GET_BUSINESS_SPECIFIC_SELFIE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_BUSINESS_SPECIFIC_SELFIE, mContext).execute(attribute, DTOGetBusinessSpecificSelfie.class, null);
					break;

				case GET_ALL_USER_VERIFIED_SELFIE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_ALL_VERIFIED_SELFIE, mContext).execute(attribute, DTOUserVerifiedSelfie.class, null);
					break;
				case TOGGLE_LIKE:

					// The like, favourite, checkout, logout, order, password, payment, delete,
					// resend and free-image calls all parse their replies into
					// DTOUpdateselfieVerification. A listener must rely on the call ID, not the
					// result type, to tell these replies apart.
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.TOGGLE_LIKE, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
				case TOGGLE_FAV:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.TOGGLE_FAV, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;

				case GET_USER_CHECKIN:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_USER_CHECKIN, mContext).execute(attribute, DTOUserCheckIn.class, null);
					break;
				case CHECK_OUT_USER:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.CHECKOUT_BUSINESS, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
				case UPDATE_USER_SELFIE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.UPDATE_USER_SELFIE, mContext).execute(attribute, DTOLogin.class, null);
					break;
				case SEARCH_SELFIE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.SEARCH_SELFIE, mContext).execute(attribute, DTOSearchselfie.class, null);
					break;

				case USER_WITH_FBID:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.USER_EXIST_WITH_FBID, mContext).execute(attribute, DTOFBUserExistance.class, null);
					break;

				case GET_BUSINESS_SEARCH_ICP:

					// Uses the same reply class as GET_BUSINESS_ICP, with a different endpoint.
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_BUSINESS_SEARCH_ICP, mContext).execute(attribute, DTOBusinessICP.class, null);
					break;

				case LOGOUT:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.LOGOUT, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;

				case GET_SAVED_CARDS:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_CARD_DETAILS, mContext).execute(attribute, DTOGetCardDetails.class, null);
					break;

				case PUT_ORDER:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.PUT_ORDER, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;

				case GET_PREVIOUS_ORDER:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_PREVIOUS_ORDER, mContext).execute(attribute, DTOPreviousOrder.class, null);
					break;

				case FORGET_PASSWORD:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.FORGET_PASSWORD, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;

				case CHANGE_PASSWORD:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.CHANGE_PASSWORD, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;

				case EDIT_PROFILE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.EDIT_PROFILE, mContext).execute(attribute, DTOLogin.class, null);
					break;

				case PURCHASE_FREE_IMAGE:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.PURCHASE_FREE_IMAGE, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
					
				case GET_PREVIOUS_ORDER_BATCHING:

					// Shares DTOPreviousOrder with GET_PREVIOUS_ORDER; only the endpoint differs.
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_PREVIOUS_ORDER_BATCHING, mContext).execute(attribute, DTOPreviousOrder.class, null);
					break;
					
				case DELETE_SELFIE:
					
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.DELETE_SELFIE, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
				case PAY_WITH_PAYPAL:
					
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.PAY_WITH_PAYPAL, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
				case GET_ALL_BUSINESS_LOCATION:
					
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GET_BUSINESS_LOCATIONS, mContext).execute(attribute, DTOBusinessLocations.class, null);
					break;
					
				case RESEND_EMAIL_VERIFICATION:

					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.RESEND_EMAIL_VERIFICATION, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
					
				case GET_BUSINESS_HOTEL:
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.GETBUSINESSHOTEL, mContext).execute(attribute, DTOHotelResponse.class, null);
					break;
				case SAVE_ORDER:
					
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.SAVE_ORDER, mContext).execute(attribute, DTOSaveOrder.class, null);
					break;
				case CANCEL_ORDER:
					
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.CANCEL_ORDER, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
				case MAKE_PAYMENT_STRIPE:
					
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.MAKE_PAYMENT_STRIPE, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
				case MAKE_PAYMENT_PAYPAL:
					
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.MAKE_PAYMENT_PAYPAL, mContext).execute(attribute, DTOUpdateselfieVerification.class, null);
					break;
				case GET_BUSINESS_SPECIFIC_DETAILS:
					
					// The endpoint differs from GET_CURRENT_BUSINESS, but the reply is parsed into
					// the same DTOGetCurrentBusiness class.
					result = new WebserviceConnector(WsConstants.SERVICE_URL + WsConstants.BUSNESS_SPECIFIC_DETAILS, mContext).execute(attribute, DTOGetCurrentBusiness.class, null);
					break;
				// An unknown ID makes no request and raises no error. For example, execute(99)
				// leads to onResponse(99, null, null).
				default:
					break;
				}

			} catch (Exception e) {
				// Only the exception's toString is logged, at info level under the class's simple
				// name as the tag.
				Log.i(TAG, "WebserviceCaller Background Exception : "
						+ e.toString());
				// Stored rather than rethrown so that onPostExecute still runs and the listener
				// learns of the failure on the UI side.
				exception = e;
			}

			// Returned as Object; AsyncTask passes it unchanged into onPostExecute.
			return result;
		}

		/**
		 * The post execution is performed right after the doInBackground i.e.
		 * before returning of Async function it is perfprmed and can use
		 * shredded variables of UI thread
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Object result) {
			
			// Tests the same flag used in onPreExecute, so the dialog is dismissed only in the
			// case where it was created.
			if (displayProgress){
				
				// Dismissing before the callback means the listener can show its own dialogs or
				// navigate without the progress dialog still on screen.
				dialog.dismiss();
				
			}

			// currentApiCode is the number passed to execute, not a WEB_CALLID. Result and
			// exception are both null on the default path, and result is null whenever exception
			// is set.
			webserviceResponse.onResponse(currentApiCode, result, exception);
			// Called after the listener, so any work the base class does follows the response
			// handling.
			super.onPostExecute(result);
		}
	}
}
