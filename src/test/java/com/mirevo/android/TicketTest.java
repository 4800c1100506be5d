/*
 * Checks the ticket detail screen, opened as the app opens it: with a ticket id put in Pref before
 * start. open logs employee 1 in, stores the id and waits for the header and the single employee
 * list request. tab finds a fragment's list; that list's parent is the swipe container that
 * refresh acts on. The tests cover the header, paging, failed and offline loads, adding comments,
 * changing status, assigning, dialling and the backend's refusals.
 */
package com.mirevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirevo.android.activity.DashboardActivity;
import com.mirevo.android.activity.Pref;
import com.mirevo.android.activity.TicketDetailActivity;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.fragment.CommentFragment;
import com.mirevo.android.fragment.TimeLineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Jobs 9 to 15 on the ticket screen, opened as the app opens it: the ticket id in Pref.
 */
public class TicketTest extends AppTest {

    /**
     * Set by open, or by the status test when the screen is reached by tapping a dashboard row.
     */
    private TicketDetailActivity ticket;

    private void open(String id) {
        logIn("1");
        Pref.setValue(RuntimeEnvironment.getApplication(), AppConstants.TICKED_ID, id);
        ticket = start(TicketDetailActivity.class).get();
        // Both must hold: the header shows the id, and the employee list has loaded once, which
        // the assign test relies on right after open.
        waitFor(() -> text(ticket, R.id.tvTicketID).equals("#" + id) && count("employee_list") == 1);
    }

    private RecyclerView tab(Class<? extends Fragment> type) {
        for (Fragment fragment : ticket.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Both fragments use the same recycler_view id, so the list is looked up inside
                // each fragment's own view.
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // Fails the test outright instead of returning null when no fragment of that type is
        // attached.
        throw new AssertionError(type + " not shown");
    }

    private void click(int id) {
        ticket.findViewById(id).performClick();
    }

    @Test
    public void headerShowsTheTicketAndHidesEmptyRows() {
        open("TK1003");
        assertEquals("Amit Singh", text(ticket, R.id.tvName));
        assertEquals("Wrong item", text(ticket, R.id.tvIssue));
        assertEquals(ticket.getString(R.string.detail), text(ticket, R.id.toolbar_title));
        // TK1003 has no store name or email, so those rows are hidden while the name row stays.
        assertEquals(View.GONE, ticket.findViewById(R.id.LLStoreName).getVisibility());
        assertEquals(View.GONE, ticket.findViewById(R.id.tvEmail).getVisibility());
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.LLName).getVisibility());
        assertEquals("Resolved", text(ticket, R.id.tvStatus));
        // Resolved is painted green on the status label's background.
        assertEquals(Color.parseColor("#43A047"), ((ColorDrawable) ticket.findViewById(R.id.tvStatus).getBackground()).getColor());
    }

    private void pagesAndRefreshes(Class<? extends Fragment> type, int total) throws Exception {
        open("TK1001");
        // TK1001 has a store name, which replaces the detail string as the toolbar title.
        assertEquals("City Mart", text(ticket, R.id.toolbar_title));
        RecyclerView list = tab(type);
        waitFor(() -> rows(list) == 10);
        scroll(list);
        // One scroll reaches the whole total: 12 comments or 13 timeline entries.
        waitFor(() -> rows(list) == total);
        refresh((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.getParent());
        // A refresh drops back to page one's ten rows; the child check lets callers read child 0.
        waitFor(() -> rows(list) == 10 && list.getChildCount() > 0);
    }

    @Test
    public void commentsTabPagesAndRefreshes() throws Exception {
        pagesAndRefreshes(CommentFragment.class, 12);
        // After refresh the top row is update 12, so comments are listed from the highest number
        // down.
        assertEquals("Update 12 on late delivery", text(tab(CommentFragment.class).getChildAt(0), R.id.tvMessage));
    }

    @Test
    public void timelineTabPagesAndRefreshes() throws Exception {
        pagesAndRefreshes(TimeLineFragment.class, 13);
        assertEquals("Asha Patel (EMP001)", text(tab(TimeLineFragment.class).getChildAt(0), R.id.tvName));
    }

    @Test
    public void failedLoadsStopTheRefreshAndTellTheUserAndPagingGoesOn() throws Exception {
        open("TK1001");
        // Both tabs are driven side by side, and each must raise its own error dialog, hence at
        // least two new dialogs.
        RecyclerView[] lists = {tab(CommentFragment.class), tab(TimeLineFragment.class)};
        waitFor(() -> rows(lists[0]) == 10 && rows(lists[1]) == 10);
        backend.stop();
        int shown = ShadowDialog.getShownDialogs().size();
        scroll(lists[0]);
        scroll(lists[1]);
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= shown + 2);
        // After the restart the same scrolls must fetch page two, giving 12 and 13 rows.
        restartBackend("1");
        scroll(lists[0]);
        scroll(lists[1]);
        waitFor(() -> rows(lists[0]) == 12 && rows(lists[1]) == 13);

        // With the backend stopped, each refresh must still end its spinner once the call fails.
        backend.stop();
        for (RecyclerView list : lists) {
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
            swipe.setRefreshing(true);
            refresh(swipe);
            waitFor(() -> !swipe.isRefreshing());
        }
        // Offline, the spinner must stop with no wait at all.
        goOffline();
        for (RecyclerView list : lists) {
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
            swipe.setRefreshing(true);
            refresh(swipe);
            assertFalse(swipe.isRefreshing());
        }
    }

    @Test
    public void addCommentFromTheBoxAndFromTheDialog() {
        open("TK1002");
        BackendServer.Ticket stored = backend.ticket("TK1002");
        EditText box = ticket.findViewById(R.id.etComments);
        click(R.id.ivSend);
        // An empty box is refused with a toast.
        assertEquals(ticket.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());

        // A sent comment clears the box, reloads the ticket detail and becomes the last comment
        // stored on the backend's ticket.
        int loads = count("ticket_detail");
        box.setText("Parcel checked");
        click(R.id.ivSend);
        waitFor(() -> "Send Comment Successfully".equals(ShadowToast.getTextOfLatestToast()) && count("ticket_detail") > loads);
        assertEquals("", box.getText().toString());
        assertEquals("Parcel checked", stored.comments.get(stored.comments.size() - 1).text);

        // The add-comment dialog has its own box and submit button, separate from the screen's.
        click(R.id.RLAddComment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComments)).setText("Sent from the dialog");
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> stored.comments.get(stored.comments.size() - 1).text.equals("Sent from the dialog"));

        // After the dialog is used, the screen's box must still send; that makes three add_comment
        // requests, one per send.
        box.setText("The screen's box still sends");
        click(R.id.ivSend);
        waitFor(() -> box.getText().length() == 0);
        assertEquals("The screen's box still sends", stored.comments.get(stored.comments.size() - 1).text);
        assertEquals(3, count("add_comment"));
    }

    @Test
    public void statusChangeReloadsTheTicketAndTheDashboard() throws Exception {
        logIn("1");
        ActivityController<DashboardActivity> dashboard = start(DashboardActivity.class);
        RecyclerView list = dashboard.get().findViewById(R.id.recycler_view);
        // Waits for the dashboard's two starting loads and its first page before tapping the first
        // row.
        waitFor(() -> count("list") == 2 && rows(list) == 10);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_row1).performClick();
        ticket = next(dashboard.get());
        waitFor(() -> text(ticket, R.id.tvStatus).equals("Open"));

        click(R.id.RLStatus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner status = dialog.findViewById(R.id.spinner_status);
        // The dialog lists four statuses and preselects the ticket's current one.
        waitFor(() -> status.getCount() == 4 && "Open".equals(status.getSelectedItem()));
        status.setSelection(2);
        // Gives the spinner's new selection a turn on the looper before submit is clicked.
        waitFor(() -> true);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> text(ticket, R.id.tvStatus).equals("Resolved") && !dialog.isShowing());
        // The third entry, Resolved, is stored as status id 3.
        assertEquals(3, backend.ticket("TK1001").statusId);

        ticket.finish();
        int loads = count("list");
        // Pausing and resuming the dashboard after the ticket closes must reload its list, so the
        // first row shows the new status.
        dashboard.pause().resume();
        waitFor(() -> count("list") > loads && rows(list) == 10
                && text(list.getLayoutManager().findViewByPosition(0), R.id.tvStatus).equals("Resolved"));
    }

    @Test
    public void assignToAListedColleague() {
        open("TK1001");
        AutoCompleteTextView name = ticket.findViewById(R.id.actvEmployeeName);
        // The employee list loaded by open supplies two names for suggestions.
        assertEquals(2, name.getAdapter().getCount());
        click(R.id.llAssignTicket);
        assertEquals(ticket.getString(R.string.please_enter_employee), ShadowToast.getTextOfLatestToast());

        // A name not on the list is refused with a dialog, and no request is sent.
        name.setText("Nobody Here");
        click(R.id.llAssignTicket);
        assertEquals(ticket.getString(R.string.select_city_emp_name), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // Lower-case "nina rao" matches Nina Rao, id 3; the box clears, and exactly one move
        // request goes out.
        name.setText("nina rao");
        click(R.id.llAssignTicket);
        waitFor(() -> "Ticket moved to Nina Rao".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", name.getText().toString());
        assertEquals("3", backend.ticket("TK1001").assigneeId);
        assertEquals(1, count("move_ticket"));
    }

    @Test
    public void callIconDialsTheCustomer() {
        open("TK1001");
        // On this screen the view with the search id is the call icon; it starts a dial intent for
        // the customer's phone.
        click(R.id.ivSearch);
        Intent dial = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + backend.ticket("TK1001").phone, dial.getData().toString());
    }

    @Test
    public void refusalsShowTheStandInsErrors() {
        open("TK1001");
        // Moving employee 2 to warehouse 2 makes the backend refuse the assignment.
        backend.employee("2").warehouseId = "2";
        ((AutoCompleteTextView) ticket.findViewById(R.id.actvEmployeeName)).setText("Ravi Shah");
        click(R.id.llAssignTicket);
        waitFor(() -> "Employee not found in this warehouse".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.RLStatus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> ((Spinner) dialog.findViewById(R.id.spinner_status)).getCount() == 4);
        // Statuses are cleared after the dialog has filled its spinner, so the backend refuses the
        // submit, and the dialog must stay open.
        backend.statuses.clear();
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Unknown status".equals(dialogMessage()));
        assertTrue(dialog.isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With the auth key no longer matching, the comment is refused; the text stays in the box
        // and send stays enabled.
        backend.employee("1").authKey = "expired";
        EditText box = ticket.findViewById(R.id.etComments);
        box.setText("Kept on refusal");
        click(R.id.ivSend);
        waitFor(() -> "Session expired, please log in again".equals(dialogMessage()));
        assertEquals("Kept on refusal", box.getText().toString());
        assertTrue(ticket.findViewById(R.id.ivSend).isEnabled());
    }
}
