/*
 * Shows a list of help reports for the session user and places ads around it. onCreateView binds
 * views, hides the host's bottom navigation, loads a banner ad and an interstitial ad, then calls
 * initComponent. initComponent attaches an adapter to an empty list and starts one Firebase read
 * of help_report entries whose rh_mobile equals the user's mobile number. That read fills the same
 * list in place and switches between the list and the empty-state view. It then shows the
 * interstitial if one has loaded.
 */
package com.p2p.money.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.adapters.RHAdapter;
import com.p2p.money.models.HelpReport;
import com.p2p.money.utils.SessionManager;
import com.p2p.money.utils.Tools;
import com.p2p.money.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RHReportFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Only permission results that carry this request code are handled in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_CALL = 23;
    RHAdapter adapter;
    SessionManager SM;
    /**
     * This is the list handed to the adapter in initComponent. The Firebase callback appends to
     * this same instance, so the adapter sees new items after notifyDataSetChanged.
     */
    private List<HelpReport> helpReportList;
    RecyclerView recyclerView;
    LinearLayout noItem;
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    private View view;

    /**
     * A new interstitial is made each time the view is created. It is loaded in onCreateView and
     * shown, if ready, when the report read completes.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rhreport, container, false);
        // Binding must come before any use of adsBanner, since ButterKnife assigns that field
        // here. The other views are looked up by hand below.
        ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.receive_help_report);
        BottomNavigationView navView = getActivity().findViewById(R.id.navigation);
        navView.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recycler_view);
        noItem = view.findViewById(R.id.no_item);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);
        SM = new SessionManager(getActivity());

        // Starts the Mobile Ads SDK. The completion callback does nothing, so the ad loading below
        // does not wait for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh ad each time the shown one is closed, so a later show has one
                // to display.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Runs last because it starts the Firebase read, whose callback touches recyclerView,
        // noItem and mInterstitialAd, all set above.
        initComponent();
        return view;
    }

    private void initComponent() {
        // A new list is made on each call, so each view creation reads reports into an empty list.
        helpReportList = new ArrayList<>();
        // A span count of 1 makes the grid a single column. The decoration adds 2 dp of spacing,
        // converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, Tools.dpToPx(getActivity(), 2), true));
        recyclerView.setHasFixedSize(true);

        //set data and list adapter
        adapter = new RHAdapter(getActivity(), helpReportList, false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // on item list clicked
        adapter.setOnItemClickListener(new RHAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, HelpReport obj, int position, String flag) {

                if (flag.equalsIgnoreCase("gh_call") || flag.equalsIgnoreCase("rh_sponsor_call")) {

                } else if (flag.equalsIgnoreCase("payment_done")) {
                }
            }

        });

        getDataFromFirebase();
    }

    /**
     * Shows the host's progress dialog, then reads help_report once, filtered by rh_mobile equal
     * to the session user's mobile number. The host must be a MainActivity, and both callbacks
     * hide the dialog.
     */
    private void getDataFromFirebase() {
        ((MainActivity) getActivity()).showpDialog();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("help_report");
        databaseReference.orderByChild("rh_mobile").equalTo(SM.getUser().getMobile_number()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The callback can arrive after the fragment has left its activity. Returning
                // early then skips the cast and all view updates.
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).hidepDialog();
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        HelpReport helpReport = snapshot.getValue(HelpReport.class);
                        // Keeps only reports whose status equals "2", ignoring case. Example:
                        // children with statuses "2", "1", "2" leave the first and third in the
                        // list.
                        if (helpReport.getStatus().equalsIgnoreCase("2")) {
                            helpReportList.add(helpReport);
                        }
                    }
                    // Children can exist yet all be filtered out, so emptiness is judged on the
                    // filtered list, not the snapshot.
                    if (helpReportList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noItem.setVisibility(View.GONE);
                        // Reverses the snapshot's delivery order. With the example above, the
                        // third child is listed first.
                        Collections.reverse(helpReportList);
                        // Re-setting the same adapter before notifying makes the list redraw with
                        // the filtered items.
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
                // The ad is shown only if it finished loading before the data arrived; otherwise
                // nothing is shown here.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_CALL:
                // An empty grantResults array fails the length check. Only the first permission's
                // result is examined.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
