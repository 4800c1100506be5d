/*
 * Gathers static helpers that the screens share: a connectivity check, an alert dialog with the
 * app's title and logo, and a wipe of the session preferences. It also holds input validators that
 * explain each refusal in a toast, and small view tweaks for transitions, multi-line input and
 * refresh colours. The validators trim input first and return at the first rule that fails, so
 * each call shows at most one toast.
 */
package com.mirevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirevo.android.R;
import com.mirevo.android.activity.Pref;

/**
 * Connectivity check, alerts, form validation and small view helpers shared by the screens.
 */
public class CommonUtils {

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no active network. Both that case and a
        // network that is not yet connected count as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showAlertNoInternetConnection(Context context) {
        showAlertDialog(context, context.getString(R.string.no_internet));
    }

    /**
     * The OK button has no listener, so it only dismisses the dialog. The context must be an
     * activity for the dialog window to show.
     */
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setIcon(R.drawable.app_logo)
                .show();
    }

    public static void clearAllPref(Context context) {
        // Removes every key in the app's preference file at once, including the login flag.
        // Activities created afterwards read IsLogin as false and empty session fields.
        Pref.getPreferences(context).edit().clear().apply();
    }

    /**
     * Each validator returns false after telling the user, in a toast, what is missing.
     */
    private static boolean refuse(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean validaContactNumber(EditText editText, Context context) {
        // The input is trimmed, so spaces alone count as empty.
        String phone = editText.getText().toString().trim();
        if (phone.isEmpty()) {
            return refuse(context, R.string.please_enter_phone);
        }
        // Only the length is checked: "12345" (5 chars) gets the valid-phone message and
        // "9876543210" (10) passes.
        if (phone.length() < 10) {
            return refuse(context, R.string.please_enter_valid_phone);
        }
        return true;
    }

    public static boolean validPassword(EditText editText, Context context) {
        if (editText.getText().toString().trim().isEmpty()) {
            return refuse(context, R.string.please_enter_password);
        }
        return true;
    }

    /**
     * Checks only that some text was typed, not that it matches a suggestion.
     */
    public static boolean validaEmployeeName(AutoCompleteTextView textView, Context context) {
        if (textView.getText().toString().trim().isEmpty()) {
            return refuse(context, R.string.please_enter_employee);
        }
        return true;
    }

    public static boolean validaComments(EditText editText, Context context) {
        if (editText.getText().toString().trim().isEmpty()) {
            return refuse(context, R.string.please_enter_comment);
        }
        return true;
    }

    public static void LeftAnimation(Activity activity) {
        // Must run right after startActivity or finish to set that transition's animation.
        activity.overridePendingTransition(R.anim.slide_left, R.anim.slide_out_left);
    }

    public static void addressMultiLine(EditText editText) {
        // Turning off single-line mode lets the field grow past one line. The input type adds
        // multi-line entry and capitalises the first letter of each sentence.
        editText.setSingleLine(false);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

    public static void SwipeRefreshColor(SwipeRefreshLayout swipeRefreshLayout) {
        // The refresh spinner cycles through the primary colour, then the accent colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
    }
}
