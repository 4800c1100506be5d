package com.mirevo.android.core;

/**
 * Endpoint paths are relative and are resolved against WS_BASE_URL.
 */
public class Constant {

    public static final String WS_LOGIN  = "login.php";
    /**
     * The base URL ends with a slash, as Retrofit requires for relative paths to resolve. Not
     * final, so it can be pointed at another backend before the screens are built.
     */
    public static String WS_BASE_URL = "https://service.example/api/";
    public static final String WS_MAIN_CATEGORY  = "catalog/categories";
    public static final String WS_WAREHOUSE  = "datas.php";
    public static final String WS_TICKET    = "tickets.php";
    public static final String WS_SEND_FCM_TOKEN = "app_info/firebase_user";
}
