/*
 * Shows a paged, searchable list of tickets that can be filtered by a status picked from a
 * spinner, with both lists loaded through Retrofit. onCreateView reads the stored credentials and
 * builds the API client, then requests the status list and page 1 of tickets. Each ticket response
 * copies its items into dataArrayList and moves page to the server's current_page plus one. It
 * then creates the adapter or notifies it, and installs a scroll listener that fetches the next
 * page while page ≤ total_page. Search, spinner picks and onResume with the shared update flag set
 * restart from page 1 through callAPI. Pull-to-refresh does the same through the status reload.
 * While alive, the fragment is registered in AppConstants._DashboardFragment.
 */
package com.mirevo.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mirevo.android.R;
import com.mirevo.android.activity.Pref;
import com.mirevo.android.adapter.TicketListAdapter;
import com.mirevo.android.api.ApiListeners;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.core.Constant;
import com.mirevo.android.model.StatusListVo;
import com.mirevo.android.model.TicketListVO;
import com.mirevo.android.utils.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DashboardFragment extends Fragment {

    public static final String FRAGMENT_TAG = "com.deodap.employee.DEBUG_EXAMPLE_TWO_FRAGMENT_TAG";

    private RecyclerView recyclerView;
    SpinKitView progress;
    private RelativeLayout mTvNoRecordFound;
    ApiListeners apiListeners;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Read from Pref in init, defaulting to "" when absent, and sent with every ticket request.
     */
    public String authKey, warehouseId, empId;

    /**
     * List bound to the adapter; callAPI swaps in a new instance, and its identity is what marks a
     * ticket response as current or stale.
     */
    public ArrayList<TicketListVO.Data> dataArrayList = new ArrayList<>();
    private TicketListAdapter ticketListAdapter;
    /**
     * Next page to request: 1 after a reset, then the server's current_page plus one, so page == 2
     * means the first page was just merged.
     */
    public int page = 1;
    /**
     * Gate for load-more: cleared as soon as a next-page request is sent and set again when a
     * later page is merged or the request fails, so scroll events fire at most one request per page.
     */
    public boolean isLoadMoreApiCall = true;
    /**
     * Page count from the last non-empty response; with total_page 3, merging page 3 leaves page
     * at 4 and loading stops since 3 >= 4 is false.
     */
    private int total_page;
    /**
     * Search text sent with each ticket request; set by filterMain and kept across status changes
     * and refreshes.
     */
    public String SearchItem = "";

    Spinner spinner_status;
    /**
     * Spinner labels, kept index-aligned with dataArrayListStatus; both are rebuilt on each
     * successful status response.
     */
    ArrayList<String> spinnerArrayListStatus = new ArrayList<>();
    ArrayList<StatusListVo.Data> dataArrayListStatus = new ArrayList<>();

    String StatusItemName = "";
    /**
     * Status id as a string; "" sends no status, and the "All" entry's "0" is turned into ""
     * before sending.
     */
    String StatusID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance in a shared static so other code can reach the live dashboard
        // until onDestroy clears it.
        AppConstants._DashboardFragment = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer DashboardFragment may already have taken the field.
        if (AppConstants._DashboardFragment == this) {
            AppConstants._DashboardFragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle _savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // findViews must run before init, which attaches to swipeContainer, and init before both
        // requests, which need apiListeners and the credentials.
        findViews(view);
        init();
        // Status list and first ticket page are requested at once; the spinner's first selection
        // later reloads the tickets again.
        CallGetStatusApi();
        callAPI();
        return view;
    }

    /**
     * Starts over from page 1 with a fresh list instance rather than clearing the old one, so a
     * response still in flight for the old list is dropped and the old adapter keeps its rows
     * until page 1 arrives.
     */
    public void callAPI() {
        dataArrayList = new ArrayList<>();
        page = 1;
        isLoadMoreApiCall = true;
        getTicketListInfo();
    }

    /**
     * Keeps the current status filter and restarts paging with the new search text.
     */
    public void filterMain(String query) {
        SearchItem = query;
        callAPI();
    }


    public void findViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        mTvNoRecordFound = view.findViewById(R.id.RLNoRecordFound);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        // A span count of 1 lays tickets out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        progress = view.findViewById(R.id.spin_kit);
        spinner_status = view.findViewById(R.id.spinner_status);
    }

    public void init() {
        authKey = Pref.getValue(getActivity(), AppConstants.AUTH_KEY, "");
        warehouseId = Pref.getValue(getActivity(), AppConstants.WH_ID, "");
        empId = Pref.getValue(getActivity(), AppConstants.EMP_ID, "");

        // A new client is built each time the view is created; responses are parsed as JSON with
        // Gson.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.WS_BASE_URL).addConverterFactory
                (GsonConverterFactory.create()).build();
        apiListeners = retrofit.create(ApiListeners.class);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the status filter and reloads statuses; the rebuilt spinner's
                // selection then reloads tickets. Offline, it only stops the spinner and alerts.
                if (CommonUtils.isNetConnected(getActivity())) {
                    StatusID = "";
                    CallGetStatusApi();
                } else {
                    swipeContainer.setRefreshing(false);
                    CommonUtils.showAlertNoInternetConnection(getActivity());
                }

            }
        });
        CommonUtils.SwipeRefreshColor(swipeContainer);
    }


    /**
     * Sends one request for the current page; offline it only shows an alert and changes no paging
     * state.
     */
    private void getTicketListInfo() {
        if (CommonUtils.isNetConnected(getActivity())) {
            progress.setVisibility(View.VISIBLE);

            // "0" is the id given to the synthetic "All" entry, so it is sent as "" like no
            // selection.
            if (StatusID.equalsIgnoreCase("0")) {
                StatusID = "";

            }

            // callAPI() starts over with a new list; an answer to a request made for an older list
            // is dropped, so two page-1 loads in flight do not both fill the new list.
            final ArrayList<TicketListVO.Data> requestedFor = dataArrayList;
            Call<TicketListVO> ticketListCall = apiListeners.TicketList("list", SearchItem, StatusID, warehouseId, empId, authKey, page);
            ticketListCall.enqueue(new Callback<TicketListVO>() {
                @Override
                public void onResponse(Call<TicketListVO> call, Response<TicketListVO> response) {
                    if (requestedFor != dataArrayList) {
                        return;
                    }
                    if (response.body() != null) {

                        if (response.body().getData() != null && response.body().getData().size() > 0) {

                            // Example: current_page 2 gives page 3, the page the scroll listener
                            // asks for next.
                            total_page = response.body().getTotal_page();
                            page = response.body().getCurrent_page();
                            page++;

                            if (response.body().getData().size() > 0) {

                                // Copies each field into a new Data object instead of adding the
                                // response's own objects.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    TicketListVO.Data ticket = new TicketListVO.Data();

                                    ticket.setName(response.body().getData().get(i).getName());
                                    ticket.setId(response.body().getData().get(i).getId());
                                    ticket.setPhone(response.body().getData().get(i).getPhone());
                                    ticket.setStatus(response.body().getData().get(i).getStatus());
                                    ticket.setColor(response.body().getData().get(i).getColor());
                                    ticket.setStore_name(response.body().getData().get(i).getStore_name());
                                    ticket.setIssue(response.body().getData().get(i).getIssue());
                                    ticket.setDate(response.body().getData().get(i).getDate());

                                    dataArrayList.add(ticket);
                                }

                                if (dataArrayList.size() > 0) {
                                    mTvNoRecordFound.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    swipeContainer.setRefreshing(false);

                                    // page == 2 means this response was page 1, so a new adapter
                                    // is bound to dataArrayList itself; later pages are appended
                                    // to that same list and shown by notifying, after reopening
                                    // the gate.
                                    if (page == 2) {
                                        ticketListAdapter = new TicketListAdapter(getActivity(), dataArrayList);
                                        recyclerView.setAdapter(ticketListAdapter);
                                    } else if (ticketListAdapter != null) {
                                        isLoadMoreApiCall = true;
                                        ticketListAdapter.notifyDataSetChanged();
                                    }

                                    // Each successful response replaces the scroll listener, so
                                    // one listener checks the gate and sends one request.
                                    recyclerView.clearOnScrollListeners();
                                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                            super.onScrollStateChanged(recyclerView, newState);

                                            // Fires on any scroll state change; since Retrofit on
                                            // Android delivers callbacks on the main thread,
                                            // closing the gate right after enqueue still blocks a
                                            // second request before this one answers.
                                            if (total_page >= page && isLoadMoreApiCall) {
                                                getTicketListInfo();
                                                isLoadMoreApiCall = false;
                                            }
                                        }
                                    });

                                } else {
                                    noData();
                                }

                            } else {
                                noData();
                            }

                        } else {
                            noData();
                        }
                    } else {
                        noData();
                    }

                    // Stops both indicators on every current response, whether data was merged or
                    // noData ran.
                    swipeContainer.setRefreshing(false);
                    progress.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<TicketListVO> call, Throwable t) {
                    CommonUtils.showAlertDialog(getActivity(), t.getMessage());
                    t.printStackTrace();
                    swipeContainer.setRefreshing(false);
                    // Reopens the load-more gate, so the next scroll asks for the page again.
                    isLoadMoreApiCall = true;
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            CommonUtils.showAlertNoInternetConnection(getActivity());
        }
    }


    /**
     * Only a page-1 result (nothing merged since the last reset) switches to the empty view; an
     * empty later page keeps the rows already shown.
     */
    public void noData() {
        if (page == 1) {
            swipeContainer.setRefreshing(false);
            mTvNoRecordFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * When a pager shows the fragment while it is already resumed, onResume is replayed so the
     * update flag is still checked.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        if (isFragmentVisible_ && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed before reloading, so repeated onResume calls reload only once per
        // set.
        if (AppConstants.IsUpdateStatus) {
            AppConstants.IsUpdateStatus = false;
            callAPI();

            // Resets the filter and rebuilds the spinner, whose new selection reloads the tickets
            // with the cleared status.
            StatusID = "";
            CallGetStatusApi();
        }
    }


    /**
     * Fetches the status names; only an "ok" status rebuilds the spinner, and any failure or other
     * status leaves the previous spinner in place.
     */
    public void CallGetStatusApi() {

        if (CommonUtils.isNetConnected(getActivity())) {
            progress.setVisibility(View.VISIBLE);

            Call<StatusListVo> statusListCall = apiListeners.StatusList("status_list");
            statusListCall.enqueue(new Callback<StatusListVo>() {
                @Override
                public void onResponse(Call<StatusListVo> call, Response<StatusListVo> response) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equalsIgnoreCase("ok")) {

                            spinnerArrayListStatus = new ArrayList<>();
                            dataArrayListStatus = new ArrayList<>();

                            // Index 0 of both lists is "All" with id 0, so spinner positions line
                            // up with dataArrayListStatus.
                            spinnerArrayListStatus.add("All");

                            StatusListVo.Data data = new StatusListVo.Data();
                            data.setId(0);
                            data.setName("ALL");
                            dataArrayListStatus.add(data);

                            for (int i = 0; i < response.body().getData().size(); i++) {
                                spinnerArrayListStatus.add(response.body().getData().get(i).getName());
                                dataArrayListStatus.add(response.body().getData().get(i));
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.view_spinner_item, spinnerArrayListStatus);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_status.setAdapter(adapter);
                            // Returning false lets the spinner handle touches as usual.
                            spinner_status.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                            spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                    // Finds the id by case-insensitive name match, first hit wins:
                                    // "All" matches the "ALL" entry at index 0, giving "0". A name
                                    // with no match triggers no reload.
                                    StatusItemName = parent.getItemAtPosition(pos).toString();
                                    for (int i = 0; i < dataArrayListStatus.size(); i++) {

                                        if (StatusItemName.equalsIgnoreCase(dataArrayListStatus.get(i).getName())) {
                                            StatusID = dataArrayListStatus.get(i).getId() + "";
                                            callAPI();
                                            break;
                                        }

                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        }
                    }
                    // On "ok" the new spinner's first pick reloads the tickets, whose answer stops
                    // the refresh; without a usable list it stops here.
                    if (response.body() == null || !response.body().getStatus().equalsIgnoreCase("ok")) {
                        swipeContainer.setRefreshing(false);
                    }
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<StatusListVo> call, Throwable t) {
                    // The alert is shown only while the fragment is attached to an activity.
                    if (isAdded()) {
                        CommonUtils.showAlertDialog(getActivity(), t.getMessage());
                    }
                    swipeContainer.setRefreshing(false);
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            CommonUtils.showAlertNoInternetConnection(getActivity());
        }
    }


}
