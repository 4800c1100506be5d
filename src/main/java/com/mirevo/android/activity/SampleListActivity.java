/*
 * Shows a two-column grid of categories fetched once on creation, plus a toolbar search that
 * narrows the grid by name. The fetch copies each returned item into dataArrayList and, when any
 * exist, builds SampleListAdapter over that list; otherwise the no-record view is shown. The
 * search icon opens a search bar with a circular reveal and brings up the keyboard, and every edit
 * or search-key press calls filter, which hands the name matches to the adapter. Closing the bar
 * filters with an empty string, restoring every item. Back and the home arrow both finish the
 * screen with a slide-out animation.
 */
package com.mirevo.android.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mirevo.android.R;
import com.mirevo.android.adapter.SampleListAdapter;
import com.mirevo.android.model.SampleListVO;
import com.mirevo.android.utils.CommonUtils;

import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SampleListActivity extends BaseActivity {
    public FrameLayout mHeaderLayout;
    private Toolbar mToolbar;
    private TextView mTvTitle;
    SpinKitView progress;
    /**
     * Sets how far left of the bar's right edge the reveal starts, counted in 48dp icon widths
     * plus a half.
     */
    public float positionFromRight = 2.0f;

    private RelativeLayout mTvNoRecordFound;
    private RecyclerView recyclerView;
    public SampleListAdapter adapter;
    /**
     * The complete fetched list; filter only reads it and passes subsets to the adapter, so
     * clearing a query can always bring every item back.
     */
    public ArrayList<SampleListVO.Data> dataArrayList = new ArrayList<>();

    public FrameLayout FLCart;
    public TextView cart_badge;
    public ImageView ivCart;
    public ImageView ivSearch;

    private View searchAppBarLayout;
    public EditText searchEditText;
    public Toolbar searchToolBar;
    public ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_list_screen_screen);
        // With ADJUST_PAN the window shifts rather than resizes when the keyboard opens for the
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        findViews();
        setupToolbar();

        recyclerView = findViewById(R.id.recycler_view);
        mTvNoRecordFound = findViewById(R.id.RLNoRecordFound);
        // Two columns per row in the category grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        getMain_Category();
    }

    private void getMain_Category() {
        if (CommonUtils.isNetConnected(SampleListActivity.this)) {

            progress.setVisibility(View.VISIBLE);
            Call<SampleListVO> categoryCall = apiListeners.getCategory("1", "4063ab1e-f0da-47ca-9926-f28a357be700", false);
            categoryCall.enqueue(new Callback<SampleListVO>() {
                @Override
                public void onResponse(Call<SampleListVO> call, Response<SampleListVO> response) {
                    // A missing body changes nothing on screen except hiding the progress
                    // indicator.
                    if (response.body() != null) {
                        if (response.body().getData() != null) {

                            // Cleared first so a repeated load replaces the items instead of
                            // adding duplicates.
                            dataArrayList.clear();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                // Id, description and name are copied into new Data objects;
                                // filter() matches on the name.
                                SampleListVO.Data category = new SampleListVO.Data();
                                category.setId(response.body().getData().get(i).getId());
                                category.setDescription(response.body().getData().get(i).getDescription());
                                category.setName(response.body().getData().get(i).getName());
                                dataArrayList.add(category);
                            }

                            // The adapter is created only when there are items; if there are none
                            // it stays null and filter then leaves the views alone.
                            if (dataArrayList.size() > 0) {
                                mTvNoRecordFound.setVisibility(View.GONE);
                                adapter = new SampleListAdapter(SampleListActivity.this, dataArrayList);
                                recyclerView.setAdapter(adapter);
                            } else {
                                mTvNoRecordFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mTvNoRecordFound.setVisibility(View.VISIBLE);
                        }
                    }

                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<SampleListVO> call, Throwable t) {
                    // On a failed request the stack trace is printed, the indicator hidden and the
                    // failure message shown in a dialog.
                    t.printStackTrace();
                    progress.setVisibility(View.GONE);
                    CommonUtils.showAlertDialog(SampleListActivity.this, t.getMessage());
                }
            });
        } else {
            CommonUtils.showAlertNoInternetConnection(SampleListActivity.this);
        }
    }


    private void findViews() {
        progress = findViewById(R.id.spin_kit);
        mHeaderLayout = findViewById(R.id.toolbar);
        mToolbar = mHeaderLayout.findViewById(R.id.tl_toolbar);
        mTvTitle = mHeaderLayout.findViewById(R.id.toolbar_title);

        FLCart = mHeaderLayout.findViewById(R.id.FLCart);
        // The cart and search icons are shown while the cart badge starts hidden.
        FLCart.setVisibility(View.VISIBLE);
        cart_badge = mHeaderLayout.findViewById(R.id.cart_badge);
        cart_badge.setVisibility(View.GONE);
        ivCart = mHeaderLayout.findViewById(R.id.ivCart);
        ivSearch = mHeaderLayout.findViewById(R.id.ivSearch);
        ivCart.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.VISIBLE);

        searchAppBarLayout = findViewById(R.id.layout_appbar_search);
        searchEditText = findViewById(R.id.editText_search);
        ivClose = findViewById(R.id.ivClose);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search clears any earlier query before the reveal animation runs.
                searchAppBarLayout.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                showSearchBar(positionFromRight);
            }
        });

        searchToolBar = findViewById(R.id.toolbar_search);
        // Must run after searchToolBar is looked up, since initSearchBar reads it.
        initSearchBar();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the bar and filters with "", which matches every name and shows
                // the full grid again.
                searchAppBarLayout.setVisibility(View.GONE);
                hideSearchBar(positionFromRight);
                filter("");
            }
        });
    }

    /**
     * The search bar starts hidden; its navigation button hides it but, unlike the close icon,
     * keeps the current query and the filtered grid.
     */
    private void initSearchBar() {
        if (searchToolBar != null) {
            searchAppBarLayout.setVisibility(View.GONE);
            searchToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSearchBar(positionFromRight);
                }
            });
        }

        // Gives the keyboard a search action key, which the editor listener below reacts to.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filters on a hardware Enter key event or the keyboard's search action; returning
                // false lets the field's default handling continue.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    filter(searchEditText.getText().toString().trim());
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("", "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit with the untrimmed text, while the search key trims;
                // typing "tea " only matches names containing "tea " with the space, such as "Tea
                // Set".
                filter(s.toString());
            }
        });
    }

    /**
     * Case-insensitive substring match on each name: "TE" matches "Green Tea", and an empty string
     * matches every item.
     */
    private void filter(String text) {
        ArrayList<SampleListVO.Data> filterdNames = new ArrayList<>();
        if (dataArrayList != null) {
            for (SampleListVO.Data s : dataArrayList) {
                if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                    filterdNames.add(s);
                }
            }
            if (adapter != null) {
                adapter.filterList(filterdNames);
                // The no-record view tracks the match count, so a query with no match shows it and
                // any match hides it.
                if (filterdNames.size() == 0) {
                    mTvNoRecordFound.setVisibility(View.VISIBLE);
                } else {
                    mTvNoRecordFound.setVisibility(View.GONE);
                }
            }
        }
    }


    private void showSearchBar(float positionFromRight) {
        // The reveal centre sits on the search icon. With 48dp = 144px, positionFromRight 2.0 and a
        // 1080px-wide bar: cx = 1080 - 144*2.5 = 720. cy is the vertical middle of the bar.
        int cx = searchToolBar.getWidth() - (int) (getResources().getDimension(R.dimen.dp48) * (0.5f + positionFromRight));
        int cy = (searchToolBar.getTop() + searchToolBar.getBottom()) / 2;

        // dx and dy are the distances from the centre to the farther vertical and horizontal
        // edges, so the hypotenuse reaches the farthest corner. With width 1080, cx 720, top 0 and
        // bottom 168: dx = 720, cy = dy = 84, finalRadius ≈ 724.9.
        int dx = Math.max(cx, searchToolBar.getWidth() - cx);
        int dy = Math.max(cy, searchToolBar.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);

        Animator animator = ViewAnimationUtils.createCircularReveal(searchAppBarLayout, cx, cy, 0, finalRadius);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        searchAppBarLayout.setVisibility(View.VISIBLE);
        animator.start();

        // Focus moves to the field at once; the keyboard is shown 400ms later, while the 500ms
        // reveal is still running.
        searchEditText.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                BaseActivity.showKeyBoard(searchEditText);
            }
        }, 400);
    }

    /**
     * Hides the bar at once, with no reverse animation. positionFromRight is not used here.
     */
    private void hideSearchBar(float positionFromRight) {
        searchAppBarLayout.setVisibility(View.GONE);
        hideKeyBoard(searchEditText);
    }

    /**
     * Unlike the login screen, the up arrow is shown here; the title comes from the layout's own
     * TextView.
     */
    private void setupToolbar() {
        mTvTitle.setText(R.string.all_cat);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // The home arrow finishes the screen with the same slide animation as back.
            finish();
            overridePendingTransition(R.anim.slide_right, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed() {
        // The default back handling is replaced so the screen closes with the slide animation.
        finish();
        overridePendingTransition(R.anim.slide_right, R.anim.slide_out_right);
    }
}
