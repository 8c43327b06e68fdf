/*
 * Shows the signed-in user's earning-wallet history in a one-column list with a banner ad and an
 * interstitial ad. onCreateView binds the views, hides the host activity's bottom navigation and
 * builds the adapter over an empty list. It then starts both ads and only after that queries the
 * database. A one-time read fills that same list from the user's history records and switches
 * between the list and the empty-state view. When the read returns, the interstitial is shown if
 * it has finished loading.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.adapters.EarningWalletHistoryAdapter;
import com.p2p.money.models.EarningWalletHistory;
import com.p2p.money.utils.SessionManager;
import com.p2p.money.utils.Tools;
import com.p2p.money.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EarningWalletHistoryFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_item)
    LinearLayout noItem;
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    /**
     * Created in onCreateView and handed to the adapter, then filled by the database callback; it
     * is cleared nowhere here, so re-running the query would append duplicates.
     */
    List<EarningWalletHistory> earningWalletHistoryList;

    /**
     * Supplies the user's mobile number that filters the query, so it must be set before
     * getDataFromFirebaseEarningWalletHistory runs.
     */
    SessionManager SM;
    EarningWalletHistoryAdapter adapter;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_earning_wallet_history, container, false);
        // Fills the @BindView fields through the generated binding; every view access below
        // depends on this running first. The returned Unbinder is not kept.
        ButterKnife.bind(this, view);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.earning_wallet_history);

        // The bottom navigation belongs to the host activity, not this fragment's layout; it is
        // hidden here and nothing in this class shows it again.
        BottomNavigationView nav = getActivity().findViewById(R.id.navigation);
        nav.setVisibility(View.GONE);

        SM = new SessionManager(getActivity());
        // Must exist before the adapter is built a few lines below, since the adapter receives
        // this reference.
        earningWalletHistoryList = new ArrayList<>();
        // ads load
        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);

        // A grid with span count 1 lays items out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The 2 dp gap is converted to pixels for the current screen density before the decoration
        // uses it.
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, Tools.dpToPx(getActivity(), 2), true));
        recyclerView.setHasFixedSize(true);
        adapter = new EarningWalletHistoryAdapter(getActivity(), earningWalletHistoryList);
        recyclerView.setAdapter(adapter);

        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // interstitial ad load
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        // Loading starts now so the ad may be ready by the time the query callback checks
        // isLoaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh ad after each close, so a later isLoaded check can succeed
                // again.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

        // Runs last because the callback uses the adapter, the list and mInterstitialAd, all
        // created above.
        getDataFromFirebaseEarningWalletHistory();
        return view;
    }

    private void getDataFromFirebaseEarningWalletHistory() {
        // Matches records whose from_user equals the user's mobile number; limitToLast(20) keeps
        // at most the final 20 of those in query order, where ties on from_user are ordered by
        // key.
        FirebaseDatabase.getInstance().getReference("earning_wallet_history")
                .orderByChild("from_user")
                .equalTo(SM.getUser().getMobile_number())
                .limitToLast(20)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // With no matching records, the list is hidden and the no_item view is
                        // shown instead.
                        if (dataSnapshot.hasChildren()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noItem.setVisibility(View.GONE);

                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                // Each child is mapped onto EarningWalletHistory field by field,
                                // so the stored keys must line up with that model.
                                EarningWalletHistory history = data.getValue(EarningWalletHistory.class);
                                earningWalletHistoryList.add(history);
                            }
                            // for decending order
                            Collections.reverse(earningWalletHistoryList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noItem.setVisibility(View.VISIBLE);
                        }
                        // Tried once per query result, on both the empty and the filled path; if
                        // the ad has not loaded yet, nothing is shown.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}
