/*
 * Holds app-wide constants and a few mutable static fields shared between screens. String keys
 * such as AUTH_KEY, WH_ID, EMP_ID and TICKED_ID name values stored through Pref; TicketListAdapter
 * writes TICKED_ID and CommentFragment reads it along with the other three. Fields without final,
 * such as fcm_token, _DashboardFragment and IsUpdateStatus, are process-wide state that any class
 * can overwrite.
 */
package com.mirevo.android.constants;

import com.mirevo.android.fragment.DashboardFragment;

public class AppConstants {
    public static String SUCCESS = "Success";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String TOPIC_GLOBAL = "global";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final String SHARED_PREF = "ah_firebase";
    public static final String PUSH_NOTIFICATION_ID = "pushNotificationId";
    public static String PREF_USER_ID = "userId";
    public static String PREF_USER_NAME = "userName";
    public static String PREF_USER_EMAIL = "userEmail";
    public static String ISLOGGEDIN = "IsLoggedIn";
    public static String PREF_USER_CONTACT_NUMBER = "userContactNumber";
    public static String PREF_FCM_TOKEN = "fcm_token";
    public static String fcm_token;
    public static String WH_ID = "whId";
    public static String EMP_ID = "empId";
    public static String AUTH_KEY = "AuthKey";
    /**
     * The key text is "TicketId"; writer and reader must both use this constant for the stored id
     * to be found.
     */
    public static String TICKED_ID = "TicketId";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String APP_SUCCESS = "success";
    public static DashboardFragment _DashboardFragment;
    public static boolean IsUpdateStatus= false;

    public static String APP_VERSION= "";
    public static String DEVICE_ID= "";
    public static String DEVICE_NAME= "";

}
