/*
 * Signs an employee in against a chosen warehouse. On creation the screen wires its views and
 * toolbar, then requests the warehouse list and fills a spinner whose selection keeps WareHouseID
 * in step with the picked label. Submit validates phone and password, then sends them with
 * WareHouseID and AppConstants.fcm_token in a login request. A successful reply stores the
 * employee's ids, auth key, name, phone and a logged-in flag in preferences and replaces this
 * screen with the dashboard; otherwise the server's errors are shown in a dialog. The progress
 * indicator is visible while either request is in flight.
 */
package com.mirevo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mirevo.android.R;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.model.LoginVO;
import com.mirevo.android.model.WareHouseVo;
import com.mirevo.android.utils.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public FrameLayout mHeaderLayout;
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private Button btnSubmit;
    private EditText etPhone, etPassword;
    SpinKitView progress;

    /**
     * Shows the warehouse labels; its list is filled from the warehouse response.
     */
    Spinner spinner_ware_house;
    /**
     * Labels handed to the spinner's adapter, in response order.
     */
    public ArrayList<String> spinnerArrayListWareHouse = new ArrayList<>();
    /**
     * Full warehouse records, searched by label in the selection listener to find the matching id;
     * each successful warehouse response appends to it.
     */
    public ArrayList<WareHouseVo.Data> dataArrayList = new ArrayList<>();

    public String WareHouseItemName = "";
    /**
     * Sent unchanged with the login request, so it stays "" if the warehouse list never loads,
     * fails, or comes back empty.
     */
    public String WareHouseID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();
        setupToolbar();
        setListener();

        // The list is requested at start so the spinner is filled before the user can submit.
        CallGetWareHouseApi();
    }


    private void findViews() {
        progress = findViewById(R.id.spin_kit);
        mHeaderLayout = findViewById(R.id.toolbar);
        mToolbar = mHeaderLayout.findViewById(R.id.tl_toolbar);
        mTvTitle = findViewById(R.id.toolbar_title);

        btnSubmit = findViewById(R.id.btnSubmit);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);

        spinner_ware_house = findViewById(R.id.spinner_ware_house);
    }

    /**
     * Without a connection no request is made and an alert is shown, leaving the spinner empty and
     * WareHouseID as "".
     */
    public void CallGetWareHouseApi() {
        if (CommonUtils.isNetConnected(LoginActivity.this)) {

            progress.setVisibility(View.VISIBLE);
            Call<WareHouseVo> wareHouseCall = apiListeners.WarehouseList("warehouse_list");
            wareHouseCall.enqueue(new Callback<WareHouseVo>() {
                @Override
                public void onResponse(Call<WareHouseVo> call, Response<WareHouseVo> response) {
                    if (response.body() != null) {
                        // Only a status equal to "ok", ignoring case, fills the spinner; any other
                        // status just hides the progress indicator below.
                        if (response.body().getStatus().equalsIgnoreCase("ok")) {

                            // A fresh list is built, so the adapter created below holds only this
                            // response's labels.
                            spinnerArrayListWareHouse = new ArrayList<>();
                            spinnerArrayListWareHouse.clear();

                            // Each record's label goes to the spinner list and the record itself
                            // to dataArrayList.
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                spinnerArrayListWareHouse.add(response.body().getData().get(i).getLabel());
                                dataArrayList.add(response.body().getData().get(i));
                            }

                            // The first warehouse is the default, so WareHouseID is set even if
                            // the user never touches the spinner. An empty list leaves it empty.
                            if (!response.body().getData().isEmpty()) {
                                // Concatenating with "" turns the numeric id into the string the
                                // login request takes.
                                WareHouseID = response.body().getData().get(0).getId() + "";
                            }

                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>
                                    (LoginActivity.this, R.layout.view_spinner_item, spinnerArrayListWareHouse);
                            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_ware_house.setAdapter(spinnerAdapter);

                            spinner_ware_house.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Closing the keyboard here keeps it from covering the
                                    // dropdown; returning false leaves the touch to the spinner so
                                    // it still opens.
                                    closeKeyboard();
                                    return false;
                                }
                            });


                            spinner_ware_house.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The chosen label is kept, and its id is then found by
                                    // matching this label against the stored records.
                                    WareHouseItemName = parent.getItemAtPosition(position).toString();

                                    // The loop does not stop at the first match, so if two records
                                    // share a label ignoring case, say "Main" then "main", the
                                    // later record's id wins.
                                    for (int i = 0; i < dataArrayList.size(); i++) {
                                        if (WareHouseItemName.equalsIgnoreCase(dataArrayList.get(i).getLabel())) {
                                            WareHouseID = dataArrayList.get(i).getId() + "";
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        }
                    }
                    // Runs whether or not the body was present or the status was "ok", so the
                    // indicator never stays visible after a reply.
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<WareHouseVo> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            CommonUtils.showAlertNoInternetConnection(LoginActivity.this);
        }
    }

    /**
     * Selects the first spinner item whose text equals myString exactly, case included, and
     * records it as the chosen name; with no match the selection and name stay as they were.
     */
    private void selectSpinnerValue(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                WareHouseItemName = myString;
                spinner.setSelection(i);
                break;
            }
        }
    }


    private void setListener() {
        btnSubmit.setOnClickListener(this);
    }

    /**
     * The title is shown through the layout's own TextView, so the toolbar's built-in title is
     * turned off and no up arrow is shown.
     */
    private void setupToolbar() {
        mTvTitle.setText(R.string.login);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // back() finishes the screen with a slide animation; the superclass call below still
            // runs afterwards.
            back();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed() {
        // The default back handling is not called; back() finishes the screen itself so the slide
        // animation plays.
        back();
    }

    public void back() {
        finish();
        // Set right after finish() so the closing transition uses these animations instead of the
        // default.
        overridePendingTransition(R.anim.slide_right, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSubmit) {
            closeKeyboard();
            submitForm();
        }
    }

    /**
     * Phone is checked first, then password; the first check that returns false stops the
     * submission, so no request is sent.
     */
    private void submitForm() {
        if (!CommonUtils.validaContactNumber(etPhone, LoginActivity.this)) {
            return;
        }
        if (!CommonUtils.validPassword(etPassword, LoginActivity.this)) {
            return;
        }
        if (CommonUtils.isNetConnected(LoginActivity.this)) {
            CallApi();
        } else {
            CommonUtils.showAlertNoInternetConnection(LoginActivity.this);
        }
    }

    /**
     * Phone and password are trimmed before sending; WareHouseID is whatever the spinner last set,
     * possibly "".
     */
    public void CallApi() {
        progress.setVisibility(View.VISIBLE);
        Call<LoginVO> loginCall = apiListeners.Login("employee_login", etPhone.getText().toString().trim(),
                etPassword.getText().toString().trim(), WareHouseID, AppConstants.fcm_token);
        loginCall.enqueue(new Callback<LoginVO>() {
            @Override
            public void onResponse(Call<LoginVO> call, Response<LoginVO> response) {
                if (response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("ok")) {

                        // Numeric ids are stored as strings by concatenation with "", alongside
                        // the auth key and the logged-in flag read elsewhere from preferences.
                        Pref.setValue(LoginActivity.this, AppConstants.WH_ID, response.body().getData().getWarehouse_id() + "");
                        Pref.setValue(LoginActivity.this, AppConstants.EMP_ID, response.body().getData().getId() + "");
                        Pref.setValue(LoginActivity.this, AppConstants.AUTH_KEY, response.body().getData().getAuth_key());
                        Pref.setValue(LoginActivity.this, AppConstants.ISLOGGEDIN, true);
                        Pref.setValue(LoginActivity.this, AppConstants.PREF_USER_NAME, response.body().getData().getName());
                        Pref.setValue(LoginActivity.this, AppConstants.PREF_USER_CONTACT_NUMBER, response.body().getData().getPhone());

                        // The dashboard is started and this screen finished, so pressing back from
                        // the dashboard does not return to the login form.
                        startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                        CommonUtils.LeftAnimation(LoginActivity.this);
                        finish();

                    } else {
                        // Any status other than "ok" shows the server's error text and leaves the
                        // user on this screen to try again.
                        CommonUtils.showAlertDialog(LoginActivity.this, response.body().getErrors());
                    }
                }
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<LoginVO> call, Throwable t) {
                // The stack trace is printed, the indicator hidden and the failure message shown;
                // any exception raised while doing this is caught and ignored.
                try {
                    t.printStackTrace();
                    progress.setVisibility(View.GONE);
                    CommonUtils.showAlertDialog(LoginActivity.this, t.getMessage());
                } catch (Exception e) {

                }
            }
        });
    }


}
