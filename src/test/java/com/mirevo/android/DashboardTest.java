/*
 * Exercises the dashboard's ticket list and everything around it: scroll paging, pull to refresh,
 * the status spinner, the search bar, the bottom tabs with back, the drawer and opening a ticket.
 * Each test first calls open, which logs an employee in, starts the activity and waits for the two
 * list requests sent on start. Later request counts are therefore measured from a known base. pass
 * moves the main looper's clock for work the screen posts with a delay, and assertions about what
 * was sent read the backend's recorded requests.
 */
package com.mirevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirevo.android.activity.DashboardActivity;
import com.mirevo.android.activity.Pref;
import com.mirevo.android.activity.TicketDetailActivity;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.fragment.DashboardFragment;
import com.mirevo.android.fragment.SampleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Jobs 4 to 9: the dashboard's ticket list, status filter, search, tabs and back, drawer, and
 * opening a ticket.
 */
public class DashboardTest extends AppTest {

    /**
     * Set by open and read by the tests; a second open in the same test replaces both this and
     * list.
     */
    private DashboardActivity dashboard;
    private RecyclerView list;

    /** The dashboard once its first loads (the list, and again on the status spinner's first pick) are in. */
    private void open(String employeeId) throws Exception {
        logIn(employeeId);
        int before = count("list");
        dashboard = start(DashboardActivity.class).get();
        list = dashboard.findViewById(R.id.recycler_view);
        // Counting from before instead of from zero lets a second open in one test wait for its
        // own two loads.
        waitFor(() -> count("list") == before + 2);
        settle();
    }

    private static void pass(long millis) {
        // idleFor advances Robolectric's main looper clock and runs any tasks scheduled within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticketListShowsPagesAndRefreshes() throws Exception {
        open("1");
        // Warehouse 1 holds 23 tickets in all, so the first page shows 10.
        waitFor(() -> rows(list) == 10);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("#TK1001", text(row, R.id.tvTicketID));
        assertEquals("Rahul Verma :", text(row, R.id.tvName));
        assertEquals("Open", text(row, R.id.tvStatus));
        // The Open status is expected to paint the card red; the colour comes from the card's
        // background state list.
        assertEquals(Color.parseColor("#E53935"), ((CardView) row.findViewById(R.id.cvStatus)).getCardBackgroundColor().getDefaultColor());
        assertEquals("1", last("list").get("warehouse_id"));

        // Each scroll to the bottom asks for the next page: 10, then 20, then 23 rows, and the
        // third request carries page 3.
        scroll(list);
        waitFor(() -> rows(list) > 10);
        scroll(list);
        waitFor(() -> rows(list) == 23);
        assertEquals("3", last("list").get("page"));
        // Page 3 returned 3 rows, fewer than 10, which marks the end, so a further scroll must
        // send nothing.
        int requests = count("list");
        scroll(list);
        settle();
        assertEquals("no request past the last page", requests, count("list"));

        // String comparison keeps TK1001 to TK1003, so the refresh must replace the list with 3
        // rows rather than append to it.
        backend.tickets.removeIf(ticket -> ticket.id.compareTo("TK1003") > 0);
        refresh(dashboard.findViewById(R.id.swipeContainer));
        waitFor(() -> rows(list) == 3);
    }

    @Test
    public void emptyLaterPageKeepsTheRowsAndEmptyWarehouseShowsNoRecords() throws Exception {
        open("1");
        waitFor(() -> rows(list) == 10);
        // Exactly ten tickets remain, so the request for page 2 comes back empty.
        backend.tickets.removeIf(ticket -> ticket.id.compareTo("TK1010") > 0);
        int requests = count("list");
        scroll(list);
        waitFor(() -> count("list") > requests);
        settle();
        // An empty later page must keep the ten rows already shown and must not bring up the
        // no-records panel.
        assertEquals(10, rows(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.RLNoRecordFound).getVisibility());

        // Employee 5's first page is empty, so the panel replaces the list.
        open("5");
        waitFor(() -> dashboard.findViewById(R.id.RLNoRecordFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void failedNextPageLetsTheNextScrollAskAgainAndOfflineRefreshStops() throws Exception {
        open("1");
        waitFor(() -> rows(list) == 10);
        // With the backend stopped, the next page request fails and shows an error dialog.
        backend.stop();
        scroll(list);
        waitFor(() -> dialogMessage() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // After the restart the same scroll must ask again, which shows a failed page does not
        // block paging.
        restartBackend("1");
        scroll(list);
        waitFor(() -> rows(list) > 10);

        goOffline();
        SwipeRefreshLayout swipe = dashboard.findViewById(R.id.swipeContainer);
        swipe.setRefreshing(true);
        refresh(swipe);
        // No wait is needed before this check, so offline the refresh must stop its spinner at
        // once.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void statusFilterReloadsThePageOne() throws Exception {
        open("1");
        Spinner status = dashboard.findViewById(R.id.spinner_status);
        // Five entries with All first; the pick's index is sent as status_id, so index 3 sends "3"
        // and All sends an empty value.
        waitFor(() -> status.getCount() == 5 && rows(list) == 10);
        assertEquals("All", status.getItemAtPosition(0));
        assertEquals("Open", status.getItemAtPosition(1));

        status.setSelection(3);
        // A new status resets paging to page 1 and shows the six resolved tickets.
        waitFor(() -> "3".equals(last("list").get("status_id")) && rows(list) == 6);
        assertEquals("1", last("list").get("page"));
        assertEquals("Resolved", text(list.getLayoutManager().findViewByPosition(0), R.id.tvStatus));

        status.setSelection(0);
        // All brings back the full first page of ten.
        waitFor(() -> "".equals(last("list").get("status_id")) && rows(list) == 10);
    }

    @Test
    public void searchNarrowsTheListAndClosingEmptiesIt() throws Exception {
        open("1");
        waitFor(() -> rows(list) == 10);
        dashboard.findViewById(R.id.ivSearch).performClick();
        View searchBar = dashboard.findViewById(R.id.layout_appbar_search);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        // Opening search swaps the app bar out for the search bar.
        assertEquals(View.GONE, dashboard.findViewById(R.id.appBar).getVisibility());

        ((TextView) dashboard.findViewById(R.id.editText_search)).setText("priya");
        // Lets the screen's delayed search work run before the wait below.
        pass(600);
        // Opening the bar sent "" too; the two may reach the stand-in in either order.
        waitFor(() -> backend.requests.stream().anyMatch(request -> "priya".equals(request.get("search"))) && rows(list) == 5);
        settle();
        // TK1002 heads the five matches for "priya".
        assertEquals("#TK1002", text(list.getLayoutManager().findViewByPosition(0), R.id.tvTicketID));

        // Closing search must send one more list request with an empty search and restore all ten
        // rows.
        int sent = count("list");
        dashboard.findViewById(R.id.ivClose).performClick();
        pass(300);
        waitFor(() -> count("list") > sent && rows(list) == 10);
        assertEquals("", last("list").get("search"));
        assertEquals(View.GONE, searchBar.getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.appBar).getVisibility());
    }

    @Test
    public void searchOnAnotherTabSendsNothingAndHomeSearchStillWorks() throws Exception {
        open("1");
        // On the craft tab, the search bar still opens, but typing and closing must send no list
        // request and must not finish the activity.
        dashboard.findViewById(R.id.ll_craft).performClick();
        pass(10);
        int sent = count("list");
        dashboard.findViewById(R.id.ivSearch).performClick();
        ((TextView) dashboard.findViewById(R.id.editText_search)).setText("priya");
        pass(600);
        dashboard.findViewById(R.id.ivClose).performClick();
        pass(300);
        settle();
        assertFalse(dashboard.isFinishing());
        assertEquals(sent, count("list"));

        dashboard.findViewById(R.id.ll_home).performClick();
        // Returning home costs the same two list requests as a fresh start.
        waitFor(() -> count("list") == sent + 2);
        settle();
        // The home fragment is new, so its list is looked up again instead of reusing the field.
        RecyclerView home = dashboard.findViewById(R.id.recycler_view);
        dashboard.findViewById(R.id.ivSearch).performClick();
        ((TextView) dashboard.findViewById(R.id.editText_search)).setText("priya");
        pass(600);
        waitFor(() -> rows(home) == 5);
    }

    /**
     * Robolectric records the resource a drawable came from, so tab icons can be compared with
     * R.drawable ids.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) dashboard.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns whichever fragment currently fills the dashboard's frame container.
     */
    private Fragment shown() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void tabsSelectOneIconAndBackReturnsHomeThenExitsOnTheSecondPress() throws Exception {
        open("1");
        dashboard.findViewById(R.id.ll_cart).performClick();
        pass(10);
        assertTrue(shown() instanceof SampleFragment);
        // Only the cart icon shows its selected drawable; the other three show unselected ones.
        assertEquals(R.drawable.ic_cart_icon_select, icon(R.id.iv_cart));
        assertEquals(R.drawable.ic_home_icon_unselect, icon(R.id.iv_home));
        assertEquals(R.drawable.ic_account_icon_unselect, icon(R.id.iv_account));
        assertEquals(R.drawable.ic_craft_idea_unselect, icon(R.id.iv_craft));

        int loads = count("list");
        // From a non-home tab, back returns to the home fragment, which reloads the list twice,
        // instead of leaving.
        dashboard.onBackPressed();
        waitFor(() -> count("list") == loads + 2);
        settle();
        assertTrue(shown() instanceof DashboardFragment);
        assertEquals(R.drawable.ic_home_icon_select, icon(R.id.iv_home));
        assertEquals(R.drawable.ic_cart_icon_unselect, icon(R.id.iv_cart));
        assertFalse(dashboard.isFinishing());

        // Tapping home while already home still reloads, so the count rises by two more.
        dashboard.findViewById(R.id.ll_home).performClick();
        waitFor(() -> count("list") == loads + 4);
        settle();
        assertEquals(R.drawable.ic_home_icon_select, icon(R.id.iv_home));
        assertEquals(R.drawable.ic_cart_icon_unselect, icon(R.id.iv_cart));
        dashboard.findViewById(R.id.ivSearch).performClick();
        // With search open, back only closes the search bar, and no exit toast appears.
        dashboard.onBackPressed();
        pass(300);
        assertEquals(View.GONE, dashboard.findViewById(R.id.layout_appbar_search).getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // On home with nothing open, the first back only shows the exit toast, and the second
        // finishes the activity.
        dashboard.onBackPressed();
        assertEquals(dashboard.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void drawerShowsTheUserAndItsItems() throws Exception {
        open("2");
        Toolbar toolbar = dashboard.findViewById(R.id.tl_toolbar);
        // The drawer toggle is the toolbar's ImageButton child and has no id to find, so every
        // such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = dashboard.findViewById(R.id.DrawerLayout);
        // Twenty 50 ms steps give the drawer one second of clock to finish opening.
        for (int frame = 0; frame < 20; frame++) {
            pass(50);
            drawer.computeScroll(); // what each drawn frame does; Robolectric draws none
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first child of the drawer's list is the header, filled from the logged-in employee
        // 2.
        ViewGroup header = (ViewGroup) ((RecyclerView) dashboard.findViewById(R.id.RecyclerView)).getChildAt(0);
        assertEquals("Ravi Shah", text(header, R.id.tvName));
        assertEquals("9000000002", text(header, R.id.tvMobile));
        assertEquals(R.drawable.app_logo, shadowOf(((ImageView) header.findViewById(R.id.ivProfile)).getDrawable()).getCreatedFromResId());
        RecyclerView items = dashboard.findViewById(R.id.RecyclerView_Common);
        assertEquals("Contact", ((TextView) items.getChildAt(0)).getText());
        assertEquals("About", ((TextView) items.getChildAt(1)).getText());
    }

    @Test
    public void tappingARowOpensThatTicket() throws Exception {
        open("1");
        waitFor(() -> rows(list) == 10);
        // Tapping the second row stores its id in Pref before the detail screen starts, and that
        // screen reads the id back from there.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_row1).performClick();
        assertEquals("TK1002", Pref.getValue(dashboard, AppConstants.TICKED_ID, ""));
        TicketDetailActivity ticket = next(dashboard);
        waitFor(() -> text(ticket, R.id.tvTicketID).equals("#TK1002"));
    }
}
