/*
 * Gives every screen that extends it the stored session and an API client. onCreate reads six
 * values from Pref into public fields, then builds a Retrofit instance with a Gson converter on
 * Constant.WS_BASE_URL and creates apiListeners from the ApiListeners interface. Subclasses must
 * call super.onCreate before they use these fields. The fields keep the values read at creation
 * even if Pref changes later. The keyboard helpers show or hide the soft input for a given field
 * or for the focused view.
 */
package com.mirevo.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mirevo.android.api.ApiListeners;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.core.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Superclass of every screen: reads the session that LoginActivity stored in Pref and builds the
 * Retrofit service on Constant.WS_BASE_URL.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean IsLogin;
    public String userName, mobile, warehouseId, empId, authKey;
    public ApiListeners apiListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are stored as text. Any stored value other than "true" (in any case), and the
        // "false" default used when the key is absent, gives IsLogin false.
        IsLogin = Boolean.parseBoolean(Pref.getValue(this, AppConstants.ISLOGGEDIN, "false"));
        // Absent keys give empty strings, so a fresh install yields empty session fields rather
        // than nulls.
        userName = Pref.getValue(this, AppConstants.PREF_USER_NAME, "");
        mobile = Pref.getValue(this, AppConstants.PREF_USER_CONTACT_NUMBER, "");
        warehouseId = Pref.getValue(this, AppConstants.WH_ID, "");
        empId = Pref.getValue(this, AppConstants.EMP_ID, "");
        authKey = Pref.getValue(this, AppConstants.AUTH_KEY, "");

        // The base URL is read on each onCreate, so a change to Constant.WS_BASE_URL reaches only
        // activities created after it. Retrofit rejects a base URL whose path does not end in a
        // slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.WS_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiListeners = retrofit.create(ApiListeners.class);
    }

    /**
     * Static, so it needs no activity; the input manager comes from the field's own context.
     * SHOW_IMPLICIT asks for the keyboard as an implicit request.
     */
    public static void showKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard through the given field's window token. Flags 0 hide it however it was
     * opened.
     */
    public void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void closeKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
