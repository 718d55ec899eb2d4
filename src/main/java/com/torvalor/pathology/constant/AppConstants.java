/*
 * Central constant values for the app, grouped into nested classes by use: user type codes, API
 * endpoint paths, preference keys, job and permission request codes, timeouts, booking status
 * codes, notification types, date patterns and relative download URLs. Nothing here holds
 * behaviour; other code reads these values to build requests, store and read preferences, and
 * compare codes returned by the server.
 */
package com.torvalor.pathology.constant;

public class AppConstants {
    /**
     * Unlike the other top-level values this one is not final, so it can be reassigned at run time
     * and readers see whatever value is current.
     */
    public static int LESS_MAX_SELECTION = 6;
    public static final String NOTIFICATION_REGISTRATION_TOKEN = "NOTIFICATION_REGISTRATION_TOKEN";
    /**
     * Preference key under which AppInstance stores the current customer serialized as JSON.
     */
    public static final String USER = "USER";
    public static final String DOWNLOADED_INVOICE_PDF_FOLDER_NAME = "pathology_invoice";
    public static final String DOWNLOADED_REPORT_PDF_FOLDER_NAME = "pathology_report";

    /**
     * Numeric codes are not contiguous: offline is 10, leaving 6 to 9 unused, so compare them by
     * equality rather than by range.
     */
    public class UsersType {
        public static final int USER_TYPE_NOT_LAB = 0;
        public static final int USER_TYPE_PATIENT = 1;
        public static final int USER_TYPE_REF_CUSTOMER = 2;
        public static final int USER_TYPE_DOCTOR = 3;
        public static final int USER_TYPE_COLLECTION_CENTER = 4;
        public static final int USER_TYPE_LAB_OWNER = 5;
        public static final int USER_TYPE_OFFLINE = 10;
    }

    /**
     * Relative endpoint paths kept exactly as written; some begin with a slash or a version
     * segment and others do not, and some end with a slash ready for a trailing segment.
     */
    public class API {
        public static final String DO_CUSTOMER_REGISTRATION = "/V2/user/register";
        public static final String DO_BOOKING_REQUEST = "order/add";
        public static final String DO_BOOKING_BOOKING_STATUS_UPDATE = "order/update/status";
        public static final String GET_USER = "/user/";
        public static final String IS_USER_EXISTS = "V3/user/gmailExist";
        public static final String DO_SEND_OTP = "authUserSendOtp";
        public static final String DO_RESEND_OTP = "authUserResendOtp";
        public static final String DO_VERIFY_OTP = "authUserVerifyOtp";
        public static final String DO_VERIFY_OTP_TO_UPDATE_PHONE_NO = "authUserAndUpdateMobileNo";
        public static final String DO_LOGOUT = "user/logout";
        public static final String GET_BOOKING_REQUEST_TO_LAB = "order/";
        public static final String GET_BOOKING_ORDER = "order/get/user/";
        public static final String GET_NOTIFICATIONS_UPDATES = "/notification";
        public static final String GET_REPORTS = "/V2/booking/get";
        public static final String SEND_DEVICE_INFORMATION = "/user/update/device/details";
        public static final String DO_UPDATE_PUSH_NOTIFICATION_TOKEN = "/update/deviceToken";
        public static final String RECEIVE_ORDER_NOTIFICATION = "/user/update/receive/order";

        public class FIREBASE {
            public static final String COLLECTION_APP_SETTINGS = "appSettings";
        }
    }

    public static class PREFERENCE_KEYS {
        /**
         * Aliases the top-level constant, so both names resolve to the same preference key string.
         */
        public final static String NOTIFICATION_REGISTRATION_TOKEN = AppConstants.NOTIFICATION_REGISTRATION_TOKEN;
        public final static String AUTHORIZED_USER_FIREBASE_ID = "AUTHORIZED_USER_FIREBASE_ID";
        public final static String LOGOUT = "LOGOUT";
        public final static String IS_SEND_DEVICE_INFORMATION = "IS_SEND_DEVICE_INFORMATION";
        public final static String BOOKING_REQUEST_DIALOG = "BOOKING_REQUEST_DIALOG";
        public final static String IS_NEED_TO_CHECK_GPS = "IS_NEED_TO_CHECK_GPS";
        public final static String IS_CALL_FROM_MOCK_LOCATION = "IS_CALL_FROM_MOCK_LOCATION";
        public final static String KEY_USER_TYPE = "KEY_USER_TYPE";
        public final static String KEY_MEDIA_HELPER_INSTANCE = "KEY_MEDIA_UTILS_INSTANCE";
        public final static String KEY_REPORT_URL = "KEY_REPORT_URL";
        public final static String KEY_INVOICE_URL = "KEY_INVOICE_URL";
        public final static String KEY_REPORT_PRINTABLE = "KEY_REPORT_PRINTABLE";
        public final static String KEY_PATIENT_NAME = "KEY_TEST_NAME";
        public final static String KEY_USER_ID = "KEY_USER_ID";
        public final static String KEY_ORDER_ID = "KEY_ORDER_ID";
        public final static String KEY_EMAIL = "KEY_EMAIL";
        public final static String KEY_REDIRECT_TO_ORDER = "KEY_REDIRECT_TO_ORDER";
        public final static String KEY_FULL_NAME = "KEY_FULL_NAME";
        public final static String KEY_PROFILE = "KEY_PROFILE";
        public final static String KEY_REPORT = "KEY_REPORT";
    }

    /**
     * Each job identifier is a distinct value, so jobs scheduled with different constants are told
     * apart.
     */
    public class REQUEST_CODES {
        public static final int JOB_ID_10001 = 10001;
        public static final int JOB_ID_10011 = 10011;
        public static final int JOB_ID_10012 = 10012;
        public static final int JOB_ID_10013 = 10013;
        public static final int JOB_ID_10014 = 10014;
        public static final int JOB_ID_10015 = 10015;
    }

    public class TimeOut {
        /**
         * Plain integers with no unit attached; the waiting value (20) is larger than the response
         * value (15).
         */
        public static final int BOOKING_REQUEST_WAITING_TIMEOUT = 20;
        public static final int BOOKING_REQUEST_RESPONSE_TIMEOUT = 15;
    }

    /**
     * Distinct codes, so a permission or GPS result can be matched to the request that produced
     * it.
     */
    public class RUNTIME_PERMISSION_REQUEST_CODE {
        public static final int PHONE_STATE_PERMISSION_REQUEST = 3001;
        public static final int GPS_REQUEST = 3002;
        public static final int REQUEST_CALL = 3003;
        public static final int REQUEST_LOCATION_CODE = 1000;
        public static final int REQUEST_LOCATION_UPDATE_501 = 501;
    }

    public class RESPONSE_CODE {
        /**
         * Only 200 is named as success here.
         */
        public static final int SUCCESS = 200;
    }

    /**
     * Codes are not in workflow order (pending is 1, accepted 2, rejected 3, booking created 4),
     * so test status by equality, not by greater-than or less-than.
     */
    public class BOOKING_STATUS {
        public static final int ORDER_ADDED = 0;
        public static final int ORDER_AUTO_REJECTED = 5;
        public static final int ORDER_REJECTED = 3;
        public static final int ORDER_ACCEPTED = 2;
        public static final int ORDER_PEDNING = 1;
        public static final int BOOKING_CREATED = 4;
        public static final int ORDER_CANCELLED_BY_PATIENT = 6;
        public static final int OUT_FOR_SAMPLE_COLLECTION = 7;
        public static final int SAMPLE_COLLECTED = 8;
    }

    public static class NotificationType {
        public static final String NEW_BOOKING = "NEW_BOOKING";
        public static final String BOOKING_UPDATES_STATUS = "BOOKING_UPDATES_STATUS";
        public static final String BACKGROUND_NOTIFICATION = "BACKGROUND_NOTIFICATION";
        /**
         * The string value is "UPDATES_GENERAL", not the constant's own name, so match incoming
         * types against this constant rather than its name.
         */
        public static final String TYPE_UPDATE_GENERAL = "UPDATES_GENERAL";
    }

    /**
     * SimpleDateFormat-style patterns: "hh" with "aa" gives a 12-hour clock with an AM/PM marker,
     * while "HH" gives a 24-hour clock.
     */
    public class DATE_PATTERN {
        public static final String YYYY_MM_DD = "yyyy-MM-dd";
        public static final String DD_MM_YYYY = "dd/MM/yyyy";
        public static final String TIME_FORMAT = "hh:mm aa";
        public static final String UTC_ISO_8601_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        /**
         * The quoted 'T' is a literal separator between the date and time parts.
         */
        public static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
        /**
         * Yields a 15-character digit string: two digits each for year, month, day, hour, minute
         * and second, plus three for milliseconds.
         */
        public static final String YYMMDDhhmmssMs = "yyMMddHHmmssSSS";
        /**
         * Matches the text produced by java.util.Date.toString(), so such strings can be parsed
         * back with it.
         */
        public static final String TIMESTAMP_DATE_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";
    }

    public class OtherStaticBaseURL{
        /**
         * Begins with the bannerURL prefix below, pointing at a fixed default image under that
         * folder.
         */
        public static final String defaultBannerUrl = "download/header/bannerImages/advertisement_banner.png";
        public static final String bannerURL = "download/header/";
        public static final String reportURL = "report/download/";
        public static final String invoiceURL = "invoice/print/";
    }
}
