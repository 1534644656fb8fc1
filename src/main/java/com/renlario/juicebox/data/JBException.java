/*
 * Application exception that carries a numeric error code alongside its message. The constructor
 * turns known codes into localized text from the app's string resources and otherwise keeps the
 * server-supplied message, substituting ServerAPI.DEFAULT_ERROR_MESSAGE when that is null. isError
 * lets callers test any caught object for a specific code without casting.
 */
package com.renlario.juicebox.data;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.R;
import com.renlario.juicebox.transports.ServerAPI;

public class JBException extends Exception {
    private static final long serialVersionUID = -6682071171040122088L;
    /**
     * Code given at construction; getErrorCode and isError compare against the ERROR_ constants.
     */
    private int mCode;

    /**
     * Resolved once when the class is initialized, not per exception, so it is null if the app
     * instance or resource was unavailable at that moment, and ERROR_UPDATE_THE_APP exceptions
     * then carry a null message.
     */
    public static final String UPDATE_APP_MESSAGE = createUpdateMessage();
    public static final int ERROR_UNKNOWN = 1001;
    public static final int ERROR_INVALID_JSON = 1002;
    public static final int ERROR_INVALID_COMMAND = 1003;
    public static final int ERROR_INVALID_BOX_ID = 1004;
    public static final int ERROR_INVALID_DEVICE = 1005;
    public static final int ERROR_INVALID_PIN = 1006;
    public static final int ERROR_INVALID_TOKEN = 1007;
    public static final int ERROR_NOTCONNECTED_BOX = 1008;
    public static final int ERROR_NOPIN_BOX = 1009;
    public static final int ERROR_UPDATE_THE_APP = 1010;
    public static final int ERROR_INVALID_RESET_SESSION = 1100;
    public static final int ERROR_EXPIRED_RESET_SESSION = 1101;
    public static final int ERROR_RESET_SESSION_OUT_OF_ORDER = 1102;
    public static final int ERROR_CANNOT_CONNECT = 1200;
    public static final int ERROR_INVALID_RESPONSE = 1201;
    public static final int ERROR_INVALID_TRANSPORT = 1202;
    public static final int ERROR_UNIT_ALREADY_ADDED = 3101;



    public static final int ERROR_USER_NOT_OWNER = 1400;
    public static final int ERROR_INCORRECT_PIN = 1500;


    private static String createUpdateMessage() {
        // Any failure is caught so that class initialization cannot fail, which would otherwise
        // make every later use of this class throw.
        try {
            return BaseJuiceBoxApp.getInstance().getString(R.string.error_update_app_message);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The message is resolved through a static helper because the superclass call must come first.
     * E.g. code 1006 with message "x" yields the localized invalid-password text, while code 3101
     * with "x" keeps "x".
     */
    public JBException(int code, String message, Throwable exception) {

        super(JBException.getErrorMessage(code, message), exception);
        mCode = code;
    }

    public int getErrorCode() {
        return mCode;
    }

    private static String getErrorMessage(int errorId, String message) {

        // Known codes ignore the message argument entirely; ERROR_UNKNOWN and
        // ERROR_UNIT_ALREADY_ADDED have no case and use the default branch like any unlisted code.
        switch (errorId) {
            case ERROR_USER_NOT_OWNER:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_user_not_owner_message);
            case ERROR_INCORRECT_PIN:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_incorrect_pin_message);
            case ERROR_INVALID_JSON:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_json_message);
            case ERROR_INVALID_COMMAND:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_command_message);
            case ERROR_INVALID_BOX_ID:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_bax_id);
            case ERROR_INVALID_DEVICE:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_device);
            case ERROR_INVALID_PIN:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_password_message);
            case ERROR_INVALID_TOKEN:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_token_message);
            case ERROR_NOTCONNECTED_BOX:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_notconnected_box_message);
            case ERROR_NOPIN_BOX:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_nopin_box_message);
            case ERROR_UPDATE_THE_APP:
                return UPDATE_APP_MESSAGE;

            case ERROR_CANNOT_CONNECT:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_cannot_connect_message);

            case ERROR_INVALID_RESPONSE:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_response_message);

            case ERROR_INVALID_RESET_SESSION:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_reset_session_message);

            case ERROR_EXPIRED_RESET_SESSION:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_expired_reset_session_message);

            case ERROR_RESET_SESSION_OUT_OF_ORDER:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_reset_session_out_of_order_message);

            case ERROR_INVALID_TRANSPORT:
                return BaseJuiceBoxApp.getInstance().getString(R.string.error_invalid_transport_message);

            default:
                //Use server message
                if (message == null) {
                    // Guarantees a non-null message for unmapped codes.
                    message = ServerAPI.DEFAULT_ERROR_MESSAGE;
                }
                return message;
        }
    }

    public static boolean isError(Object error, int errorId) {
        // instanceof is false for null and for other exception types, so those always give false.
        return error instanceof JBException && ((JBException) error).getErrorCode() == errorId;
    }
}
