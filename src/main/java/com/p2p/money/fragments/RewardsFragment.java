/*
 * Lets the session user submit a video link as a rewards entry and view their earlier entries,
 * both stored under the rewards node in Firebase. A submit tap shows the host's progress dialog
 * and runs validate. urlExist then checks that the link is not yet stored, and only then does
 * submit_data write a new record. Each ending of that chain hides the dialog. A separate tap loads
 * the user's entries by mobile number into the list shared with the adapter, and swaps the button
 * for the list. All callbacks cast the host activity to MainActivity.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.adapters.RewardsHistoryAdapter;
import com.p2p.money.models.Rewards;
import com.p2p.money.utils.SessionManager;
import com.p2p.money.utils.Tools;
import com.p2p.money.widget.SpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class RewardsFragment extends Fragment implements View.OnClickListener {

    RewardsHistoryAdapter adapter;
    SessionManager SM;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.radio_btn_views_50)
    RadioButton radioBtnViews50;
    @BindView(R.id.radio_btn_views_500)
    RadioButton radioBtnViews500;
    @BindView(R.id.radio_group_views)
    RadioGroup radioGroupViews;
    @BindView(R.id.edt_video_link)
    TextInputEditText edtVideoLink;
    @BindView(R.id.parent_edt_video_link)
    TextInputLayout parentEdtVideoLink;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.btn_show_recycler_view)
    Button btnShowRecyclerView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ads_banner)
    AdView adsBanner;

    /**
     * This list is shared with RewardsHistoryAdapter. The history read clears and refills this
     * same instance, so the adapter keeps seeing its contents.
     */
    private ArrayList<Rewards> rewardsList;
    boolean value = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewards, container, false);
        ButterKnife.bind(this, view);

        SM = new SessionManager(getActivity());

        rewardsList = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, Tools.dpToPx(getActivity(), 2), true));
        // A span count of 1 gives a single column, with 2 dp of spacing converted to pixels.
        recyclerView.setHasFixedSize(true);
        adapter = new RewardsHistoryAdapter(getActivity(), rewardsList);
        // The adapter starts on an empty list. Items appear only after the history button is
        // tapped.
        recyclerView.setAdapter(adapter);

        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);

        btnSubmit.setOnClickListener(this);
        btnShowRecyclerView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                ((MainActivity) getActivity()).showpDialog();
                if (validate()) {
                    // Passes the trimmed link, the same form that validate checked and that
                    // submit_data stores.
                    urlExist(edtVideoLink.getText().toString().trim());
                }
                break;
            case R.id.btn_show_recycler_view:
                ((MainActivity) getActivity()).showpDialog();
                getFirebaseRewardsHistoryData();
                break;
        }
    }

    private void getFirebaseRewardsHistoryData() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("rewards");
        // One-time read of rewards entries whose mobile child equals the session user's mobile
        // number.
        databaseReference.orderByChild("mobile").equalTo(SM.getUser().getMobile_number()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Any exception thrown while handling the snapshot is dropped, leaving the views
                // in whatever state they had reached.
                try {
                    // Clearing first keeps repeated reads from stacking duplicate entries.
                    rewardsList.clear();
                    ((MainActivity) getActivity()).hidepDialog();
                    if (dataSnapshot.hasChildren()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Once entries exist the button is hidden, so no further history read is
                        // started from this view.
                        btnShowRecyclerView.setVisibility(View.GONE);
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            rewardsList.add(snapshot.getValue(Rewards.class));
                        }
                        // Reverses the snapshot's delivery order, so the child delivered last is
                        // listed first.
                        Collections.reverse(rewardsList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ((MainActivity) getActivity()).hidepDialog();
                        recyclerView.setVisibility(View.GONE);
                        // With no entries the list stays hidden and the button stays visible, so
                        // the user can try again.
                        btnShowRecyclerView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    private void submit_data() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("rewards");
        // push().getKey() makes a new unique child key on the client. The same key is stored in
        // the record and used as its path, so the record can be found from its own key field.
        String key = databaseReference.push().getKey();
        final Rewards rewards = new Rewards();
        rewards.setKey(key);
        rewards.setLink(edtVideoLink.getText().toString().trim());
        // The type is "1" only when radioBtnViews50 is checked. Any other state, including neither
        // button checked, gives "2".
        if (radioBtnViews50.isChecked()) {
            rewards.setType("1");
        } else {
            rewards.setType("2");
        }
        rewards.setMobile(SM.getUser().getMobile_number());
        // The creation date is stored as day/month/four-digit-year text in the device's default
        // time zone, not as a timestamp.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        rewards.setCreate_dt(simpleDateFormat.format(new Date()));
        // Success clears the input and hides the dialog; a failed write hides it and says so.
        FirebaseDatabase.getInstance().getReference("rewards").child(key).setValue(rewards).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                edtVideoLink.setText(null);
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Thanks for uploading your video.", getActivity());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    /**
     * Rejects an empty or non-URL link, shows the error on the wrapper layout and hides the dialog
     * opened by onClick. On true, an earlier error is cleared and the caller is left to hide it.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(edtVideoLink.getText().toString().trim())) {
            parentEdtVideoLink.setError("Please enter your video url link");
            parentEdtVideoLink.setErrorEnabled(true);
            ((MainActivity) getActivity()).hidepDialog();
            return false;
        } else if (!Patterns.WEB_URL.matcher(edtVideoLink.getText().toString().trim()).matches()) {
            parentEdtVideoLink.setError("Please enter your valid url link");
            parentEdtVideoLink.setErrorEnabled(true);
            ((MainActivity) getActivity()).hidepDialog();
            return false;
        }
        parentEdtVideoLink.setError(null);
        return true;
    }

    /**
     * Looks in rewards for any entry whose link equals url exactly, and calls submit_data only
     * when none is found. The match is on the exact string, so one video given with and without a
     * scheme prefix counts as two different links.
     */
    private void urlExist(String url) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("rewards");
        databaseReference.orderByChild("link").equalTo(url).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    // An existing entry blocks the write. The error appears on the wrapper layout,
                    // the dialog is hidden, and nothing is stored.
                    parentEdtVideoLink.setError("Url Already exist!!!");
                    parentEdtVideoLink.setErrorEnabled(true);
                    ((MainActivity) getActivity()).hidepDialog();
                } else {
                    submit_data();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }
}
