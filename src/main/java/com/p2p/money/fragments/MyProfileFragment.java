/*
 * Shows the signed-in user's saved profile as read-only fields, along with a banner ad and an
 * interstitial ad. onCreateView binds the views, starts the ad loads, sets the action bar title,
 * hides the host's bottom navigation and fills four fields from the user held by SessionManager.
 * It then removes each field's key listener, so the text is shown but cannot be typed over.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.money.R;
import com.p2p.money.utils.SessionManager;

public class MyProfileFragment extends Fragment {

    @BindView(R.id.edt_sponsor_id)
    TextInputEditText edtSponsorId;
    @BindView(R.id.parent_edt_sponsor_id)
    TextInputLayout parentEdtSponsorId;
    @BindView(R.id.edt_name)
    TextInputEditText edtName;
    @BindView(R.id.parent_edt_name)
    TextInputLayout parentEdtName;
    @BindView(R.id.edt_mobile_number)
    TextInputEditText edtMobileNumber;
    @BindView(R.id.parent_edt_mobile_number)
    TextInputLayout parentEdtMobileNumber;
    @BindView(R.id.edt_city)
    TextInputEditText edtCity;
    @BindView(R.id.parent_edt_city)
    TextInputLayout parentEdtCity;
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    SessionManager SM;

    private InterstitialAd mInterstitialAd;

    public MyProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);

        ButterKnife.bind(this, view);

        // The banner loads asynchronously; it is coloured and made visible right away, before any
        // ad arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);



        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_profile);
        // The bottom navigation is hidden here and never made visible again in this class.
        BottomNavigationView nav = getActivity().findViewById(R.id.navigation);
        nav.setVisibility(View.GONE);


        //google add initialisation
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Requests a new ad each time one is closed, so the next one can be ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        SM = new SessionManager(getActivity());
        // Needs SessionManager to hold a user, such as the one LoginFragment saves at login;
        // getUser is called again for each field.
        edtSponsorId.setText(SM.getUser().getSponsor_id());
        edtName.setText(SM.getUser().getName());
        edtCity.setText(SM.getUser().getCity());
        edtMobileNumber.setText(SM.getUser().getMobile_number());

        // Saves each field's KeyListener in its tag before clearing it, so editing can be switched
        // back on with setKeyListener(getTag()); a null key listener blocks typing while keeping
        // the text on screen.
        edtSponsorId.setTag(edtSponsorId.getKeyListener());
        edtSponsorId.setKeyListener(null);
        edtName.setTag(edtName.getKeyListener());
        edtName.setKeyListener(null);
        edtCity.setTag(edtCity.getKeyListener());
        edtCity.setKeyListener(null);
        edtMobileNumber.setTag(edtMobileNumber.getKeyListener());
        edtMobileNumber.setKeyListener(null);

        // The interstitial was requested a few lines above and loads asynchronously, so it is
        // shown here only if loading has already finished.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        return view;
    }
}
