/*
 * Covers logging in from the drawer's button and logging out through its confirm dialog. The login
 * test walks the screen's checks in order. An empty phone and then an empty password are refused
 * with toasts and no request. A wrong password brings back the backend's message in a dialog. The
 * right one stores the login flag and auth key in Pref and opens the dashboard. A further test
 * submits with no warehouses loaded and expects the backend's refusal.
 */
package com.mirevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.mirevo.android.activity.DashboardActivity;
import com.mirevo.android.activity.LoginActivity;
import com.mirevo.android.activity.Pref;
import com.mirevo.android.constants.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2 and 3: logging in from the drawer's button, and logging out.
 */
public class LoginTest extends AppTest {

    @Test
    public void logInFromTheDrawerButton() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class).get();
        // Logged out, the drawer button reads Login and opens the login screen instead of asking
        // to log out.
        assertEquals("Login", text(dashboard, R.id.tvLogout));
        dashboard.findViewById(R.id.tvLogout).performClick();
        LoginActivity login = next(dashboard);
        Spinner warehouses = login.findViewById(R.id.spinner_ware_house);
        // Three warehouses fill the spinner, and the first is preselected.
        waitFor(() -> warehouses.getCount() == 3);
        assertEquals("North Warehouse", warehouses.getSelectedItem());

        EditText phone = login.findViewById(R.id.etPhone);
        EditText password = login.findViewById(R.id.etPassword);
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        phone.setText("9000000001");
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before anything is sent, so no employee_login request is counted.
        assertEquals(0, count("employee_login"));

        password.setText("wrong");
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Wrong password".equals(dialogMessage()));
        // A failed login must not start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        password.setText("secret1");
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> login.isFinishing());
        // The warehouse is sent by id: the preselected North Warehouse sends "1".
        assertEquals("1", last("employee_login").get("warehouse"));
        assertEquals("true", Pref.getValue(login, AppConstants.ISLOGGEDIN, ""));
        assertEquals(backend.employee("1").authKey, Pref.getValue(login, AppConstants.AUTH_KEY, ""));
        DashboardActivity loggedIn = next(login);
        assertEquals("Logout", text(loggedIn, R.id.tvLogout));
    }

    @Test
    public void emptyWarehouseListKeepsTheScreenAndTheStandInRefuses() {
        // With no warehouses the spinner stays empty, yet the submit still reaches the backend,
        // which answers with its own refusal in a dialog.
        backend.warehouses.clear();
        LoginActivity login = start(LoginActivity.class).get();
        waitFor(() -> login.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        ((EditText) login.findViewById(R.id.etPhone)).setText("9000000001");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "You do not work at this warehouse".equals(dialogMessage()));
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        logIn("1");
        DashboardActivity dashboard = start(DashboardActivity.class).get();
        dashboard.findViewById(R.id.tvLogout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.are_you_sure_want_to_logout), dialogMessage());
        // The negative button must only close the dialog and leave the dashboard running.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !confirm.isShowing());
        assertTrue(!dashboard.isFinishing());

        dashboard.findViewById(R.id.tvLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(dashboard::isFinishing);
        assertEquals("", Pref.getValue(dashboard, AppConstants.AUTH_KEY, ""));
        assertTrue(next(dashboard) instanceof LoginActivity);
    }
}
