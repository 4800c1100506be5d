package com.mirevo.android.model;

/**
 * Answer of app_info/firebase_user; the app reads nothing from it.
 */
public class FCMTokenVO {
}
