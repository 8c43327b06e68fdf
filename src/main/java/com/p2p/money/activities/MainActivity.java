/*
 * Hosts every signed-in screen in main_frame and switches among them from the drawer, the bottom
 * navigation and the two help tabs. Drawer items other than Home and Help go through showScreen,
 * which hides the tabs and the bottom bar. Help goes through showHelp, which shows both bars and
 * selects the first tab, whose listener loads GHFragment. Every path ends in replaceContent, which
 * empties the back stack before it swaps the fragment, so screens picked from the drawer never
 * pile up. Razorpay results reach this activity through the listener it implements, and
 * onPaymentSuccess hands each success to the OnSuccessPaymentListener registered last.
 */
package com.p2p.money.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.p2p.money.R;
import com.p2p.money.fragments.EarningWalletHistoryFragment;
import com.p2p.money.fragments.EpinPurchaseFragment;
import com.p2p.money.fragments.GHFragment;
import com.p2p.money.fragments.GHReportFragment;
import com.p2p.money.fragments.HomeFragment;
import com.p2p.money.fragments.LevelCategoryFragment;
import com.p2p.money.fragments.MyProfileFragment;
import com.p2p.money.fragments.RHFragment;
import com.p2p.money.fragments.RHReportFragment;
import com.p2p.money.fragments.ReferAndEarnFragment;
import com.p2p.money.fragments.RewardsFragment;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

/**
 * The signed-in hub: the drawer opens every screen in main_frame, Help shows the provide (GH) and
 * receive (RH) tabs with the bottom navigation. Razorpay answers this activity; a successful
 * payment goes on to the listener that the GH tab sets.
 */
public class MainActivity extends ActivityBase implements PaymentResultWithDataListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.main_frame)
    FrameLayout mainFrame;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private ActionBarDrawerToggle toggle;
    /**
     * Only one listener is held: a later setOnSuccessPaymentListener replaces the earlier one, and
     * while it is null, payment successes are dropped.
     */
    private OnSuccessPaymentListener onSuccessPaymentListener;

    public interface OnSuccessPaymentListener {
        void onSuccessPayment(String s, PaymentData paymentData);
    }

    public void setOnSuccessPaymentListener(OnSuccessPaymentListener onSuccessPaymentListener) {
        this.onSuccessPaymentListener = onSuccessPaymentListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The toggle draws the drawer icon on the toolbar. It must also be a drawer listener to
        // follow opening and closing, and syncState matches the icon to the drawer's current
        // state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer closes before the switch so that the chosen screen is not left behind
                // it.
                drawerLayout.closeDrawer(GravityCompat.START);
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        showHome();
                        break;
                    case R.id.nav_buy_epin:
                        showScreen(new EpinPurchaseFragment(), R.string.buy_epin);
                        break;
                    case R.id.nav_help:
                        showHelp();
                        break;
                    case R.id.nav_provide_help_report:
                        showScreen(new GHReportFragment(), R.string.provide_help_report);
                        break;
                    case R.id.nav_receive_help_report:
                        showScreen(new RHReportFragment(), R.string.receive_help_report);
                        break;
                    case R.id.nav_levels_details:
                        showScreen(new LevelCategoryFragment(), R.string.levels_details);
                        break;
                    case R.id.nav_earning_wallet_history:
                        showScreen(new EarningWalletHistoryFragment(), R.string.earning_wallet_history);
                        break;
                    case R.id.nav_rewards:
                        showScreen(new RewardsFragment(), R.string.rewards);
                        break;
                    case R.id.nav_refer_and_earn:
                        showScreen(new ReferAndEarnFragment(), R.string.refer_and_earn);
                        break;
                    case R.id.nav_my_profile:
                        showScreen(new MyProfileFragment(), R.string.my_profile);
                        break;
                    // Cash wallet opens a separate activity rather than a fragment, so main_frame,
                    // the title and the bars stay as they were underneath it.
                    case R.id.nav_cash_wallet:
                        startActivity(new Intent(MainActivity.this, FundRequestActivity.class));
                        break;
                }
                // Returning true marks the tapped item as the selected one in the drawer,
                // whichever branch ran.
                return true;
            }
        });

        // HomeFragment selects navigation_home itself, which lands here: Home is only re-created
        // when another screen shows.
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Help always goes back through showHelp, so tapping it again reloads the GH tab
                // even when Help is already showing.
                if (item.getItemId() == R.id.navigation_help) {
                    showHelp();
                } else if (!(getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof HomeFragment)) {
                    showHome();
                }
                return true;
            }
        });

        // The first tab added is selected at once, before any listener is attached, so tab 0
        // starts out selected without loading anything. When showHelp later calls select() on it,
        // that call arrives as a reselect.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.provide_help));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.receive_help));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 loads GHFragment with argument 0 and any other position loads
                // RHFragment with 1. Each selection builds a new instance.
                replaceContent(tab.getPosition() == 0 ? GHFragment.newInstance(0) : RHFragment.newInstance(1));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselect is treated like a selection because of how the first tab starts out.
                // Without this, Help would never load the GH list while tab 0 is already selected.
                onTabSelected(tab);
            }
        });

        // Home is added only on a fresh start. After recreation the FragmentManager restores
        // main_frame itself, and adding Home again would replace the restored screen.
        if (savedInstanceState == null) {
            showHome();
        }
    }

    private void showHome() {
        showScreen(new HomeFragment(), R.string.home);
    }

    private void showHelp() {
        // getSupportActionBar is non-null here only because onCreate set the toolbar as the action
        // bar first.
        getSupportActionBar().setTitle(R.string.help);
        tabLayout.setVisibility(View.VISIBLE);
        navigation.setVisibility(View.VISIBLE);
        // Checks Help in the bottom bar so that it matches even when Help was reached from the
        // drawer.
        navigation.getMenu().findItem(R.id.navigation_help).setChecked(true);
        // Tab 0 is already selected from the start, so this normally fires onTabReselected, which
        // loads GHFragment.
        tabLayout.getTabAt(0).select();
    }

    /**
     * title is a string resource id, not text.
     */
    private void showScreen(Fragment fragment, int title) {
        getSupportActionBar().setTitle(title);
        tabLayout.setVisibility(View.GONE);
        navigation.setVisibility(View.GONE);
        replaceContent(fragment);
    }

    private void replaceContent(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // Popping inclusively with a null name clears every back-stack entry, such as the
        // BononzaFragment and OtherProfileFragment screens pushed from the level lists. After a
        // drawer choice, Back therefore leaves the activity instead of returning to a stale
        // screen.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.main_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the tap on the drawer icon to open or close the drawer. Every other
        // menu item falls through to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise the default handling pops the back stack or
        // finishes the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // Permissions asked through ActivityCompat answer the activity: hand them to the screen.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment currently in main_frame gets the result. A fragment nested inside it
        // does not.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // With no listener registered, a success is ignored without any message.
        if (onSuccessPaymentListener != null) {
            onSuccessPaymentListener.onSuccessPayment(s, paymentData);
        }
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // The error code and the payment data are dropped, and only the message s is shown to the
        // user.
        showToast(s, this);
    }
}
