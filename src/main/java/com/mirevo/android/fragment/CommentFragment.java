/*
 * Shows the comments of one ticket in a list that loads page by page from the server. onCreateView
 * finds the views and calls init, which reads the ticket id and the caller's credentials from
 * Pref, builds the Retrofit service, wires pull-to-refresh and requests the first page. Each reply
 * appends copies of its comments to dataArrayList and moves page to the server's current page plus
 * one; a scroll listener then asks for the next page while page has not passed total_page.
 * Pull-to-refresh starts over with a fresh list and page 1, so the next reply builds a new
 * adapter.
 */
package com.mirevo.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mirevo.android.R;
import com.mirevo.android.activity.Pref;
import com.mirevo.android.adapter.CommentListAdapter;
import com.mirevo.android.api.ApiListeners;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.core.Constant;
import com.mirevo.android.model.CommentListVO;
import com.mirevo.android.utils.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommentFragment extends Fragment {

    public static final String FRAGMENT_TAG = "com.example.employee.DEBUG_EXAMPLE_TWO_FRAGMENT_TAG";
    public String TicketIds = "";
    SpinKitView progress;
    private RecyclerView recyclerView;
    /**
     * Last page number reported by the server; compared with page to decide whether scrolling
     * should load more.
     */
    private int total_page;

    public ArrayList<CommentListVO.Comment_list> dataArrayList = new ArrayList<>();
    public CommentListAdapter adapter;
    /**
     * Next page to request, counted from 1; after each non-empty reply it holds the server's
     * current page plus one.
     */
    public int page = 1;
    /**
     * Allows only one load-more request at a time; it is cleared when a request starts and set
     * again after a later page lands or the request fails.
     */
    public boolean isLoadMoreApiCall = true;
    ApiListeners apiListeners;
    public RelativeLayout mTvNoRecordFound;
    public String authKey, warehouseId, empId;
    private SwipeRefreshLayout swipeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_comments_timeline, container, false);
        findViews(root);
        init();
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void findViews(View root) {
        progress = root.findViewById(R.id.spin_kit);
        recyclerView = root.findViewById(R.id.recycler_view);
        mTvNoRecordFound = root.findViewById(R.id.RLNoRecordFound);
        swipeContainer = root.findViewById(R.id.swipeContainer);
        // A one-column grid, which lays the comments out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    public void init() {
        // Reads the ticket id that TicketListAdapter stores under the same key when a row is
        // tapped.
        TicketIds = Pref.getValue(getActivity(), AppConstants.TICKED_ID, "");
        authKey = Pref.getValue(getActivity(), AppConstants.AUTH_KEY, "");
        warehouseId = Pref.getValue(getActivity(), AppConstants.WH_ID, "");
        empId = Pref.getValue(getActivity(), AppConstants.EMP_ID, "");

        // A new Retrofit instance is built per fragment view, and Constant.WS_BASE_URL is read
        // here, so a change to it only reaches fragments initialized afterwards.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.WS_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiListeners = retrofit.create(ApiListeners.class);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonUtils.isNetConnected(getActivity())) {
                    // The list is replaced rather than cleared because the current adapter still
                    // holds the old list; the reply for page 1 then attaches a new adapter to the
                    // new list.
                    dataArrayList = new ArrayList<>();
                    page = 1;
                    isLoadMoreApiCall = true;
                    getList();
                } else {
                    swipeContainer.setRefreshing(false);
                    CommonUtils.showAlertNoInternetConnection(getActivity());
                }

            }
        });
        CommonUtils.SwipeRefreshColor(swipeContainer);
        // Initial load of page 1 once the refresh listener is in place.
        getList();
    }

    private void getList() {
        if (CommonUtils.isNetConnected(getActivity())) {
            progress.setVisibility(View.VISIBLE);
            // Requests the page number held in page, with "ticket_detail" as the action for this
            // comment list.
            final Call<CommentListVO> commentListCall = apiListeners.getComment("ticket_detail", warehouseId, empId, authKey, TicketIds, page);
            commentListCall.enqueue(new Callback<CommentListVO>() {
                @Override
                public void onResponse(Call<CommentListVO> call, Response<CommentListVO> response) {
                    if (response.body() != null) {
                        if (response.body().getComment_list() != null && response.body().getComment_list().size() > 0) {
                            // The server's own page numbers drive paging: with current_page 1 and
                            // total_page 3, page becomes 2 and further pages are allowed.
                            total_page = response.body().getTotal_page();
                            page = response.body().getCurrent_page();
                            page++;
                            for (int i = 0; i < response.body().getComment_list().size(); i++) {
                                // Each comment is copied field by field into a new object, so only
                                // the seven fields set below reach the adapter.
                                CommentListVO.Comment_list comment = new CommentListVO.Comment_list();


                                comment.setEmployee_code(response.body().getComment_list().get(i).getEmployee_code());
                                comment.setEmployee_name(response.body().getComment_list().get(i).getEmployee_name());
                                comment.setComment(response.body().getComment_list().get(i).getComment());
                                comment.setFull_date(response.body().getComment_list().get(i).getFull_date());
                                comment.setDate(response.body().getComment_list().get(i).getDate());
                                comment.setYear(response.body().getComment_list().get(i).getYear());
                                comment.setTime(response.body().getComment_list().get(i).getTime());
                                dataArrayList.add(comment);
                            }
                            if (dataArrayList.size() > 0) {
                                mTvNoRecordFound.setVisibility(View.GONE);
                                swipeContainer.setRefreshing(false);
                                // page equals 2 only when the server reported current page 1, as
                                // on the first load or after a refresh, so a new adapter is made
                                // for the list; later pages only notify the existing one and
                                // reopen the load-more gate.
                                if (page == 2) {
                                    adapter = new CommentListAdapter(getActivity(), dataArrayList);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    if (adapter != null) {
                                        isLoadMoreApiCall = true;
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // Each successful load replaces the scroll listener, so one
                                // listener checks isLoadMoreApiCall and sends one request.
                                recyclerView.clearOnScrollListeners();
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        // Trace with total_page 3: after page 1, page is 2, so a
                                        // scroll requests page 2; after page 2, page 3 is
                                        // requested; after page 3, page is 4, 3 >= 4 fails and
                                        // scrolling loads nothing more.
                                        if (total_page >= page) {
                                            if (isLoadMoreApiCall) {
                                                getList();
                                                // The gate is closed after getList returns, yet
                                                // still in time: Retrofit delivers Android callbacks
                                                // on the main thread, which is busy running this
                                                // listener, so the reply can only reopen the gate
                                                // after this write.
                                                isLoadMoreApiCall = false;
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (page == 1) {
                                    swipeContainer.setRefreshing(false);
                                    mTvNoRecordFound.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // An empty or missing comment list shows the no-record layout only on
                            // page 1; on a later page the rows already shown stay.
                            if (page == 1) {
                                swipeContainer.setRefreshing(false);
                                mTvNoRecordFound.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Runs after every reply, including one with no body, so both spinners stop
                    // whatever the outcome.
                    swipeContainer.setRefreshing(false);
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<CommentListVO> call, Throwable t) {
                    t.printStackTrace();
                    // Failure stops both spinners, tells the user while the screen is still there
                    // and reopens the load-more gate, so the next scroll asks for the page again.
                    if (isAdded()) {
                        CommonUtils.showAlertDialog(getActivity(), t.getMessage());
                    }
                    swipeContainer.setRefreshing(false);
                    isLoadMoreApiCall = true;
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            // Without a connection no request is made and the spinner is not shown; only an alert
            // appears.
            CommonUtils.showAlertNoInternetConnection(getActivity());
        }
    }
}
