/*
 * Shows the signed-in user's help_report records with status "2", the state GHFragment sets after
 * a successful payment. onCreateView binds the banner, sets the action bar title, hides the
 * activity's navigation view, prepares ads and calls initComponent. initComponent builds the list
 * and adapter, then getDataFromFirebase fills them in a single read under a progress dialog. Row
 * clicks only act on "rh_call", which places a call after a CALL_PHONE permission check.
 */
package com.p2p.money.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.adapters.GHAdapter;
import com.p2p.money.models.HelpReport;
import com.p2p.money.utils.SessionManager;
import com.p2p.money.utils.Tools;
import com.p2p.money.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GHReportFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final int REQUEST_PHONE_CALL = 23;
    private View view;
    RecyclerView recyclerView;
    LinearLayout noItem;

    private List<HelpReport> helpReportList;
    private GHAdapter adapter;
    TextView txtDate;
    SessionManager SM;
    @BindView(R.id.ads_banner)
    AdView adsBanner;

    //Interestial Ads
    private InterstitialAd mInterstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ghreport, container, false);
        ButterKnife.bind(this, view);

        //create Ads Banner
        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.provide_help_report);
        getActivity().findViewById(R.id.navigation).setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recycler_view);
        noItem = view.findViewById(R.id.no_item);

        SM = new SessionManager(getActivity());

        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The interstitial is loaded here and shown once data arrives; the listener below reloads
        // it after each close.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        initComponent();
        return view;
    }

    private void initComponent() {
        helpReportList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, Tools.dpToPx(getActivity(), 2), true));
        recyclerView.setHasFixedSize(true);

        // The same adapter as GHFragment, with false as the third argument instead of true.
        adapter = new GHAdapter(getActivity(), helpReportList, false);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new GHAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, HelpReport helpReport, int position, String action_type) {

                // Only "rh_call" does anything; a null or non-numeric rh_mobile makes parseLong
                // throw and the click is ignored.
                if (action_type.equalsIgnoreCase("rh_call")) {
                    //Rh Call Other
                    try {
                        Long.parseLong(helpReport.getRh_mobile());
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + helpReport.getRh_mobile()));

                        if (ActivityCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When permission is missing, no call is placed;
                            // onRequestPermissionsResult only shows a toast.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                        } else {
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                } else if (action_type.equalsIgnoreCase("rh_sponsor_call")) {


                } else if (action_type.equalsIgnoreCase("payment_done")) {

                }
            }
        });

        getDataFromFirebase();
    }

    /**
     * Shows the dialog before querying, and both callbacks hide it again.
     */
    private void getDataFromFirebase() {
        ((MainActivity) getActivity()).showpDialog();
        FirebaseDatabase.getInstance().getReference("help_report").orderByChild("ph_mobile").equalTo(SM.getUser().getMobile_number()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Skips all UI work if the fragment was detached before the data arrived.
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).hidepDialog();
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        HelpReport helpReport = dataSnapshot1.getValue(HelpReport.class);
                        // Keeps only status "2" records, the value the payment flow in GHFragment
                        // writes.
                        if (helpReport.getStatus().equalsIgnoreCase("2")) {
                            helpReportList.add(helpReport);
                        }
                    }

                    if (helpReportList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noItem.setVisibility(View.GONE);

                        // Reverses the query's order, so the last returned record appears first.
                        Collections.reverse(helpReportList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noItem.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noItem.setVisibility(View.VISIBLE);
                }

                // Shows the interstitial only if it finished loading before the data arrived.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only shows a toast when CALL_PHONE is granted; the user taps again to call.
        switch (requestCode) {
            case REQUEST_PHONE_CALL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(),
                            "Permission Granted",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
