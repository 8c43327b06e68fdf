/*
 * Shows a two-card menu for the user's partner levels, and loads the user's level history once
 * when its view is created. onCreateView binds the cards, starts the banner and interstitial ads,
 * opens the host's progress dialog and calls getLevelList. getLevelList stores the matching
 * user_level_history record in userLevelHistory and then shows the interstitial if one is ready.
 * onClick reads that field to open either the level-one partner list or the level-wise list,
 * replacing the main frame and adding to the back stack.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.p2p.money.models.UserLevelHistory;
import com.p2p.money.utils.SessionManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class LevelCategoryFragment extends Fragment implements View.OnClickListener {


    /**
     * Session store; getLevelList reads the user's mobile number from it, so it must exist before
     * that call, as the order in onCreateView ensures.
     */
    SessionManager SM;
    @BindView(R.id.card_direct_partners)
    CardView cardDirectPartners;
    @BindView(R.id.card_level_wise_partners)
    CardView cardLevelWisePartners;
    /**
     * Starts as a fresh default record, so a card tapped before the query returns passes that
     * record rather than null; each matching record read replaces it.
     */
    UserLevelHistory userLevelHistory = new UserLevelHistory();
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    /**
     * Shown at most once after the level query returns, and only if a load has finished; each
     * close starts a new load.
     */
    private InterstitialAd mInterstitialAd;

    public LevelCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_level_category, container, false);
        // Fills the @BindView fields; the cards and banner are null until this runs.
        ButterKnife.bind(this, view);

        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);

        // Initialize the Mobile Ads SDK.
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
                // An interstitial shows once per load, so a new one is requested after each close.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        SM = new SessionManager(getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.levels_details);
        BottomNavigationView navigation = getActivity().findViewById(R.id.navigation);
        // The host's bottom navigation stays hidden while this screen shows.
        navigation.setVisibility(View.GONE);

        cardDirectPartners.setOnClickListener(this);
        cardLevelWisePartners.setOnClickListener(this);
        ((MainActivity) getActivity()).showpDialog();
        // The dialog opened just before is hidden in either callback of this query.
        getLevelList();

        return view;
    }

    private void getLevelList() {
        // Matches user_level_history records whose mobile_number equals the session user's number,
        // read once.
        Query query = FirebaseDatabase.getInstance().getReference("user_level_history")
                .orderByChild("mobile_number")
                .equalTo(SM.getUser().getMobile_number());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Hiding the dialog and reading the records share one catch-all, so a missing host
                // or a record that fails to convert ends this block early, while the ad check
                // below still runs.
                try {
                    ((MainActivity) getActivity()).hidepDialog();
                    if (dataSnapshot.hasChildren()) {
                        for (DataSnapshot dataSnapshotItem : dataSnapshot.getChildren()) {
                            // If several records match, the last one iterated is kept.
                            userLevelHistory = dataSnapshotItem.getValue(UserLevelHistory.class);
                        }
                    }
                }catch (Exception e){}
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.card_direct_partners:
                // Passes only the level-one value under PARTNERS and a fixed title under TITLE.
                Fragment fragment = new BononzaFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle args = new Bundle();
                args.putString("PARTNERS", userLevelHistory.getLevel_1());
                args.putString("TITLE", "Direct Parters");
                fragment.setArguments(args);
                // Adding to the back stack lets Back return to this screen; the replace takes
                // effect when commit runs.
                transaction.addToBackStack(null);
                transaction.replace(R.id.main_frame, fragment);
                transaction.commit();
                break;
            case R.id.card_level_wise_partners:
                Fragment fragment1 = new LevelListPartnersFragment();
                FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                Bundle args1 = new Bundle();
                // putSerializable requires UserLevelHistory to be Serializable; the receiving
                // fragment gets the whole record under USER_LEVEL_HISTORY.
                args1.putSerializable("USER_LEVEL_HISTORY", userLevelHistory);
                fragment1.setArguments(args1);
                transaction1.addToBackStack(null);
                transaction1.replace(R.id.main_frame, fragment1);
                transaction1.commit();
                break;
        }
    }
}
