/*
 * Starts whichever activity the app's manifest names as its launcher, using the same launch intent
 * Android would build. It checks that this activity is the dashboard, showing its toolbar, drawer,
 * all four tabs and the home fragment while logged out.
 */
package com.mirevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.mirevo.android.activity.DashboardActivity;
import com.mirevo.android.fragment.DashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, and the README's start command: Android starts the manifest's launcher against the
 * backend stand-in.
 */
public class StartTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheDashboard() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The class name comes from the manifest's launch intent, so the test follows a change of
        // launcher; the unchecked cast below is why the warning is suppressed.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, and the cast fails if the
        // launcher is not the dashboard.
        DashboardActivity activity = (DashboardActivity) Robolectric.buildActivity(type, launch).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tl_toolbar).getVisibility());
        assertTrue(activity.findViewById(R.id.DrawerLayout) != null);
        for (int tab : new int[]{R.id.ll_home, R.id.ll_account, R.id.ll_cart, R.id.ll_craft}) {
            assertEquals(View.VISIBLE, activity.findViewById(tab).getVisibility());
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof DashboardFragment);
        assertEquals("Login", text(activity, R.id.tvLogout));
        // Prints the backend's base URL so a run shows where the app was pointed.
        System.out.println("Dashboard started against " + backend.baseUrl());
    }
}
