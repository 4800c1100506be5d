/*
 * Drives the category grid two ways: from the dashboard's cart tab, and directly with no
 * categories. It checks the two-column layout, the name filter, the no-records panel and the ways
 * out. Each step waits on a condition through the shared base before it asserts, because loads
 * finish asynchronously.
 */
package com.mirevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirevo.android.activity.DashboardActivity;
import com.mirevo.android.activity.SampleListActivity;

import org.junit.Test;

/**
 * Job 16: the category grid, reached from the tabs that show SampleFragment.
 */
public class CategoryGridTest extends AppTest {

    @Test
    public void gridFromTheCartTabFiltersByNameInPlace() throws Exception {
        logIn("1");
        DashboardActivity dashboard = start(DashboardActivity.class).get();
        // The dashboard's two starting list requests must be in and settled before the tab tap, or
        // the tab switch would race them.
        waitFor(() -> count("list") == 2);
        settle();
        dashboard.findViewById(R.id.ll_cart).performClick();
        // The button sits in the fragment the tab swaps in, so it stays null until that fragment
        // transaction runs.
        waitFor(() -> dashboard.findViewById(R.id.btnAllCategory) != null);
        dashboard.findViewById(R.id.btnAllCategory).performClick();
        SampleListActivity grid = next(dashboard);
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        // Five categories are expected; the child count check makes sure rows are laid out, so
        // getChildAt(0) below is not null.
        waitFor(() -> rows(list) == 5 && list.getChildCount() > 0);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Kitchen", text(list.getChildAt(0), R.id.tvName));
        // The last recorded request should be the category load, and it must ask for every
        // category rather than only featured ones.
        assertEquals("false", backend.requests.get(backend.requests.size() - 1).get("only_featured"));

        grid.findViewById(R.id.ivSearch).performClick();
        View searchBar = grid.findViewById(R.id.layout_appbar_search);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        EditText search = grid.findViewById(R.id.editText_search);
        search.setText("GAR");
        // Upper-case "GAR" still leaves Garden as the one row, so matching ignores case.
        waitFor(() -> rows(list) == 1 && list.getChildCount() == 1);
        assertEquals("Garden", text(list.getChildAt(0), R.id.tvName));
        search.setText("none such");
        // There is no wait here, so the panel must turn visible in the same pass that filters to
        // zero rows.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.RLNoRecordFound).getVisibility());

        grid.findViewById(R.id.ivClose).performClick();
        // Closing search brings back all five rows and hides the bar and the panel at once.
        assertEquals(5, rows(list));
        assertEquals(View.GONE, searchBar.getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.RLNoRecordFound).getVisibility());
        shadowOf(grid).clickMenuItem(android.R.id.home);
        assertTrue(grid.isFinishing());
    }

    @Test
    public void noCategoriesShowNoRecordsAndBackCloses() {
        backend.categories.clear();
        SampleListActivity grid = start(SampleListActivity.class).get();
        waitFor(() -> grid.findViewById(R.id.RLNoRecordFound).getVisibility() == View.VISIBLE);
        // Exactly one categories request is counted, so an empty answer is not asked for again.
        assertEquals(1, count("catalog/categories"));
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }
}
