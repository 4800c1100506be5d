/*
 * The base class for app tests run under Robolectric. Before each test it creates a BackendServer,
 * points Constant.WS_BASE_URL at it and resets AppConstants.IsUpdateStatus. After each test it
 * lets pending answers arrive and then stops the server. Helpers store a logged-in session in
 * Pref, drive the main looper until a condition holds, follow started activities, and simulate
 * scrolling, refreshing and going offline. Others count or fetch the requests the server recorded
 * and read texts from views and dialogs. BaseActivity reads the URL and session in onCreate, so a
 * test must set both up before it starts an activity.
 */
package com.mirevo.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirevo.android.activity.Pref;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.core.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on 127.0.0.1 for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is handed to BackendServer. The real address comes from baseUrl(), and
        // restartBackend later reuses its port.
        backend = new BackendServer(0);
        // Set before any activity starts, because BaseActivity reads the URL only in onCreate.
        Constant.WS_BASE_URL = backend.baseUrl();
        // A static flag shared across tests, reset so one test's value does not carry into the
        // next.
        AppConstants.IsUpdateStatus = false;
    }

    @After
    public void stopBackend() throws Exception {
        // Runs before stop so that callbacks of calls still in flight reach this test's server and
        // state.
        settle();
        backend.stop();
    }

    /** Lets answers in flight arrive, so none lands in the next test. */
    protected static void settle() throws InterruptedException {
        // Ten rounds, each a 16 ms looper step plus a 30 ms real sleep, give network threads
        // roughly 300 ms to post their answers.
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
            Thread.sleep(30);
        }
    }

    /** After backend.stop(), as after an outage: the stand-in comes back on the same address. */
    protected void restartBackend(String employeeId) throws Exception {
        // The port parsed from the current base URL keeps Constant.WS_BASE_URL valid for the new
        // server. logIn then sets the auth key on the new server's employee record and rewrites
        // Pref.
        backend = new BackendServer(URI.create(Constant.WS_BASE_URL).getPort());
        logIn(employeeId);
    }

    /** The device loses its network: CommonUtils.isNetConnected answers false. */
    protected static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes CommonUtils.isNetConnected return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The session LoginActivity stores after the stand-in accepted this employee. */
    protected BackendServer.Employee logIn(String employeeId) {
        BackendServer.Employee employee = backend.employee(employeeId);
        // The same key goes to the server's record and to Pref, so both sides agree. For example,
        // id "7" gets "key-7".
        employee.authKey = "key-" + employeeId;
        // Preferences are looked up by file name, so the application context writes the same file
        // that any activity reads.
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The boolean overload stores the text "true", which BaseActivity parses back into
        // IsLogin.
        Pref.setValue(context, AppConstants.ISLOGGEDIN, true);
        Pref.setValue(context, AppConstants.PREF_USER_NAME, employee.name);
        Pref.setValue(context, AppConstants.PREF_USER_CONTACT_NUMBER, employee.phone);
        Pref.setValue(context, AppConstants.WH_ID, employee.warehouseId);
        Pref.setValue(context, AppConstants.EMP_ID, employee.id);
        Pref.setValue(context, AppConstants.AUTH_KEY, employee.authKey);
        return employee;
    }

    /** Runs the main looper, where the app's callbacks arrive, a frame at a time until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Real-time limit of ten seconds. Each round advances the main looper 16 ms of simulated
        // time, then sleeps 20 ms so background threads can deliver.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Checked after idling, so callbacks posted during this step count.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws an AssertionError, which ends the loop.
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so the interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity the given one asked Android to start. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        // Each call consumes one recorded intent, so a second call moves on to the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started");
        }
        // The class comes from the intent's component name. The cast is unchecked, so a wrong T
        // fails only where the caller uses the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, with this intent
        // delivered to it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> type) {
        // Builds the activity without an intent of the test's own.
        return Robolectric.buildActivity(type).setup();
    }

    /** A fling, which the paged lists answer by loading their next page. */
    protected static void scroll(RecyclerView list) {
        // Scrolls 2000 px down, then waits for the scroll state to be idle so scroll listeners
        // have run before the test checks rows.
        list.smoothScrollBy(0, 2000);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** What the user's pull-to-refresh gesture ends in. */
    protected static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Calls the private listener directly through reflection instead of a swipe. The field
        // name must exist in the library's SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected static int rows(RecyclerView list) {
        // A list with no adapter counts as zero rows, so tests can check it before it is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected int count(String action) {
        int count = 0;
        for (Map<String, String> request : backend.requests) {
            // A request matches on either its action or its endpoint value.
            if (action.equals(request.get("action")) || action.equals(request.get("endpoint"))) {
                count++;
            }
        }
        return count;
    }

    protected Map<String, String> last(String action) {
        Map<String, String> found = null;
        for (Map<String, String> request : backend.requests) {
            // Later matches overwrite earlier ones, so the latest request wins. Unlike count, this
            // matches on action only, and it returns null when nothing matched.
            if (action.equals(request.get("action"))) {
                found = request;
            }
        }
        return found;
    }

    protected static String text(View root, int id) {
        // The view found must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        // Searches the whole window, so with a repeated id the first match found is read.
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when it is not showing, or when it has no view with
        // android.R.id.message, where AlertDialog puts its message.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
