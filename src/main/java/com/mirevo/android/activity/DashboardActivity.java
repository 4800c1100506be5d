/*
 * Hosts the main screen: a toolbar whose search icon swaps in a search bar with a circular reveal,
 * a navigation drawer holding two lists, and a bottom tab bar that swaps fragments into
 * R.id.frame. onCreate finds the header views and loads DashboardFragment. It then runs
 * initSearchBar, setUpNavigationDrawer and NavigationSetUp in that order: the drawer setup needs
 * mToolbar already found, and defaultPage needs the tab icon views that NavigationSetUp finds. The
 * string type records the current tab and drives onBackPressed. Search text reaches the list
 * through the shared AppConstants._DashboardFragment, whose filterMain gets the query or an empty
 * string.
 */
package com.mirevo.android.activity;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.mirevo.android.R;
import com.mirevo.android.adapter.DrawerCommonItemListAdapter;
import com.mirevo.android.adapter.DrawerItemListAdapter;
import com.mirevo.android.constants.AppConstants;
import com.mirevo.android.fragment.DashboardFragment;
import com.mirevo.android.fragment.SampleFragment;
import com.mirevo.android.model.DrawerItemVO;
import com.mirevo.android.model.DrawerMenuListVO;
import com.mirevo.android.utils.CommonUtils;

import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

/**
 * Keeps no fragment back stack: every tab change replaces the fragment in R.id.frame, and moving
 * back between tabs is handled in onBackPressed using type.
 */
public class DashboardActivity extends BaseActivity {

    private Toolbar mToolbar;
    private ImageView ivClose;

    private AppBarLayout appBar;
    private View searchAppBarLayout;
    public Toolbar searchToolBar;
    public EditText searchEditText;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public FrameLayout mHeaderLayout;
    public TextView mTvTitle;
    public TextView tvLogout;
    public ImageView ivSearch;
    DrawerLayout Drawer;
    public DrawerItemListAdapter mAdapter;
    public DrawerCommonItemListAdapter drawerCommonItemListAdapter;
    /**
     * Drawable resource id handed to DrawerItemListAdapter along with userName and mobile.
     */
    int PROFILE = R.drawable.app_logo;
    public RecyclerView RecyclerView_Common;
    public ArrayList<DrawerItemVO.Data> dataArrayListCommon = new ArrayList<>();
    public ArrayList<DrawerMenuListVO.Data> dataArrayList = new ArrayList<>();

    public LinearLayout ll_home, ll_account, ll_cart, ll_craft;
    public ImageView iv_home, iv_account, iv_cart, iv_craft;
    public TextView tvHome, tvCurrent, tvAllOrder, tvMore, tvCartBadge;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Reassigned on each tab switch to the fragment just placed in R.id.frame.
     */
    Fragment selectedFragment = null;
    /**
     * Set by the first back press on the home tab and cleared 2000 ms later; a second press while
     * it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Current tab code, "1" home, "2" account, "3" cart, "4" craft, as set by the tab listeners.
     * It starts at "1" to match the DashboardFragment loaded in onCreate.
     */
    public String type = "1";
    /**
     * Slot of the search icon counted from the toolbar's right edge in units of R.dimen.dp48;
     * showSearchBar and hideSearchBar add 0.5 to aim the circle at that slot's center.
     */
    public float positionFromRight = 2f;
    SpinKitView progress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mHeaderLayout = findViewById(R.id.toolbar);
        mToolbar = mHeaderLayout.findViewById(R.id.tl_toolbar);
        appBar = findViewById(R.id.appBar);
        mTvTitle = findViewById(R.id.toolbar_title);
        tvLogout = findViewById(R.id.tvLogout);
        // The click handler below branches on the same IsLogin flag, so the label and the action
        // stay in step.
        if (!IsLogin) {
            tvLogout.setText(R.string.login);
        }
        searchAppBarLayout = findViewById(R.id.layout_appbar_search);
        searchEditText = findViewById(R.id.editText_search);
        ivClose = findViewById(R.id.ivClose);
        // Logged-in users get a confirmation dialog; otherwise preferences are cleared at once and
        // LoginActivity replaces this activity.
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (IsLogin) {
                    showAlertLogout();
                } else {
                    CommonUtils.clearAllPref(DashboardActivity.this);
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    DashboardActivity.this.finish();
                }
                // Runs in both branches; Drawer is assigned in setUpNavigationDrawer during
                // onCreate, before any click can arrive.
                closeDrawer();

            }
        });

        ivSearch = mHeaderLayout.findViewById(R.id.ivSearch);
        ivSearch.setVisibility(View.VISIBLE);

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first fires afterTextChanged with an empty string, so the list is
                // refiltered with no query 500 ms later and a reopened bar starts blank.
                searchEditText.setText("");
                showSearchBar(positionFromRight);
            }
        });


        progress = findViewById(R.id.spin_kit);

        // No back stack entry is added here or on tab switches, so back never pops fragments.
        selectedFragment = new DashboardFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, selectedFragment).commit();


        initSearchBar();
        setUpNavigationDrawer();
        NavigationSetUp();
        // Posted so it runs only after the current onCreate work is done, after syncState in
        // setUpNavigationDrawer has set the toggle's icon, leaving the custom menu drawable as the
        // one shown.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                mToolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_icon, null));

            }
        });
    }

    private void initSearchBar() {
        searchToolBar = findViewById(R.id.toolbar_search);
        // Only when the search toolbar exists is the search bar hidden here and its back arrow
        // wired; ivClose and the text watcher are set up either way.
        if (searchToolBar != null) {
            searchToolBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            searchAppBarLayout.setVisibility(View.GONE);
            // Closing search also drops any filter by passing an empty query.
            searchToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSearchBar(positionFromRight);
                    if (AppConstants._DashboardFragment != null) {
                        AppConstants._DashboardFragment.filterMain("");
                    }
                }
            });
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchBar(positionFromRight);
                if (AppConstants._DashboardFragment != null) {
                    AppConstants._DashboardFragment.filterMain("");
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                try {
                    if (editable.toString() != null && AppConstants._DashboardFragment != null) {
                        // filter after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads editable when this runs rather than when it was posted,
                                // and no earlier post is cancelled: typing "a" then "b" 100 ms
                                // apart gives two calls, at 500 and 600 ms, each passing "ab" if
                                // nothing else changed.
                                AppConstants._DashboardFragment.filterMain(editable.toString());
                            }
                        }, 500);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reveals the search bar as a circle growing from the search icon over 200 ms. Example: with a
     * 1080 px toolbar, R.dimen.dp48 at 144 px and positionFromRight 2, cx = 1080 - 144 * 2.5 =
     * 720; with top 0 and bottom 168, cy = 84; dx = max(720, 360) = 720 and dy = 84, so the radius
     * is hypot(720, 84), about 725.
     */
    private void showSearchBar(float positionFromRight) {
        // get the center for the clipping circle
        int cx = mToolbar.getWidth() - (int) (getResources().getDimension(R.dimen.dp48) * (positionFromRight + 0.5f));
        int cy = (mToolbar.getTop() + mToolbar.getBottom()) / 2;

        // get the final radius for the clipping circle
        int dx = Math.max(cx, mToolbar.getWidth() - cx);
        int dy = Math.max(cy, mToolbar.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);

        Animator animator =
                ViewAnimationUtils.createCircularReveal(searchAppBarLayout, cx, cy, 0, finalRadius);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);


        // Made visible before the animator starts so the reveal has something to draw; the normal
        // app bar is hidden at once rather than animated.
        searchAppBarLayout.setVisibility(View.VISIBLE);
        appBar.setVisibility(View.GONE);
        // Focus comes first so the keyboard opens for this field.
        searchEditText.requestFocus();
        showKeyBoard(searchEditText);

        animator.start();
    }

    /**
     * Reverse of showSearchBar: the same center and radius, but the circle shrinks to zero over
     * 200 ms.
     */
    public void hideSearchBar(float positionFromRight) {
        // get the center for the clipping circle
        int cx = mToolbar.getWidth() - (int) (getResources().getDimension(R.dimen.dp48) * (positionFromRight + 0.5f));
        int cy = (mToolbar.getTop() + mToolbar.getBottom()) / 2;

        // get the initial radius for the clipping circle
        int dx = Math.max(cx, mToolbar.getWidth() - cx);
        int dy = Math.max(cy, mToolbar.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);

        // create the animation (the final radius is zero)
        Animator animator =
                ViewAnimationUtils.createCircularReveal(searchAppBarLayout, cx, cy, finalRadius, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);

        // make the view invisible when the animation is done
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding waits for the end so the shrink stays visible; onBackPressed checks this
                // visibility, so until then search still counts as open.
                searchAppBarLayout.setVisibility(View.GONE);
                hideKeyBoard(searchEditText);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
        // The normal app bar returns immediately, while the search bar is still shrinking.
        appBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks before logging out. Only Yes clears all preferences through CommonUtils.clearAllPref,
     * opens LoginActivity and finishes this activity; No just dismisses.
     */
    public void showAlertLogout() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.are_you_sure_want_to_logout))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        CommonUtils.clearAllPref(DashboardActivity.this);
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        DashboardActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.app_logo)
                .show();
    }

    /**
     * Builds the drawer: the list in R.id.RecyclerView, the fixed Contact and About list in
     * R.id.RecyclerView_Common, then an ActionBarDrawerToggle tied to mToolbar. It must run after
     * mToolbar is found, and each list filler needs its RecyclerView assigned above it.
     */
    public void setUpNavigationDrawer() {
        mRecyclerView = findViewById(R.id.RecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        RecyclerView_Common = findViewById(R.id.RecyclerView_Common);
        RecyclerView_Common.setHasFixedSize(true);
        // Each RecyclerView gets its own layout manager; the field ends up holding the one for
        // RecyclerView_Common.
        mLayoutManager = new LinearLayoutManager(this);
        RecyclerView_Common.setLayoutManager(mLayoutManager);
        getDrawerMenuListStatic();
        demoDrawerItemListCommon();
        Drawer = findViewById(R.id.DrawerLayout);
        mToolbar.setNavigationIcon(R.drawable.ic_menu_icon);

        // Both overrides only call through to super, so opening or closing the drawer adds no
        // behavior of its own.
        mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(final View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        Drawer.setDrawerListener(mDrawerToggle);
        // Matches the toolbar icon to the drawer's current open or closed state; the posted
        // Runnable in onCreate sets the menu icon again afterwards.
        mDrawerToggle.syncState();
    }

    /**
     * Closes the drawer that slides from the start edge; Drawer must already be set by
     * setUpNavigationDrawer.
     */
    public void closeDrawer() {
        Drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Appends one blank DrawerMenuListVO.Data entry, so after the single call from
     * setUpNavigationDrawer the list has one item and the adapter is set. Another call would
     * append a second entry and build a new adapter over the same list.
     */
    public void getDrawerMenuListStatic() {

            DrawerMenuListVO.Data model = new DrawerMenuListVO.Data();
            dataArrayList.add(model);

            if (dataArrayList.size() > 0) {
                mAdapter = new DrawerItemListAdapter(DashboardActivity.this, dataArrayList, userName, mobile, PROFILE);
                mRecyclerView.setAdapter(mAdapter);
            }


    }
    private void getDrawerMenuList() {

    }
    /**
     * Fills the second drawer list with two fixed entries, id "7" Contact and id "8" About. The
     * list is a field, so each call appends both again; it is called once, from
     * setUpNavigationDrawer.
     */
    public void demoDrawerItemListCommon() {
            DrawerItemVO.Data model = new DrawerItemVO.Data();
            model.setId("7");
            model.setName("Contact");
            dataArrayListCommon.add(model);

            model = new DrawerItemVO.Data();
            model.setId("8");
            model.setName("About");
            dataArrayListCommon.add(model);

            if (dataArrayListCommon.size() > 0) {
                drawerCommonItemListAdapter = new DrawerCommonItemListAdapter(DashboardActivity.this, dataArrayListCommon);
                RecyclerView_Common.setAdapter(drawerCommonItemListAdapter);
            }

    }

    /**
     * Switches to the home tab: type "1", home icon selected, the other three unselected, and
     * DashboardFragment in R.id.frame. Used by the home tab and by back from any other tab; it
     * needs NavigationSetUp to have found the icon views.
     */
    private void defaultPage() {
        type = "1";
        iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_icon_select));

        iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_icon_unselect));

        iv_cart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart_icon_unselect));

        iv_craft.setImageDrawable(getResources().getDrawable(R.drawable.ic_craft_idea_unselect));
        // Builds a new fragment instance on each call rather than reusing the one shown before.
        selectedFragment = new DashboardFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, selectedFragment).commit();
    }

    /**
     * Finds the bottom tab views and wires the four tabs. Each non-home tab sets type, marks its
     * own icon selected and the rest unselected, and loads a new SampleFragment; home hands off to
     * defaultPage.
     */
    public void NavigationSetUp() {

        ll_home = findViewById(R.id.ll_home);
        ll_account = findViewById(R.id.ll_account);
        ll_cart = findViewById(R.id.ll_cart);
        tvCartBadge = findViewById(R.id.tvCartBadge);
        ll_craft = findViewById(R.id.ll_craft);

        iv_home = findViewById(R.id.iv_home);
        iv_account = findViewById(R.id.iv_account);
        iv_cart = findViewById(R.id.iv_cart);
        iv_craft = findViewById(R.id.iv_craft);

        tvHome = findViewById(R.id.tvHome);
        tvCurrent = findViewById(R.id.tvCurrent);
        tvAllOrder = findViewById(R.id.tvAllOrder);
        tvMore = findViewById(R.id.tvMore);

        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                type = "1";

                defaultPage();
            }
        });

        ll_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                type = "2";
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_icon_select));

                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_icon_unselect));

                iv_cart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart_icon_unselect));

                iv_craft.setImageDrawable(getResources().getDrawable(R.drawable.ic_craft_idea_unselect));
                // Account, cart and craft all show SampleFragment; only type and the icons tell
                // them apart.
                selectedFragment = new SampleFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame, selectedFragment).commit();
            }

        });

        ll_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                type = "3";
                iv_cart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart_icon_select));
                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_icon_unselect));
                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_icon_unselect));
                iv_craft.setImageDrawable(getResources().getDrawable(R.drawable.ic_craft_idea_unselect));
                selectedFragment = new SampleFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame, selectedFragment).commit();
            }

        });
        ll_craft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                type = "4";
                iv_craft.setImageDrawable(getResources().getDrawable(R.drawable.ic_craft_idea_select));

                iv_account.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_icon_unselect));

                iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_icon_unselect));

                iv_cart.setImageDrawable(getResources().getDrawable(R.drawable.ic_cart_icon_unselect));

                selectedFragment = new SampleFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame, selectedFragment).commit();
            }

        });


    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * If search is open, back only closes it. On the home tab, back needs two presses within 2
     * seconds to exit. On any other tab, back returns to the home tab instead of leaving.
     */
    @Override
    public void onBackPressed() {

        // The bar counts as open during its closing animation too, since it stays VISIBLE until
        // the animation ends.
        if (searchAppBarLayout.getVisibility() == View.VISIBLE) {
            hideSearchBar(positionFromRight);
        }else{
            if (type.equalsIgnoreCase("1")) {
                if (doubleBackToExitPressedOnce) {
                    // finishAffinity finishes this activity and those below it in the same task.
                    finishAffinity();
                    return;
                }
                // Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the toast
                // twice, because the flag was cleared at 2 s.
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            } else {
                // The same as tapping the home tab: type, the tab icons and the fragment.
                defaultPage();
            }
        }

    }
}
