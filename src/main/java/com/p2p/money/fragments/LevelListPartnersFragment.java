/*
 * Shows the five level rows of the user's downline under a banner ad, and turns a tap on a row
 * into a BononzaFragment pushed into main_frame. The UserLevelHistory arrives as the Serializable
 * argument USER_LEVEL_HISTORY, is read once in onCreateView and is kept in a field. onClick then
 * picks the getter for the tapped level and passes that level's partner string with a "Level n"
 * title.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.p2p.money.R;
import com.p2p.money.models.UserLevelHistory;

/**
 * The five levels of the user's downline; each opens BononzaFragment with that level's partners.
 */
public class LevelListPartnersFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.lyt_1st_level)
    LinearLayout lyt1stLevel;
    @BindView(R.id.lyt_2nd_level)
    LinearLayout lyt2ndLevel;
    @BindView(R.id.lyt_3rd_level)
    LinearLayout lyt3rdLevel;
    @BindView(R.id.lyt_4th_level)
    LinearLayout lyt4thLevel;
    @BindView(R.id.lyt_5th_level)
    LinearLayout lyt5thLevel;
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    /**
     * Null until onCreateView reads it. onClick uses it, and clicks can only arrive after the
     * listeners are set, which happens later in that same method.
     */
    UserLevelHistory userLevelHistory;

    public LevelListPartnersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_list_partners, container, false);
        ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.levels_details);

        // The banner ad is requested and made visible every time the view is created, with
        // colorPrimary as its background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);

        // The opener must put a UserLevelHistory under this key, because the cast expects exactly
        // that type.
        userLevelHistory = (UserLevelHistory) getArguments().getSerializable("USER_LEVEL_HISTORY");

        lyt1stLevel.setOnClickListener(this);
        lyt2ndLevel.setOnClickListener(this);
        lyt3rdLevel.setOnClickListener(this);
        lyt4thLevel.setOnClickListener(this);
        lyt5thLevel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the five level rows have this fragment as their listener, so no other id reaches
        // this switch.
        switch (v.getId()) {
            case R.id.lyt_1st_level:
                openPartners(userLevelHistory.getLevel_1(), "Level 1");
                break;
            case R.id.lyt_2nd_level:
                openPartners(userLevelHistory.getLevel_2(), "Level 2");
                break;
            case R.id.lyt_3rd_level:
                openPartners(userLevelHistory.getLevel_3(), "Level 3");
                break;
            case R.id.lyt_4th_level:
                openPartners(userLevelHistory.getLevel_4(), "Level 4");
                break;
            case R.id.lyt_5th_level:
                openPartners(userLevelHistory.getLevel_5(), "Level 5");
                break;
        }
    }

    /**
     * partners is passed on unchanged. BononzaFragment splits it and treats null or empty as
     * having no partners.
     */
    private void openPartners(String partners, String title) {
        Fragment fragment = new BononzaFragment();
        Bundle args = new Bundle();
        args.putString("PARTNERS", partners);
        args.putString("TITLE", title);
        fragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Back returns to this level list. replace swaps out whatever is in main_frame at that
        // moment.
        transaction.addToBackStack(null);
        transaction.replace(R.id.main_frame, fragment);
        transaction.commit();
    }
}
