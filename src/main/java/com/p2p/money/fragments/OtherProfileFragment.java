/*
 * Shows another user's profile read-only. It takes a mobile number from the "DETAILS" argument,
 * queries the user_data node for users whose mobile_number equals it, and fills the four text
 * fields from the result. Around that lookup it loads a banner ad, hides the activity's bottom
 * navigation, retitles the action bar and prepares an interstitial ad. The interstitial is shown
 * when the lookup returns, if it has loaded by then. Binding in onCreateView must finish before
 * any field is touched, because both the setup code and the query callback write to the bound
 * views.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.models.User;

public class OtherProfileFragment extends Fragment {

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
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment_my_profile layout is reused here. Every id bound below must exist in it, or
        // binding throws.
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // This fills every @BindView field through OtherProfileFragment_ViewBinding, so it has to
        // run before adsBanner or any edit text is used.
        ButterKnife.bind(this, view);

        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.other_profile);
        // The host activity must contain a view with id navigation; it is hidden while this
        // profile is shown.
        BottomNavigationView nav = getActivity().findViewById(R.id.navigation);
        nav.setVisibility(View.GONE);
        // The caller must set arguments holding a "DETAILS" string. getData uses it as the mobile
        // number to match, and getArguments() being null would throw here.
        final String details = getArguments().getString("DETAILS");

        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // An interstitial can be shown once per load. Loading starts now so that one may be ready
        // by the time the query returns.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh ad after each close, so a later show has something loaded.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Make the profile fields read-only, keeping the key listener in the tag
        edtSponsorId.setTag(edtSponsorId.getKeyListener());
        edtSponsorId.setKeyListener(null);
        edtName.setTag(edtName.getKeyListener());
        edtName.setKeyListener(null);
        edtCity.setTag(edtCity.getKeyListener());
        edtCity.setKeyListener(null);
        edtMobileNumber.setTag(edtMobileNumber.getKeyListener());
        edtMobileNumber.setKeyListener(null);
        // This runs last, so the fields are already read-only when the asynchronous result fills
        // them.
        getData(details);

        return view;
    }

    private void getData(String details) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference userReference = database.getReference("user_data");
        // Matches user_data children whose mobile_number equals the given value exactly.
        Query query = userReference.orderByChild("mobile_number").equalTo(details);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    // If several users share the number, each overwrites the fields in turn and
                    // the last child read stays on screen. If none match, the fields keep whatever
                    // the layout held.
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        // getValue maps the child's keys onto the User fields.
                        User user = data.getValue(User.class);
                        edtSponsorId.setText(user.getSponsor_id());
                        edtName.setText(user.getName());
                        edtCity.setText(user.getCity());
                        edtMobileNumber.setText(user.getMobile_number());
                    }
                }
                // This check runs whether or not a user was found, so a loaded ad appears even for
                // an empty result.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                // Only a cancelled or failed read reaches here. The fields stay unfilled and no ad
                // is shown.
                Toast.makeText(getActivity(), "Some think went wrong!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
