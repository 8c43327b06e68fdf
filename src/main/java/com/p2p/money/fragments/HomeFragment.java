/*
 * Shows the user's home screen: cash and earning wallet balances, total, sold and available pin
 * counts for the newest epin batch, an admin news line, and buttons that open admin-supplied
 * links. onCreateView binds the views, starts the banner and interstitial ads and calls
 * getDataEpin. The refresh menu item runs getUserdata instead, which reloads the session user and
 * then calls getDataEpin. getDataEpin reads the last epin record and, unless its status is "0",
 * passes it to checkEpinList, which counts report entries to derive sold and available pins and
 * then shows the interstitial if one is ready. The wallet texts are always read from the user
 * stored in SM, and the progress dialog opened at the start of a chain is normally hidden by the
 * callback that ends it.
 */
package com.p2p.money.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.Epin;
import com.p2p.money.models.User;
import com.p2p.money.utils.SessionManager;

/**
 * Acts as the one click listener for all ten views wired in onCreateView, and onClick dispatches
 * by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Session store for the current user and admin record; it is created in onCreateView, and the
     * query callbacks and onClick read from it afterwards.
     */
    SessionManager SM;
    /**
     * Created in onCreateView; checkEpinList shows it only once a load has finished, and each
     * close starts the next load.
     */
    private InterstitialAd mInterstitialAd;
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    @BindView(R.id.txt_total_pins)
    TextView txtTotalPins;
    @BindView(R.id.txt_sold_pins)
    TextView txtSoldPins;
    @BindView(R.id.txt_available_pins)
    TextView txtAvailablePins;
    @BindView(R.id.txt_cash_wallet)
    TextView txtCashWallet;
    @BindView(R.id.txt_earning_wallet)
    TextView txtEarningWallet;
    @BindView(R.id.txt_news)
    TextView txtNews;
    @BindView(R.id.card_news)
    CardView cardNews;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.lyt_total_pins)
    LinearLayout lytTotalPins;
    @BindView(R.id.lyt_sold_pins)
    LinearLayout lytSoldPins;
    @BindView(R.id.lyt_available_pins)
    LinearLayout lytAvailablePins;
    @BindView(R.id.lyt_cash_wallet)
    LinearLayout lytCashWallet;
    @BindView(R.id.lyt_earning_wallet)
    LinearLayout lytEarningWallet;
    @BindView(R.id.card_support)
    CardView cardSupport;
    @BindView(R.id.btn_youtube_videos)
    Button btnYoutubeVideos;
    @BindView(R.id.btn_facebook_page)
    Button btnFacebookPage;
    @BindView(R.id.btn_facebook_group)
    Button btnFacebookGroup;
    @BindView(R.id.btn_blog_post)
    Button btnBlogPost;
    @BindView(R.id.btn_whatsapp_group)
    Button btnWhatsappGroup;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills every @BindView field from the inflated view; those fields are null before this
        // call, so all view access must come after it.
        ButterKnife.bind(this, view);
        // Without this, onOptionsItemSelected here would not receive menu taps such as refresh.
        setHasOptionsMenu(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.home);

        // The host activity's bottom navigation is hidden while this screen shows, with home still
        // marked as the selected item.
        BottomNavigationView navigation = getActivity().findViewById(R.id.navigation);
        navigation.setVisibility(View.GONE);
        navigation.setSelectedItemId(R.id.navigation_home);

        SM = new SessionManager(getActivity());

        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);
        // News is set only when an admin record is stored in the session; otherwise the layout's
        // own text stays.
        if (SM.getAdmin() != null){
            txtNews.setText(SM.getAdmin().getNews());
        }

        lytSoldPins.setOnClickListener(this);
        lytTotalPins.setOnClickListener(this);
        lytAvailablePins.setOnClickListener(this);
        lytCashWallet.setOnClickListener(this);
        lytEarningWallet.setOnClickListener(this);
        btnYoutubeVideos.setOnClickListener(this);
        btnFacebookPage.setOnClickListener(this);
        btnFacebookGroup.setOnClickListener(this);
        btnBlogPost.setOnClickListener(this);
        btnWhatsappGroup.setOnClickListener(this);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Requested right away so the ad may be ready by the time the pin counts finish loading in
        // checkEpinList.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial can be shown once per load, so requesting a new one after each
                // close keeps one ready for the next refresh.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // The first load uses the user already in the session; only the refresh item re-reads the
        // user from the database first.
        getDataEpin();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only refresh is handled; returning false in every case leaves the event unconsumed so
        // other handlers may still act on it.
        if (item.getItemId() == R.id.refresh) {
            getUserdata();
        }
        return false;
    }

    /**
     * Re-reads the session user's record by mobile number, stores it in the session, then reloads
     * the epin figures so the wallets show fresh values. If several records match, the last one
     * iterated is kept. If none match, the epin reload is skipped and the dialog hidden.
     */
    private void getUserdata() {
        ((MainActivity) getActivity()).showpDialog();
        // Matches records under user_data whose mobile_number child equals the session user's
        // number, read once rather than listened to.
        Query query = FirebaseDatabase.getInstance().getReference("user_data")
                .orderByChild("mobile_number")
                .equalTo(SM.getUser().getMobile_number());

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The reply can arrive after the fragment has left its activity; returning here
                // skips all work, leaving the dialog for onDestroyView to hide.
                if (getActivity() == null) return;
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot dataSnapshotItem : dataSnapshot.getChildren()) {
                        SM.setUser(dataSnapshotItem.getValue(User.class));
                    }
                    // getDataEpin redraws the wallets from the user just saved, and its own
                    // callbacks hide the dialog.
                    getDataEpin();
                } else {
                    ((MainActivity) getActivity()).hidepDialog();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    // Get the latest Epin detail
    private void getDataEpin() {
        ((MainActivity) getActivity()).showpDialog();
        // With no ordering clause, limitToLast(1) returns the single child with the greatest key,
        // and that child is treated as the newest batch.
        Query query = FirebaseDatabase.getInstance().getReference("epin").limitToLast(1);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Same guard as in getUserdata against a reply after the fragment is detached.
                if (getActivity() == null) return;
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot dataSnapshotItem : dataSnapshot.getChildren()) {
                        Epin epin = dataSnapshotItem.getValue(Epin.class);
                        // Status "0" refreshes only the wallets and hides the dialog, leaving the
                        // three pin counts as they were. Any other status also sets the total and
                        // hands the record to checkEpinList, which hides the dialog itself.
                        if (epin.getStatus().equalsIgnoreCase("0")){
                            ((MainActivity) getActivity()).hidepDialog();
                            txtCashWallet.setText(String.valueOf(SM.getUser().getCash_wallet()));
                            txtEarningWallet.setText(String.valueOf(SM.getUser().getEarning_wallet()));
                        }else {
                            txtCashWallet.setText(String.valueOf(SM.getUser().getCash_wallet()));
                            txtEarningWallet.setText(String.valueOf(SM.getUser().getEarning_wallet()));
                            txtTotalPins.setText(String.format("%d", epin.getEpin_qty()));

                            checkEpinList(epin);//Get sold report
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).hidepDialog();
                    // With no epin record at all, only the wallets are refreshed and the pin
                    // counts keep their layout text.
                    txtCashWallet.setText(String.valueOf(SM.getUser().getCash_wallet()));
                    txtEarningWallet.setText(String.valueOf(SM.getUser().getEarning_wallet()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });

    }

    /**
     * Reads the report entries stored under this batch's key. When there are any, sold is sold_pin
     * plus the entry count, capped at epin_qty, and available is epin_qty minus that, not below 0.
     * When there are none, both counts come from the record alone.
     */
    private void checkEpinList(final Epin epin) {
            FirebaseDatabase.getInstance().getReference("help_report_one_time_List").child(epin.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot reportDataSnapshot) {
                    // The dialog is hidden inside a catch-all, so a missing host does not stop the
                    // counts below from being written.
                    try {
                        ((MainActivity) getActivity()).hidepDialog();
                    }catch (Exception e){}
                    if (reportDataSnapshot.hasChildren()) {
                        // The long child count is narrowed to int for the arithmetic below.
                        int totalMyDownloadPin = (int) reportDataSnapshot.getChildrenCount();
                        // Example with epin_qty 100 and sold_pin 30: 20 entries give available
                        // 100-(20+30)=50 and sold 50. 80 entries give 100-110=-10, so available
                        // shows 0 and sold 100. 120 entries fail this check and also show sold 100
                        // and available 0.
                        if (epin.getEpin_qty() >= totalMyDownloadPin) {
                            if ((epin.getEpin_qty() - (totalMyDownloadPin + epin.getSold_pin())) > 0) {
                                txtAvailablePins.setText(String.format("%d", (epin.getEpin_qty() - (totalMyDownloadPin + epin.getSold_pin()))));
                                txtSoldPins.setText(String.format("%d", totalMyDownloadPin + epin.getSold_pin()));
                            } else {
                                txtAvailablePins.setText(String.format("%d", 0));
                                txtSoldPins.setText(String.format("%d", epin.getEpin_qty()));
                            }
                        } else {
                            txtSoldPins.setText(String.format("%d", epin.getEpin_qty()));
                            txtAvailablePins.setText(String.format("%d", 0));
                        }
                    } else {
                        // With no report entries, qty 100 and sold_pin 30 show sold 30 and
                        // available 100-30=70.
                        txtSoldPins.setText(String.format("%d", epin.getSold_pin()));
                        txtAvailablePins.setText(String.format("%d", epin.getEpin_qty()-epin.getSold_pin()));
                    }
                    // The interstitial is offered only after a successful report read, and only if
                    // the load started in onCreateView or after the last close has finished.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    ((MainActivity) getActivity()).hidepDialog();
                    ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                }
            });
    }

    @Override
    public void onClick(View v) {
        // Any exception while reading the admin record or starting the intent, such as no stored
        // admin or no app for the link, is caught, and the tap then does nothing.
        try {
            // Each of the five buttons opens its own admin-provided URL with an ACTION_VIEW
            // intent, leaving the choice of app to the system.
            switch (v.getId()) {
                case R.id.btn_facebook_page:
                    String facebook_page = SM.getAdmin().getFacebook_page();
                    Intent i1 = new Intent(Intent.ACTION_VIEW);
                    i1.setData(Uri.parse(facebook_page));
                    startActivity(i1);
                    break;
                case R.id.btn_facebook_group:
                    String facebook_group = SM.getAdmin().getFacebook_group();
                    Intent i2 = new Intent(Intent.ACTION_VIEW);
                    i2.setData(Uri.parse(facebook_group));
                    startActivity(i2);
                    break;
                case R.id.btn_youtube_videos:
                    String youtube = SM.getAdmin().getYoutube_videos();
                    Intent i3 = new Intent(Intent.ACTION_VIEW);
                    i3.setData(Uri.parse(youtube));
                    startActivity(i3);
                    break;
                case R.id.btn_blog_post:
                    String blog_post = SM.getAdmin().getBlog_post();

                    Intent i4 = new Intent(Intent.ACTION_VIEW);
                    i4.setData(Uri.parse(blog_post));
                    startActivity(i4);
                    break;
                case R.id.btn_whatsapp_group:
                    String whatsapp_group = SM.getAdmin().getWhatsapp_group();
                    Intent i5 = new Intent(Intent.ACTION_VIEW);
                    i5.setData(Uri.parse(whatsapp_group));
                    startActivity(i5);
                    break;

            }
        }catch (Exception e){}

    }

    @Override
    public void onDestroyView() {
        // Hides a progress dialog that a pending query may have left open, since those callbacks
        // can return early once the fragment is gone.
        super.onDestroyView();
        ((MainActivity) getActivity()).hidepDialog();
    }
}
