/*
 * Shows a paged timeline for the ticket id stored in Pref, with pull-to-refresh and scroll-driven
 * loading of further pages. init reads the ids and credentials, builds the Retrofit client and
 * requests page 1 straight away. Each response copies its entries into dataArrayList and sets page
 * to the server's current_page plus one. It then creates the adapter on the first page or notifies
 * it on later ones, and replaces the scroll listener that fetches the next page while page ≤
 * total_page. Refresh resets the list, page and gate before asking for page 1 again.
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
import com.mirevo.android.adapter.TimeLineListAdapter;
import com.mirevo.android.api.ApiListeners;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.core.Constant;
import com.mirevo.android.model.TimeLineListVO;
import com.mirevo.android.utils.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TimeLineFragment extends Fragment {

    public static final String FRAGMENT_TAG = "com.deodap.employee.DEBUG_EXAMPLE_TWO_FRAGMENT_TAG";

    SpinKitView progress;
    ApiListeners apiListeners;
    private RecyclerView recyclerView;
    public RelativeLayout mTvNoRecordFound;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Ticket id read once in init and sent with every request; a new stored value takes effect
     * only when the view is created again.
     */
    public String TicketIds = "";
    public String authKey, warehouseId, empId;

    public TimeLineListAdapter adapter;

    /**
     * List bound to the adapter; refresh swaps in a new instance, which the screen shows once page
     * 1 creates a new adapter for it.
     */
    public ArrayList<TimeLineListVO.Data> dataArrayList = new ArrayList<>();
    /**
     * Next page to request: 1 after a reset, then current_page plus one, so page == 2 means the
     * first page was just merged.
     */
    public int page = 1;
    /**
     * Load-more gate: cleared when a next-page request is sent and set again when a later page is
     * merged or the request fails, so scroll events send at most one request per page.
     */
    public boolean isLoadMoreApiCall = true;
    /**
     * Page count from the last non-empty response; with total_page 2, merging page 2 leaves page
     * at 3 and loading stops.
     */
    private int total_page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle _savedInstanceState) {

        // findViews must run first because init hooks swipeContainer and its first request shows
        // progress.
        View view = inflater.inflate(R.layout.activity_comments_timeline, container, false);
        findViews(view);
        init();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void findViews(View view) {
        progress = view.findViewById(R.id.spin_kit);
        recyclerView = view.findViewById(R.id.recycler_view);
        mTvNoRecordFound = view.findViewById(R.id.RLNoRecordFound);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    public void init() {
        // Every Pref value defaults to "" when nothing is stored.
        TicketIds = Pref.getValue(getActivity(), AppConstants.TICKED_ID, "");
        authKey = Pref.getValue(getActivity(), AppConstants.AUTH_KEY, "");
        warehouseId = Pref.getValue(getActivity(), AppConstants.WH_ID, "");
        empId = Pref.getValue(getActivity(), AppConstants.EMP_ID, "");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.WS_BASE_URL).addConverterFactory
                (GsonConverterFactory.create()).build();
        apiListeners = retrofit.create(ApiListeners.class);


        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (CommonUtils.isNetConnected(getActivity())) {
                    // Resets paging so the next response is treated as page 1 and bound to a new
                    // adapter.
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
        getList();
    }

    /**
     * Sends one request for the current page; offline it only alerts and leaves page and the gate
     * unchanged.
     */
    private void getList() {
        if (CommonUtils.isNetConnected(getActivity())) {
            progress.setVisibility(View.VISIBLE);

            Call<TimeLineListVO> timeLineCall = apiListeners.getTimeLine("get_timeline", warehouseId, empId, authKey, TicketIds, page);
            timeLineCall.enqueue(new Callback<TimeLineListVO>() {
                @Override
                public void onResponse(Call<TimeLineListVO> call, Response<TimeLineListVO> response) {
                    if (response.body() != null) {

                        if (response.body().getData() != null && response.body().getData().size() > 0) {

                            total_page = response.body().getTotal_page();
                            // Example: current_page 1 gives page 2, which the next block treats as
                            // the first page.
                            page = response.body().getCurrent_page();
                            page++;

                            // Copies each field into a new Data object rather than keeping the
                            // response's objects.
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                TimeLineListVO.Data entry = new TimeLineListVO.Data();

                                entry.setEmp_name(response.body().getData().get(i).getEmp_name());
                                entry.setEmp_code(response.body().getData().get(i).getEmp_code());
                                entry.setMsg(response.body().getData().get(i).getMsg());
                                entry.setFull_date(response.body().getData().get(i).getFull_date());
                                entry.setDate(response.body().getData().get(i).getDate());
                                entry.setIcon(response.body().getData().get(i).getIcon());
                                entry.setTime(response.body().getData().get(i).getTime());

                                dataArrayList.add(entry);
                            }

                            if (dataArrayList.size() > 0) {
                                mTvNoRecordFound.setVisibility(View.GONE);
                                swipeContainer.setRefreshing(false);

                                // page == 2 marks page 1, so a new adapter takes dataArrayList
                                // itself; later pages append to that list and are shown by
                                // notifying, after reopening the gate.
                                if (page == 2) {
                                    adapter = new TimeLineListAdapter(getActivity(), dataArrayList);
                                    recyclerView.setAdapter(adapter);
                                } else if (adapter != null) {
                                    isLoadMoreApiCall = true;
                                    adapter.notifyDataSetChanged();
                                }

                                // Each successful response replaces the scroll listener, so one
                                // listener checks isLoadMoreApiCall and sends one request.
                                recyclerView.clearOnScrollListeners();
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);

                                        // Checked on every scroll state change; Retrofit's
                                        // main-thread callbacks mean closing the gate right after
                                        // enqueue still keeps a second request from going out
                                        // before this one answers.
                                        if (total_page >= page && isLoadMoreApiCall) {
                                            getList();
                                            isLoadMoreApiCall = false;
                                        }
                                    }
                                });

                            } else {
                                // Only an empty result on page 1 shows the no-record view; on
                                // later pages the entries already shown stay.
                                if (page == 1) {
                                    swipeContainer.setRefreshing(false);
                                    mTvNoRecordFound.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (page == 1) {
                                swipeContainer.setRefreshing(false);
                                mTvNoRecordFound.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    // Stops both indicators on every response, including a null body, which
                    // otherwise changes nothing.
                    swipeContainer.setRefreshing(false);
                    progress.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<TimeLineListVO> call, Throwable t) {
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
            CommonUtils.showAlertNoInternetConnection(getActivity());
        }
    }

}
