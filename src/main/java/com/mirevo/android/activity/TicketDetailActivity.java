/*
 * Shows one support ticket's details and lets the user comment on it, change its status and hand
 * it to another employee. findViews binds the views, wires the click handlers and reads the ticket
 * id from preferences; getList then fetches the ticket and fills the header, while
 * CallGetEmployeeListApi loads the names that the assign box suggests. Adding a comment, applying
 * a status and assigning each run as an asynchronous Retrofit call that shows and hides the shared
 * progress view. A successful comment or status change calls getList again to refresh the header,
 * and a successful status change or assign sets AppConstants.IsUpdateStatus. The status dialog
 * fetches the status list each time it opens and keeps the chosen id in StatusID, which
 * CallApplyStatusApi then sends.
 */
package com.mirevo.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;
import com.mirevo.android.R;
import com.mirevo.android.adapter.TabLayoutAdapter;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.model.ApplyCommentsVo;
import com.mirevo.android.model.ApplyStatusVo;
import com.mirevo.android.model.AssignTicketVo;
import com.mirevo.android.model.CommentListVO;
import com.mirevo.android.model.EmployeeListVo;
import com.mirevo.android.model.StatusListVo;
import com.mirevo.android.utils.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketDetailActivity extends BaseActivity {
    public TextView tvTicketID, tvName, tvStoreName, tvMobile,tvIssue,tvStatus,tvIssueDetail,tvEmail,tvDate;
    /**
     * Empty until findViews loads it from preferences. setupToolbar and every ticket call send it,
     * so findViews has to run first.
     */
    public String TicketIds = "";
    private Toolbar mToolbar;
    private TextView mTvTitle;
    public FrameLayout mHeaderLayout;
    public TabLayout tabLayout;
    /**
     * Parallel data for the status spinner: the names it shows, and the full status records used
     * to map a chosen name back to its id.
     */
    ArrayList<String> spinnerArrayListStatus = new ArrayList<>();
    ArrayList<StatusListVo.Data> dataArrayListStatus = new ArrayList<>();
    Spinner spinner_status;
    SpinKitView progress;
    public ViewPager viewPager;
    /**
     * Static, so it is shared by every instance and outlives this activity. CallGetEmployeeListApi
     * replaces it with a new list rather than clearing it.
     */
    public static ArrayList<String> empList=new ArrayList<>();
    public ImageView ivSearch,ivSend;
    public LinearLayout LLStoreName,LLName,LLMobile,LLIssue,LLIssueDetail,LLDate;
    public RelativeLayout RLStatus,RLAddComment;
    public LinearLayout llAssignTicket;
    public AutoCompleteTextView actvEmployeeName;
    public EditText etComments,etNote;
    /**
     * StatusID is the value CallApplyStatusApi sends. It starts empty, is set to the first status
     * when the list loads, and then follows the spinner's selection.
     */
    String StatusItemName = "", StatusID = "";
    /**
     * Filled from the typed name just before CallAssignTicketApi and reset to empty after a
     * successful assign.
     */
    String assign_employee_id="";
    public ArrayList<EmployeeListVo.Data> dataArrayEmployeeList = new ArrayList<>();
    /**
     * Worked out again on each assign click. It is true only when the trimmed typed name matches a
     * loaded employee name, ignoring case.
     */
    public boolean isSelectEmployeeDropDownList=false;
    public CardView cvStatus;
    public TextView tvStatusNote;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_detail_screen);
        // Order matters: findViews binds the views and loads TicketIds, which setupToolbar shows
        // as the first title and getList sends.
        findViews();
        setupToolbar();
        initTabLayout();
        getList();
        // Runs alongside getList. Both use the same progress view, so whichever answer arrives
        // first hides it.
        CallGetEmployeeListApi();
    }

    /**
     * Builds two tabs and keeps the tabs and the pager in step both ways: swiping a page moves the
     * tab indicator, and tapping a tab changes the page. The adapter is given the tab count, which
     * is two here, as its number of pages.
     */
    public void initTabLayout() {
        // Initializing the TabLayout
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Comments"));
        tabLayout.addTab(tabLayout.newTab().setText("TimeLine"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        TabLayoutAdapter adapter = new TabLayoutAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fetches the ticket with the "ticket_detail" action, page 1, and fills the header. A field
     * with an empty value hides its row instead of showing blank text. Nothing is made visible
     * again before filling, so a row hidden once stays hidden on later refreshes. With no
     * connection it only shows the no-internet alert.
     */
    private void getList() {
        if (CommonUtils.isNetConnected(this)) {
            progress.setVisibility(View.VISIBLE);
            Call<CommentListVO> ticketDetailCall = apiListeners.getComment("ticket_detail", warehouseId, empId, authKey, TicketIds, 1);
            ticketDetailCall.enqueue(new Callback<CommentListVO>() {
                @Override
                public void onResponse(Call<CommentListVO> call, final Response<CommentListVO> response) {

                    if (response.body() != null) {
                        if (response.body().getTicket_detail() != null) {
                            // Prefixes the server's hash id with '#'. For example, a hash id of
                            // A12 is shown as #A12.
                            tvTicketID.setText("#"+response.body().getTicket_detail().getTicket_hash_id());
                            if(!response.body().getTicket_detail().getStore_name().equalsIgnoreCase("")) {
                                tvStoreName.setText(response.body().getTicket_detail().getStore_name());
                                // Replaces the '#'+TicketIds title that setupToolbar set. When
                                // there is no store name, the generic detail string is used
                                // instead.
                                mTvTitle.setText(response.body().getTicket_detail().getStore_name());
                            }else{
                                mTvTitle.setText(getString(R.string.detail));
                                LLStoreName.setVisibility(View.GONE);
                            }
                            if(!response.body().getTicket_detail().getTicket_name().equalsIgnoreCase("")) {
                                tvName.setText(response.body().getTicket_detail().getTicket_name());
                            }else{
                                LLName.setVisibility(View.GONE);
                            }
                            if(!response.body().getTicket_detail().getTicket_phone().equalsIgnoreCase("")) {
                                tvMobile.setText(response.body().getTicket_detail().getTicket_phone());
                            }else {
                                LLMobile.setVisibility(View.GONE);
                            }
                            if(!response.body().getTicket_detail().getIssue_name().equalsIgnoreCase("")) {
                                tvIssue.setText(response.body().getTicket_detail().getIssue_name());
                            }else{
                                LLIssue.setVisibility(View.GONE);
                            }
                            if(!response.body().getTicket_detail().getTicket_msg().equalsIgnoreCase("")) {
                                tvIssueDetail.setText(response.body().getTicket_detail().getTicket_msg());
                            }else{
                                LLIssueDetail.setVisibility(View.GONE);
                            }
                            if(!response.body().getTicket_detail().getTicket_created().equalsIgnoreCase("")) {
                                tvDate.setText(response.body().getTicket_detail().getTicket_created());
                            }else{
                                LLDate.setVisibility(View.GONE);
                            }
                            tvStatus.setText(response.body().getTicket_detail().getStatus_name());
                            // The color string goes through Color.parseColor, which accepts forms
                            // such as "#RRGGBB". For example, "#FF0000" makes the status badge
                            // red.
                            tvStatus.setBackgroundColor(Color.parseColor(response.body().getTicket_detail().getStatus_color()));
                            if(!response.body().getTicket_detail().getTicket_email().equalsIgnoreCase("")) {
                                tvEmail.setText(response.body().getTicket_detail().getTicket_email());
                            }else{
                                // Unlike the other fields, an empty email hides only its text
                                // view, not a surrounding row.
                                tvEmail.setVisibility(View.GONE);
                            }
                            // Hidden on every successful load, whatever the status is.
                            tvStatusNote.setVisibility(View.GONE);
                        }
                    }
                    // Runs for any answer, including one with a null body, so the progress view
                    // comes down once the server replies.
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<CommentListVO> call, Throwable t) {
                    // On failure the header keeps whatever it showed before.
                    t.printStackTrace();
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            CommonUtils.showAlertNoInternetConnection(this);
        }
    }

    private void findViews() {
        progress=findViewById(R.id.spin_kit);
        mHeaderLayout = findViewById(R.id.toolbar);
        mToolbar = mHeaderLayout.findViewById(R.id.tl_toolbar);
        mTvTitle = mHeaderLayout.findViewById(R.id.toolbar_title);
        tvTicketID=findViewById(R.id.tvTicketID);
        tvName=findViewById(R.id.tvName);
        tvStoreName=findViewById(R.id.tvStoreName);
        tvDate=findViewById(R.id.tvDate);
        llAssignTicket=findViewById(R.id.llAssignTicket);
        actvEmployeeName=findViewById(R.id.actvEmployeeName);
        // Assign handler. It validates the typed name, checks the network, resolves the name to an
        // employee id and only then calls CallAssignTicketApi.
        llAssignTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation comes first. A failing check returns before the network is even
                // tested.
                if(!CommonUtils.validaEmployeeName(actvEmployeeName, TicketDetailActivity.this)){
                    return;
                }
                if (CommonUtils.isNetConnected(TicketDetailActivity.this)) {
                    closeKeyboard();
                    isSelectEmployeeDropDownList=false;
                    // A trimmed, case-insensitive match against the loaded employees. With
                    // duplicate names, the loop below stops at the first match, so the first
                    // employee's id is used.
                    for (int i = 0; i < dataArrayEmployeeList.size(); i++) {
                        if (actvEmployeeName.getText().toString().trim().equalsIgnoreCase(dataArrayEmployeeList.get(i).getName())) {
                            isSelectEmployeeDropDownList=true;
                        }
                    }
                    if(isSelectEmployeeDropDownList) {
                        for (int i = 0; i < dataArrayEmployeeList.size(); i++) {
                            if (actvEmployeeName.getText().toString().trim().equalsIgnoreCase(dataArrayEmployeeList.get(i).getName())) {
                                assign_employee_id = "" + dataArrayEmployeeList.get(i).getId();
                                break;
                            }
                        }
                        if (actvEmployeeName.getText().toString().trim().equalsIgnoreCase("")) {
                            showAlertBlankActv();
                        } else {
                            CallAssignTicketApi();
                        }
                    }else{
                        // A name that matches no loaded employee shows this alert instead of
                        // calling the API. This also happens while the employee list has not
                        // loaded yet.
                        showAlertSelectNameDropDownList(TicketDetailActivity.this);
                    }
                } else {
                    CommonUtils.showAlertNoInternetConnection(TicketDetailActivity.this);
                }
            }
        });
        tvMobile=findViewById(R.id.tvMobile);
        LLStoreName=findViewById(R.id.LLStoreName);
        LLName=findViewById(R.id.LLName);
        LLMobile=findViewById(R.id.LLMobile);
        LLIssue=findViewById(R.id.LLIssue);
        LLIssueDetail=findViewById(R.id.LLIssueDetail);
        LLDate=findViewById(R.id.LLDate);
        tvIssue=findViewById(R.id.tvIssue);
        tvStatus=findViewById(R.id.tvStatus);
        tvIssueDetail=findViewById(R.id.tvIssueDetail);
        tvEmail=findViewById(R.id.tvEmail);
        ivSend=findViewById(R.id.ivSend);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!CommonUtils.validaComments(etComments, TicketDetailActivity.this)){
                    return;
                }
                if(CommonUtils.isNetConnected(TicketDetailActivity.this)) {
                    // Disabled until the add-comment callback enables it again, so repeated taps
                    // cannot post the same text twice while a send is in flight.
                    ivSend.setEnabled(false);
                    closeKeyboard();
                    CallAddCommentsApi(etComments);
                }else {
                    CommonUtils.showAlertNoInternetConnection(TicketDetailActivity.this);
                }
            }
        });
        // etComments is looked up here, after the ivSend listener is attached. That works because
        // the listener only reads the field when clicked. The add-comment dialog keeps its own
        // EditText, so ivSend always reads this one.
        etComments=findViewById(R.id.etComments);
        tvStatusNote=findViewById(R.id.tvStatusNote);
        cvStatus=findViewById(R.id.cvStatus);

        ivSearch = mHeaderLayout.findViewById(R.id.ivSearch);
        ivSearch.setVisibility(View.VISIBLE);
        // The header's search icon is reused as a call button and given a phone drawable.
        ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_call_24));
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the trimmed number filled in; it does not
                // place the call itself.
                intent.setData(Uri.parse("tel:" + tvMobile.getText().toString().trim()));
                startActivity(intent);
            }
        });

        RLStatus=findViewById(R.id.RLStatus);
        RLAddComment=findViewById(R.id.RLAddComment);
        RLStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fresh status dialog on each tap. That dialog fetches the status list
                // again.
                showDialogStatusChange();
            }
        });
        RLAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogAddComments();
            }
        });
        // Read last, though setupToolbar and getList, which both run after findViews, depend on
        // it. An empty string is the default when no id was stored.
        TicketIds = Pref.getValue(this, AppConstants.TICKED_ID, "");
    }
    /**
     * Not cancelable, so only OK closes it. It is shown when the typed employee name matches
     * nobody in the loaded list.
     */
    public void showAlertSelectNameDropDownList(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setCancelable(false)
                .setMessage(context.getString(R.string.select_city_emp_name))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.app_logo).show();
    }

    /**
     * Threshold 1 makes suggestions appear after one typed character. Each successful employee
     * load calls this, so the adapter is rebuilt from the new empList.
     */
    private void getEmployeeName() {
        // Create the adapter and set it to the AutoCompleteTextView
        ArrayAdapter<String> adapter = new ArrayAdapter<>(TicketDetailActivity.this, R.layout.view_auto_complete_item, empList);
        actvEmployeeName.setThreshold(1);
        actvEmployeeName.setAdapter(adapter);
    }
    /**
     * Shown from the assign handler when the trimmed employee name is empty.
     */
    public void showAlertBlankActv() {
        new AlertDialog.Builder(TicketDetailActivity.this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.please_enter_employee))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.app_logo).show();
    }
    /**
     * Opens the add-comment dialog. Submit validates the dialog's own text and sends it the same
     * way ivSend sends the screen's box.
     */
    public void showDialogAddComments() {
        final Dialog dialog = new Dialog(TicketDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so a back press or a tap outside does not close it; only iv_close does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_comments);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        // A local EditText, so the screen's etComments field keeps pointing at its own box.
        final EditText etComments = dialog.findViewById(R.id.etComments);
        CommonUtils.addressMultiLine(etComments);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!CommonUtils.validaComments(etComments, TicketDetailActivity.this)){
                    return;
                }
                if (CommonUtils.isNetConnected(TicketDetailActivity.this)) {
                    closeKeyboard();
                    // Unlike ivSend, this path leaves the dialog open after submitting. The
                    // callback clears this box's text on success, and the user closes the dialog
                    // with iv_close.
                    CallAddCommentsApi(etComments);
                } else {
                    CommonUtils.showAlertNoInternetConnection(TicketDetailActivity.this);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each open builds a new dialog and points the etNote and spinner_status fields at it. The
     * status callback therefore fills the spinner of the dialog that was opened last.
     */
    public void showDialogStatusChange() {
        final Dialog dialog = new Dialog(TicketDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_status_change);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        etNote = dialog.findViewById(R.id.etNote);
        CommonUtils.addressMultiLine(etNote);
        spinner_status=dialog.findViewById(R.id.spinner_status);
        // This is asynchronous. Until the list fills this dialog's spinner, StatusID may still hold
        // an earlier value, so Submit sends nothing.
        CallGetStatusApi();
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty spinner means the status list has not arrived or failed to load, so
                // Submit does nothing.
                if (spinner_status.getCount() == 0) {
                    return;
                }
                closeKeyboard();
                // The dialog is passed along so that a successful update can dismiss it.
                CallApplyStatusApi(dialog);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sends "update_status" with the current StatusID. On "ok" it sets IsUpdateStatus, refreshes
     * the header through getList and closes the dialog. Otherwise it shows the server's errors and
     * leaves the dialog open for another try.
     */
    public void CallApplyStatusApi(Dialog dialog) {
        progress.setVisibility(View.VISIBLE);
        Call<ApplyStatusVo> applyStatusCall = apiListeners.applyStatus("update_status",warehouseId,empId, authKey,TicketIds,StatusID);
        applyStatusCall.enqueue(new Callback<ApplyStatusVo>() {
            @Override
            public void onResponse(Call<ApplyStatusVo> call, final Response<ApplyStatusVo> response) {
                if (response.body() != null) {
                    // The server's status is compared ignoring case, so "OK" and "ok" both count
                    // as success.
                    if(response.body().getStatus().equalsIgnoreCase("ok")) {
                        AppConstants.IsUpdateStatus=true;
                        closeKeyboard();
                        getList();
                        dialog.dismiss();
                    }else{
                        CommonUtils.showAlertDialog(TicketDetailActivity.this,response.body().getErrors());
                    }
                }
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApplyStatusVo> call, Throwable t) {
                try {
                    t.printStackTrace();
                    progress.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Posts the text of the given box for this ticket. The text is cleared only on "ok", so a
     * failed send keeps what the user typed.
     */
    public void CallAddCommentsApi(final EditText etComments) {
        progress.setVisibility(View.VISIBLE);
        // The comment is trimmed before sending. For example, "  done " is posted as "done".
        Call<ApplyCommentsVo> addCommentsCall = apiListeners.addComments("add_comment",warehouseId,empId, authKey,TicketIds,etComments.getText().toString().trim());
        addCommentsCall.enqueue(new Callback<ApplyCommentsVo>() {
            @Override
            public void onResponse(Call<ApplyCommentsVo> call, final Response<ApplyCommentsVo> response) {
                if (response.body() != null) {
                    if(response.body().getStatus().equalsIgnoreCase("ok")) {
                        Toast.makeText(TicketDetailActivity.this,"Send Comment Successfully",Toast.LENGTH_SHORT).show();
                        // Clears the box that sent the text, whether that is the screen's box or
                        // the dialog's box.
                        etComments.setText("");
                        closeKeyboard();
                        // Refreshes the header, which also brings the progress view back while the
                        // reload runs.
                        getList();
                    }else{
                        CommonUtils.showAlertDialog(TicketDetailActivity.this,response.body().getErrors());
                    }
                }
                // Enabled again on every answer, even when the dialog's Submit sent the text and
                // ivSend was never disabled.
                ivSend.setEnabled(true);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApplyCommentsVo> call, Throwable t) {
                try {
                    t.printStackTrace();
                    ivSend.setEnabled(true);
                    progress.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fetches "status_list", builds the spinner of the most recently opened status dialog from it,
     * and preselects the ticket's current status. Apart from the action name, no ids or auth key
     * are sent.
     */
    public void CallGetStatusApi(){
        if(CommonUtils.isNetConnected(this)) {
            progress.setVisibility(View.VISIBLE);
            Call<StatusListVo> statusListCall = apiListeners.StatusList("status_list");
            statusListCall.enqueue(new Callback<StatusListVo>() {
                @Override
                public void onResponse(Call<StatusListVo> call, final Response<StatusListVo> response) {

                    if (response.body() != null) {
                        if(response.body().getStatus().equalsIgnoreCase("ok")) {
                            // A new name list on each call, so the spinner shows each status only
                            // once even though the record list below keeps growing.
                            spinnerArrayListStatus=new ArrayList<>();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                spinnerArrayListStatus.add(response.body().getData().get(i).getName());
                                // dataArrayListStatus is never cleared. Each time the status dialog
                                // opens, the same statuses are appended again. The lookup in
                                // onItemSelected still finds the right id because duplicates carry
                                // the same name and id.
                                dataArrayListStatus.add(response.body().getData().get(i));
                            }
                            // Until the user picks something, the first status in the list is what
                            // Submit would send.
                            StatusID = ""+response.body().getData().get(0).getId();
                            ArrayAdapter<String> adapter =new ArrayAdapter<String>(TicketDetailActivity.this, R.layout.view_spinner_item ,spinnerArrayListStatus);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_status.setAdapter(adapter);
                            // Returning false lets the spinner still handle the touch and open its
                            // list, after the keyboard has been closed.
                            spinner_status.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    closeKeyboard();
                                    return false;
                                }
                            });
                            spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Maps the shown name back to an id, ignoring case. The loop
                                    // does not stop at a match, so the last matching record sets
                                    // StatusID.
                                    StatusItemName= parent.getItemAtPosition(position).toString();
                                    for (int i=0;i<dataArrayListStatus.size();i++){
                                        if(StatusItemName.equalsIgnoreCase(dataArrayListStatus.get(i).getName())){
                                            StatusID = ""+dataArrayListStatus.get(i).getId();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                    // Preselects the ticket's current status by an exact match against the badge
                    // text, so the dialog opens on the status the ticket already has. This also
                    // runs when the body is null or not ok; the spinner then has no items and
                    // nothing is selected.
                    selectSpinnerValue(spinner_status, tvStatus.getText().toString().trim());
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<StatusListVo> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                }
            });
        }else{
            CommonUtils.showAlertNoInternetConnection(this);
        }
    }

    /**
     * Loads the assignable employees for this warehouse. It sends the action, the warehouse id and
     * the employee id, but not the auth key.
     */
    public void CallGetEmployeeListApi(){
        if(CommonUtils.isNetConnected(this)) {
            progress.setVisibility(View.VISIBLE);
            Call<EmployeeListVo> employeeListCall = apiListeners.employeeList("employee_list",warehouseId,empId);
            employeeListCall.enqueue(new Callback<EmployeeListVo>() {
                @Override
                public void onResponse(Call<EmployeeListVo> call, final Response<EmployeeListVo> response) {

                    if (response.body() != null) {
                        if(response.body().getStatus().equalsIgnoreCase("ok")) {
                            // New lists replace the old ones, so a reload does not duplicate names
                            // in the suggestions.
                            dataArrayEmployeeList = new ArrayList<>();
                            empList = new ArrayList<>();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                empList.add(response.body().getData().get(i).getName());
                                dataArrayEmployeeList.add(response.body().getData().get(i));
                            }
                            // Attaches the new names to the auto-complete box. It only runs after
                            // an "ok" answer, so a failed load leaves the old suggestions in
                            // place.
                            getEmployeeName();
                        }
                    }
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<EmployeeListVo> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                }
            });
        }else{
            CommonUtils.showAlertNoInternetConnection(this);
        }
    }

    /**
     * Sends "move_ticket" with the resolved employee id. The assign button stays disabled until an
     * answer arrives, so only one assign is in flight at a time.
     */
    public void CallAssignTicketApi() {
        progress.setVisibility(View.VISIBLE);
        llAssignTicket.setEnabled(false);
        Call<AssignTicketVo> assignTicketCall = apiListeners.assignTicket("move_ticket",warehouseId,empId, authKey,TicketIds,assign_employee_id);
        assignTicketCall.enqueue(new Callback<AssignTicketVo>() {
            @Override
            public void onResponse(Call<AssignTicketVo> call, final Response<AssignTicketVo> response) {
                if (response.body() != null) {
                    if(response.body().getStatus().equalsIgnoreCase("ok")) {
                        // Unlike a status change, a successful assign does not call getList, so
                        // the header is not reloaded here.
                        AppConstants.IsUpdateStatus=true;
                        actvEmployeeName.setText("");
                        assign_employee_id="";
                        // Shows the message text the server returned, rather than a fixed string.
                        Toast.makeText(TicketDetailActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        closeKeyboard();
                    }else{
                        CommonUtils.showAlertDialog(TicketDetailActivity.this,response.body().getErrors());
                    }
                }
                progress.setVisibility(View.GONE);
                llAssignTicket.setEnabled(true);
            }

            @Override
            public void onFailure(Call<AssignTicketVo> call, Throwable t) {
                try {
                    t.printStackTrace();
                    llAssignTicket.setEnabled(true);
                    progress.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Selects the first item whose text equals myString exactly, case included. If nothing
     * matches, the current selection is left unchanged.
     */
    private void selectSpinnerValue(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    private void setupToolbar() {
        // A placeholder title until getList replaces it with the store name or the detail string.
        // For example, a stored id of 42 shows as #42 meanwhile.
        mTvTitle.setText("#"+TicketIds);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is turned off because the custom mTvTitle view holds the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow closes the screen with the same slide animation as the back button.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_right, R.anim.slide_out_right);
                break;
            default:
                break;
        }
        // Still passes the item to the superclass, even after finishing.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_right, R.anim.slide_out_right);
    }

}
