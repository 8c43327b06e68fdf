/*
 * Shows the signed-in user's help_report records with status "1" and lets each row trigger a phone
 * call, a push notification or a Razorpay payment. onCreateView binds views, starts the ads,
 * registers a payment-success callback on MainActivity and loads the list. Clicking "payment_done"
 * on a row whose rh_mobile is not a number stores that row in selectedHelpReport and
 * selectedPosition, then opens checkout. When MainActivity reports success, the callback marks
 * that record status "2" and createTwoNewLinkForRH writes two new status "0" records before
 * removing the row from the list.
 */
package com.p2p.money.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.adapters.GHAdapter;
import com.p2p.money.fcm.FcmNotificationBuilder;
import com.p2p.money.models.HelpReport;
import com.p2p.money.models.User;
import com.p2p.money.utils.SessionManager;
import com.p2p.money.utils.Tools;
import com.p2p.money.widget.SpacingItemDecoration;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class GHFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Request code passed to requestPermissions for CALL_PHONE and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_CALL = 23;
    private View view;
    RecyclerView recyclerView;
    LinearLayout noItem;

    /**
     * Backing list shared with adapter, so every add, remove or reverse must be followed by an
     * adapter notify call.
     */
    private List<HelpReport> helpReportList;
    private GHAdapter adapter;
    TextView txtDate;
    SessionManager SM;
    /**
     * Taken from the most recently clicked row and disabled at the start of each click; re-enabled
     * when that action ends, or after the payment chain finishes.
     */
    Button btn_confirm;
    /**
     * Set just before startPayment; the payment-success callback and createTwoNewLinkForRH read
     * them later, so they must still refer to the paid row when payment returns.
     */
    HelpReport selectedHelpReport = new HelpReport();
    int selectedPosition;
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    @BindView(R.id.txt_total_ph)
    TextView txtTotalPh;
    @BindView(R.id.lyt_total_ph)
    LinearLayout lytTotalPh;
    @BindView(R.id.btn_support)
    Button btnSupport;
    @BindView(R.id.edt_msg_to_admin)
    TextInputEditText edtMsgToAdmin;
    @BindView(R.id.parent_edt_msg_to_admin)
    TextInputLayout parentEdtMsgToAdmin;

    //Interestial Ads
    private InterstitialAd mInterstitialAd;

    /**
     * Stores the index under ARG_SECTION_NUMBER in the arguments bundle; nothing in this class
     * reads it back.
     */
    public static GHFragment newInstance(int index) {
        GHFragment fragment = new GHFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gh, container, false);
        // Fills the @BindView fields (adsBanner, txtTotalPh, and the others) from the inflated
        // view, so it must run before any of them is used below.
        ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recycler_view);
        noItem = view.findViewById(R.id.no_item);

        //create Ads Banner
        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);

        SM = new SessionManager(getActivity());

        // Preloads Razorpay checkout resources so a later co.open in startPayment starts faster.
        Checkout.preload(getActivity());

        // Creates helpReportList and adapter, then starts the first load; these must exist before
        // the payment callback below can remove a row.
        initComponent();

        ((MainActivity) getActivity()).setOnSuccessPaymentListener(new MainActivity.OnSuccessPaymentListener() {
            // Runs after MainActivity receives a successful payment; it works on
            // selectedHelpReport, so it relies on the row chosen in the "payment_done" branch.
            @Override
            public void onSuccessPayment(String s, PaymentData paymentData) {
                ((MainActivity) getActivity()).showpDialog();
                // Looks up the paid record by its key field; if no record matches, nothing further
                // runs and the progress dialog shown above stays up.
                FirebaseDatabase.getInstance().getReference("help_report").orderByChild("key").equalTo(selectedHelpReport.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChildren()) {
                            for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                                HelpReport helpReport = dataSnapshot1.getValue(HelpReport.class);
                                helpReport.setStatus("2");
                                // Keeps the part before the first underscore and replaces the
                                // suffix, e.g. "abc_1" becomes "abc_2".
                                String currentDate = helpReport.getDate_status().split("_")[0];
                                helpReport.setDate_status(currentDate + "_2");
                                // New links are only created after the status update is written,
                                // so the paid record is marked before anything else is added.
                                dataSnapshot1.getRef().setValue(helpReport).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        createTwoNewLinkForRH(helpReport, 2);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        ((MainActivity) getActivity()).hidepDialog();
                        ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                    }
                });
            }
        });

        // The completion callback is empty; ad loading below does not wait for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Loads a fresh interstitial each time one is closed, so isLoaded can be true again the
        // next time the list loads.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Also the call that hides a progress dialog on success, since getTotalPhLink calls
        // hidepDialog in onDataChange.
        getTotalPhLink();

        btnSupport.setOnClickListener(this);
        return view;
    }

    /**
     * Counts provide_help_record entries whose mobile equals the session user's number and shows
     * the count, or hides the banner when there are none.
     */
    private void getTotalPhLink() {
        FirebaseDatabase.getInstance().getReference("provide_help_record").orderByChild("mobile").equalTo(SM.getUser().getMobile_number()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.hasChildren()) {

                    lytTotalPh.setVisibility(View.VISIBLE);
                    // With three matching records the label reads "Pending RH Link  : 3".
                    txtTotalPh.setText("Pending RH Link  : " + dataSnapshot.getChildrenCount());
                } else {
                    lytTotalPh.setVisibility(View.GONE);
                }

                ((MainActivity) getActivity()).hidepDialog();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Writes one new record per call and calls itself again from the write's success listener, so
     * records are created strictly one after another. Trace: remaining 2 writes the first, then 1
     * writes the second, then 0 runs the finishing branch. Only the success listener continues the
     * chain.
     */
    private void createTwoNewLinkForRH(HelpReport old_helpReport, int remaining) {
        if (remaining > 0) {
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            // push() generates a new child key; the record is stored under it and also holds it in
            // its key field.
            String unique_ph_key = firebaseDatabase.getReference("help_report").push().getKey();
            HelpReport helpReport = new HelpReport();
            helpReport.setAmount(old_helpReport.getAmount());
            // The payer of the old record becomes the receiver of the new one. Payer fields are
            // left unset, and status starts at "0".
            helpReport.setRh_mobile(old_helpReport.getPh_mobile());
            helpReport.setRh_name(old_helpReport.getPh_name());
            helpReport.setStatus("0");
            helpReport.setKey(unique_ph_key);

            firebaseDatabase.getReference("help_report").child(unique_ph_key).setValue(helpReport).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    createTwoNewLinkForRH(old_helpReport, remaining - 1);
                }
            });

        } else {
            ((MainActivity) getActivity()).hidepDialog();
            // btn_confirm was disabled when the row was clicked and stays disabled through the
            // whole payment and write chain; it is enabled again only here.
            btn_confirm.setEnabled(true);

            // selectedPosition is the adapter position captured at click time; the list must not
            // have changed since then for the right row to be removed.
            helpReportList.remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            ((MainActivity) getActivity()).showToast("Congratulations Done!!!", getActivity());
        }

    }

    private void initComponent() {
        helpReportList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, Tools.dpToPx(getActivity(), 2), true));
        recyclerView.setHasFixedSize(true);

        adapter = new GHAdapter(getActivity(), helpReportList, true);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new GHAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, HelpReport helpReport, int position, String action_type) {
                // The passed view is the clicked row, so btn_confirm is that row's payment button.
                btn_confirm = v.findViewById(R.id.btn_payment_done);
                btn_confirm.setEnabled(false);

                if (action_type.equalsIgnoreCase("rh_call")) {
                    //Rh Call Other
                    try {
                        // Used only as a test: a numeric rh_mobile goes on to the call; null or
                        // non-numeric throws and lands in the catch, which just re-enables the
                        // button.
                        Long.parseLong(helpReport.getRh_mobile());
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + helpReport.getRh_mobile()));
                        btn_confirm.setEnabled(true);

                        if (ActivityCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When permission is missing, the call is not placed now;
                            // onRequestPermissionsResult only shows a toast, so the user has to
                            // tap again.
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
                        } else {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        btn_confirm.setEnabled(true);
                    }
                } else if (action_type.equalsIgnoreCase("rh_sponsor_call")) {


                } else if (action_type.equalsIgnoreCase("payment_done")) {

                    try {
                        // The parse decides the branch: a numeric rh_mobile means a receiver
                        // exists and is notified; a parse failure sends the flow to payment
                        // instead.
                        Long.parseLong(helpReport.getRh_mobile());
                        //RH Will receive Amount
                        //Sending Push Notification to Receiver Confirmation
                        sendNotification(helpReport);
                        btn_confirm.setEnabled(true);
                    } catch (Exception e) {

                        //Paying Amount
                        selectedHelpReport = helpReport;
                        selectedPosition = position;
                        startPayment(helpReport);
                    }
                }
            }
        });

        getDataFromFirebase();
    }

    /**
     * Finds user_data entries whose mobile_number equals the receiver's number and sends one push
     * to each match using that user's FCM token.
     */
    private void sendNotification(HelpReport helpReport) {
        String rh_mobile = helpReport.getRh_mobile();
        FirebaseDatabase.getInstance().getReference("user_data").orderByChild("mobile_number").equalTo(rh_mobile).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        User user = dataSnapshot1.getValue(User.class);
                        // Arguments are passed in order, so the sender's mobile number goes in as
                        // username and the sender's name as uid.
                        sendPushNotificationToReceiver(SM.getUser().getMobile_number(), "Hello, Check Your Account I am Sending Amount", SM.getUser().getName(), SM.getUser().getFcm_token(), user.getFcm_token());
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The toast is shown as soon as send() is called; it does not wait for any delivery result.
     */
    private void sendPushNotificationToReceiver(String username,
                                                String message,
                                                String uid,
                                                String firebaseToken,
                                                String receiverFirebaseToken) {
        FcmNotificationBuilder.initialize()
                .title(username)
                .message(message)
                .username(username)
                .uid(uid)
                .firebaseToken(firebaseToken)
                .receiverFirebaseToken(receiverFirebaseToken)
                .send();
        ((MainActivity) getActivity()).showToast(getActivity().getResources().getString(R.string.sending_notification_to_receiver), getActivity());
    }

    /**
     * Opens Razorpay checkout for this record; the result comes back through MainActivity to the
     * listener set in onCreateView.
     */
    private void startPayment(HelpReport helpReport) {
        /**
         * You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        final Checkout co = new Checkout();

        co.setImage(R.mipmap.ic_launcher);

        final FragmentActivity activity = getActivity();

        try {
            JSONObject options = new JSONObject();
            options.put("name", getResources().getString(R.string.app_name));
            // The record key goes in as the description.
            options.put("description", helpReport.getKey());
            options.put("currency", "INR");
            // Appends two zeros to the amount string, so an amount of 500 is sent as "50000" in
            // the smallest INR unit.
            options.put("amount", String.valueOf(helpReport.getAmount()) + "00");

            co.open(activity, options);
        } catch (Exception e) {
            // Only logs; btn_confirm stays disabled because the chain that re-enables it never
            // starts.
            Log.e("Hello", "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Loads once, by ph_mobile equal to the session user's number, and keeps only status "1"
     * records; results are appended to the existing list.
     */
    private void getDataFromFirebase() {
        FirebaseDatabase.getInstance().getReference("help_report").orderByChild("ph_mobile").equalTo(SM.getUser().getMobile_number()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        HelpReport helpReport = dataSnapshot1.getValue(HelpReport.class);

                        if (helpReport.getStatus().equalsIgnoreCase("1")) {
                            helpReportList.add(helpReport);
                        }
                    }

                    if (helpReportList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noItem.setVisibility(View.GONE);

                        // Reverses the order the query returned, so the last returned record
                        // appears first.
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

                // Shows the interstitial only if one has finished loading by the time the data
                // arrives.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only shows a toast when CALL_PHONE is granted; the pending call is not retried.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_support:
                ((MainActivity) getActivity()).showpDialog();
                // Shows the dialog, waits 1800 ms, then clears the message field and shows the
                // confirmation; the field's text is not read in this handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, in which case
                        // getActivity is null and the UI calls are skipped.
                        if (getActivity() == null) return;
                        ((MainActivity) getActivity()).hidepDialog();
                        edtMsgToAdmin.setText(null);
                        ((MainActivity) getActivity()).showToast("Message Submited !!!", getActivity());
                    }
                }, 1800);
                break;
        }
    }
}
