/*
 * Checks two network paths from the login screen. With the connection off, starting the screen
 * must send nothing and show the no-internet alert. The push token call goes through the screen's
 * own Retrofit interface and must be recorded by the backend.
 */
package com.mirevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.mirevo.android.activity.LoginActivity;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.model.FCMTokenVO;

import org.junit.Test;

import retrofit2.Response;

/**
 * Job 17, no connection, and job 18, the push token.
 */
public class ConnectionTest extends AppTest {

    @Test
    public void offlineScreenSendsNothingAndShowsTheAlert() {
        goOffline();
        LoginActivity login = start(LoginActivity.class).get();
        waitFor(() -> login.getString(R.string.no_internet).equals(dialogMessage()));
        assertEquals(0, backend.requests.size());
    }

    @Test
    public void pushTokenReachesTheStandIn() throws Exception {
        LoginActivity screen = start(LoginActivity.class).get();
        // execute() runs the call on this thread, so the backend has recorded the token by the
        // time it returns.
        Response<FCMTokenVO> answer = screen.apiListeners.sendFCMToken(AppConstants.APP_ID, AppConstants.APP_KEY, "device-token-1").execute();
        assertTrue(answer.isSuccessful() && answer.body() != null);
        assertTrue(backend.pushTokens.contains("device-token-1"));
    }
}
