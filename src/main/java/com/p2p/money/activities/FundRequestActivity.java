/*
 * Lets the signed-in user add money to a cash wallet through Razorpay Checkout, lists that user's
 * past top-ups from the Firebase Realtime Database, and after a payment pays a percentage
 * commission to each number in the user's upline chain. A tap on the button runs validate, then
 * startPayment; Razorpay calls back onPaymentSuccess, which saves a cash_wallet record, then
 * addCashWalletInUserData raises the user's balance and, when the admin flag allows, fills mob_num
 * and walks it through update_level_earning_wallet and createHistory one level at a time. Each
 * step starts only from the previous step's success callback, so the chain runs strictly in order
 * and shares mob_num, perc and the amount. The progress dialog shown at the start is hidden only
 * when the chain ends or a read is cancelled.
 */
package com.p2p.money.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.adapters.FundHistoryAdapter;
import com.p2p.money.fcm.FcmNotificationBuilder;
import com.p2p.money.models.Admin;
import com.p2p.money.models.EarningWalletHistory;
import com.p2p.money.models.FundHistory;
import com.p2p.money.models.User;
import com.p2p.money.utils.SessionManager;
import com.p2p.money.utils.Tools;
import com.p2p.money.widget.SpacingItemDecoration;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both the button click listener and Razorpay's result callback, so this activity
 * itself receives onPaymentSuccess or onPaymentError after Checkout.open.
 */
public class FundRequestActivity extends ActivityBase implements View.OnClickListener , PaymentResultWithDataListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_amount)
    TextInputEditText edtAmount;
    @BindView(R.id.parent_edt_amount)
    TextInputLayout parentEdtAmount;
    @BindView(R.id.btn_fund_request)
    Button btnFundRequest;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so records are added to it in place and the
     * adapter is then notified; replacing the list would leave the adapter showing the old one.
     */
    List<FundHistory> fundHistoryList;
    FundHistoryAdapter adapter;
    SessionManager SM;

    /**
     * Commission percent per level, indexed the same way as mob_num: level 0 gets 20, level 1 gets
     * 10, level 2 gets 6, level 3 gets 4, level 4 gets 2, and levels 5 to 9 get 0. It is filled at
     * the end of onCreate.
     */
    List<Integer> perc = new ArrayList<>();
    /**
     * Used only as the split limit in insertDataInMob_Num, where TOTAL_LEVEL*2+1 allows at most 11
     * entries.
     */
    private static final int TOTAL_LEVEL =5;
    /**
     * Upline mobile numbers for the current payment, where index i is commission level i;
     * update_level_earning_wallet and createHistory both read it by level.
     */
    List<String> mob_num = new ArrayList<>();
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    /**
     * Reloaded after every close, so a fresh ad can be ready the next time the history finishes
     * loading.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);

        ButterKnife.bind(this);
        // Created before any Firebase query because every query reads the user's mobile number
        // from the session.
        SM = new SessionManager(this);
        //Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);
        initToolbar();
        btnFundRequest.setOnClickListener(this);
        // Preloads Checkout resources so that startPayment opens faster.
        Checkout.preload(this);

        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validates on every edit so the error under the field follows the typed amount.
                validateEdtAmount(s);
            }

        });
        edtAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Also validates when focus leaves the field, which catches a field the user never
                // typed in.
                if (!hasFocus) {
                    validateEdtAmount(((EditText) v).getText());
                }
            }
        });

        fundHistoryList =new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, Tools.dpToPx(this,2), true));
        recyclerView.setHasFixedSize(true);

        adapter=new FundHistoryAdapter(this,fundHistoryList);
        recyclerView.setAdapter(adapter);


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        //load fund history from Firebase
        showpDialog();
        // The dialog shown just above is hidden in both callbacks of this query.
        getFirebaseFundHistoryData();

        //commission

        perc.add(20);
        perc.add(10);
        perc.add(6);
        perc.add(4);
        perc.add(2);
        perc.add(0);
        perc.add(0);
        perc.add(0);
        perc.add(0);
        perc.add(0);

    }
    /**
     * Reads every cash_wallet record whose mobile_number equals the session user's, once. Each
     * stored date is a millisecond string that is parsed and replaced with its dd-MM-yyyy form
     * before display; an empty result hides the list instead.
     */
    private void getFirebaseFundHistoryData(){

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        Query query = database.getReference("cash_wallet").orderByChild("mobile_number").equalTo(SM.getUser().getMobile_number());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChildren()){
                    hidepDialog();
                    recyclerView.setVisibility(View.VISIBLE);
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                        FundHistory fundHistory = dataSnapshot.getValue(FundHistory.class);

                        //String to Date convert
                        Date date=new Date(Long.parseLong(fundHistory.getDate()));
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String formattedDate = sdf.format(date);
                        fundHistory.setDate(formattedDate);

                        fundHistoryList.add(fundHistory);
                    }
                    // Reversing puts the last record returned at the top of the list.
                    Collections.reverse(fundHistoryList);
                    adapter.notifyDataSetChanged();
                }else {
                    hidepDialog();
                    recyclerView.setVisibility(View.GONE);
                }
                // The interstitial is shown after either outcome, but only if it has finished
                // loading.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                hidepDialog();
                showToast("Some think went wrong!!!", FundRequestActivity.this);
            }
        });
    }
    /**
     * Live check used while typing: empty text or a value under 100 sets and enables the error,
     * anything else clears it. For example "99" shows the minimum error and "100" clears it.
     */
    private void validateEdtAmount(Editable s) {
        if (TextUtils.isEmpty(s)) {
            parentEdtAmount.setError("Please Enter Amount");
            parentEdtAmount.setErrorEnabled(true);
        } else if (100 > Integer.parseInt(edtAmount.getText().toString().trim())) {
            parentEdtAmount.setError("Please Enter min. 100Rs");
            parentEdtAmount.setErrorEnabled(true);
        } else {
            parentEdtAmount.setError(null);
            parentEdtAmount.setErrorEnabled(false);
        }
    }

    private void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.cash_wallet));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_fund_request:
                // Payment starts only when validate passes; its result arrives later in
                // onPaymentSuccess or onPaymentError.
                if (validate()){
                    startPayment();
                }
                break;
        }
    }
    /**
     * Saves a credited cash_wallet record for the typed amount, shows it at the top of the list,
     * then notifies every admin through sendNotificationAdmin; unlike onPaymentSuccess it does not
     * change the user's balance.
     */
    private void fundRequestSend(){
        showpDialog();
        final FirebaseDatabase fbd = FirebaseDatabase.getInstance();
        // push() makes a new unique child key locally; the key is both the record's path and
        // stored inside the record.
        String key = fbd.getReference("cash_wallet").push().getKey();

        final FundHistory fundHistory = new FundHistory();
        fundHistory.setAmount(Integer.parseInt(edtAmount.getText().toString().trim()));
        fundHistory.setDate(String.valueOf(System.currentTimeMillis()));
        fundHistory.setMobile_number(SM.getUser().getMobile_number());
        fundHistory.setStatus("1");
        fundHistory.setTnType("cr");
        fundHistory.setTitle("Amount Added by Razorpay");
        fundHistory.setKey(key);
        // The date is reformatted only after the write succeeds, so the database keeps
        // milliseconds that getFirebaseFundHistoryData can parse.
        fbd.getReference("cash_wallet").child(key).setValue(fundHistory).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                edtAmount.setText(null);
                recyclerView.setVisibility(View.VISIBLE);

                //String to Date convert
                Date date=new Date(Long.parseLong(fundHistory.getDate()));
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = sdf.format(date);
                fundHistory.setDate(formattedDate);

                fundHistoryList.add(0,fundHistory);
                recyclerView.setAdapter(adapter);
                // Notifying an insert at index 0 matches the add at index 0, so the new record
                // appears on top.
                adapter.notifyItemInserted(0);
                sendNotificationAdmin();
            }
        });
    }

    /**
     * Reads all Admin_user children once and sends one push notification per admin, each carrying
     * the session user's mobile number, name and FCM token.
     */
    private void sendNotificationAdmin(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        Query query = database.getReference("Admin_user");

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChildren()){

                    for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                        Admin admin = dataSnapshot.getValue(Admin.class);
                        sendPushNotificationToReceiver(
                                SM.getUser().getMobile_number(),
                                "Hello, I want to fund",
                                SM.getUser().getName(),
                                SM.getUser().getFcm_token(),
                                admin.getFcm_token());
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Each call hides the dialog and shows the thanks toast, so with several admins the toast
     * repeats once per admin.
     */
    private void sendPushNotificationToReceiver(String username,
                                                String message,
                                                String uid,
                                                String firebaseToken,
                                                String receiverFirebaseToken) {
        hidepDialog();
        FcmNotificationBuilder.initialize()
                .title(username)
                .message(message)
                .uid(uid)
                .username(username)
                .firebaseToken(firebaseToken)
                .receiverFirebaseToken(receiverFirebaseToken)
                .send();
        showToast(getResources().getString(R.string.fund_request_sent_to_admin_thanks),this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens Razorpay Checkout for the typed amount in INR; any exception while building the
     * options or opening is only logged, and the screen stays as it was.
     */
    private void startPayment() {

        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setImage(R.mipmap.ic_launcher);

        try {
            JSONObject options = new JSONObject();
            options.put("name", getResources().getString(R.string.app_name));
            options.put("description", "Fund");
            options.put("currency", "INR");
            // Appending "00" turns whole rupees into paise, for example "150" becomes "15000".
            options.put("amount", edtAmount.getText().toString() + "00");

            co.open(activity, options);
        } catch (Exception e) {
            Log.e("Hello", "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Same checks as validateEdtAmount, but it returns false on the first failure and only sets
     * the error text; onClick uses it as the gate before payment.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(edtAmount.getText().toString().trim())){
            parentEdtAmount.setError("Please Enter Amount");
            return false;
        } else if (100 > Integer.parseInt(edtAmount.getText().toString().trim())) {
            parentEdtAmount.setError("Please Enter min. 100Rs");
            return false;
        }
        return true;
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        Toast.makeText(this,"success",Toast.LENGTH_SHORT).show();
        Log.e("PaymentId",paymentData.getPaymentId());
        Log.e("UserContact",paymentData.getUserContact());
        Log.e("UserEmail",paymentData.getUserEmail());

        showpDialog();
        final FirebaseDatabase fbd = FirebaseDatabase.getInstance();
        String key = fbd.getReference("cash_wallet").push().getKey();

        final FundHistory fundHistory = new FundHistory();
        fundHistory.setAmount(Integer.parseInt(edtAmount.getText().toString().trim()));
        fundHistory.setDate(String.valueOf(System.currentTimeMillis()));
        fundHistory.setMobile_number(SM.getUser().getMobile_number());
        // Status, type and title match fundRequestSend, so both kinds of top-up look the same in
        // the history list.
        fundHistory.setStatus("1");
        fundHistory.setTnType("cr");
        fundHistory.setTitle("Amount Added by Razorpay");
        fundHistory.setKey(key);
        fbd.getReference("cash_wallet").child(key).setValue(fundHistory).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                edtAmount.setText(null);
                recyclerView.setVisibility(View.VISIBLE);

                //String to Date convert
                Date date=new Date(Long.parseLong(fundHistory.getDate()));
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = sdf.format(date);
                // Reformatted after the write for the same reason as in fundRequestSend: the
                // stored value must stay in milliseconds.
                fundHistory.setDate(formattedDate);

                fundHistoryList.add(0,fundHistory);
                recyclerView.setAdapter(adapter);
                adapter.notifyItemInserted(0);
                // The balance and commission updates start only once the record is saved.
                addCashWalletInUserData(fundHistory.getAmount());
            }
        });
    }
    /**
     * Finds the user_data entry for the session mobile number, adds amount to the local copy kept
     * in the session, and increments the database field with ServerValue.increment so the server
     * adds to its current value instead of overwriting it. Whether commission runs is decided only
     * after that write succeeds.
     */
    private void addCashWalletInUserData(final int amount){

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        Query checkUser = database.getReference("user_data").orderByChild("mobile_number").equalTo(SM.getUser().getMobile_number());
        checkUser.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChildren()){

                    for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                        final User user_fresh_data = dataSnapshot.getValue(User.class);

                        // The session balance is computed from the value just read, for example
                        // 500 plus 150 gives 650.
                        user_fresh_data.setCash_wallet(user_fresh_data.getCash_wallet() + amount);

                        //Update in SessionManager
                        SM.setUser(user_fresh_data);

                        final DatabaseReference userRef = dataSnapshot.getRef();
                        //UpdatedData
                        userRef.child("cash_wallet").setValue(ServerValue.increment(amount)).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                // When the admin flag is off, or the user has an empty
                                // level_series, the flow ends here with the success toast.
                                if (SM.getAdmin().isFund_commission()) {
                                    // the upline chain is rebuilt for every payment
                                    mob_num.clear();
                                    if (user_fresh_data.getLevel_series().equals("")) {
                                        hidepDialog();
                                        showToast("Successfully Fund added in cash wallet", FundRequestActivity.this);
                                    } else if (user_fresh_data.getLevel_series().length() == 10) {
                                        mob_num.add(user_fresh_data.getLevel_series());
                                        update_level_earning_wallet(0, amount);
                                    } else {
                                        insertDataInMob_Num(user_fresh_data.getLevel_series());
                                        update_level_earning_wallet(0, amount);
                                    }
                                } else {
                                    hidepDialog();
                                    showToast("Successfully Fund added in cash wallet", FundRequestActivity.this);
                                }
                            }
                        });
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                hidepDialog();
                showToast("Some think went wrong!!!", FundRequestActivity.this);
            }
        });
    }
    /**
     * Credits one level: finds the user whose mobile number is mob_num[level] and, if not blocked,
     * increments earning_wallet by perc_value(level, amount), after which createHistory moves on.
     * A blocked or missing user is skipped with no history record. The walk stops after the last
     * index with the success toast, so 3 numbers run levels 0, 1 and 2.
     */
    private void update_level_earning_wallet(final int level, final int amount) {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        Query checkUser = database.getReference("user_data").orderByChild("mobile_number").equalTo(mob_num.get(level));
        checkUser.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChildren()) {

                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        final User user = dataSnapshot.getValue(User.class);

                        if (!user.isBlock()){

                            Log.e("perc", "" + (double) perc_value(level,amount));
                            Log.e("perc", "" + level);
                            Log.e("perc", "" + amount);

                            final DatabaseReference userRef = dataSnapshot.getRef();
                            //UpdatedData
                            userRef.child("earning_wallet").setValue(ServerValue.increment(perc_value(level,amount))).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    createHistory(level, amount);
                                }
                            });
                        }else {
                            // A blocked upline is skipped, but the walk goes on to the next level.
                            if (mob_num.size()>level+1){
                                update_level_earning_wallet(level+1,amount);
                            }else {
                                hidepDialog();
                                showToast("Successfully Fund added in cash wallet", FundRequestActivity.this);
                            }
                        }
                    }
                } else if (mob_num.size()>level+1){
                    update_level_earning_wallet(level+1,amount);
                } else {
                    hidepDialog();
                    showToast("Successfully Fund added in cash wallet", FundRequestActivity.this);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                hidepDialog();
                showToast("Some think went wrong!!!", FundRequestActivity.this);
            }
        });
    }
    /**
     * Records the commission for one level under a new earning_wallet_history key, then moves to
     * the next level or ends the chain; the next level starts only after this write succeeds.
     */
    private void createHistory(final int level,final int amount) {
        final FirebaseDatabase fbd = FirebaseDatabase.getInstance();
        final String key = fbd.getReference("earning_wallet_history").push().getKey();
        EarningWalletHistory history = new EarningWalletHistory();

        history.setKey(key);
        history.setDate(String.valueOf(System.currentTimeMillis()));
        history.setAmount(perc_value(level, amount));
        history.setTo_user(SM.getUser().getMobile_number());
        history.setFrom_user(mob_num.get(level));
        // level_no is 1-based, so index 0 is stored as level 1.
        history.setLevel_no(level + 1);

        fbd.getReference("earning_wallet_history").child(key).setValue(history).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mob_num.size()>level+1){
                    update_level_earning_wallet(level+1,amount);
                }else {
                    hidepDialog();
                    showToast("Successfully Fund added in cash wallet", FundRequestActivity.this);
                }
            }
        });
    }

    /**
     * Integer percent of amount, rounded down: amount 150 at level 0 gives 150*20/100 = 30, at
     * level 2 gives 900/100 = 9, and at level 5 gives 0.
     */
    private int perc_value(int level,int amount){
        int i = perc.get(level);
        return (amount*i/100);
    }
    private void insertDataInMob_Num(String levelSeries){
        String [] entries = levelSeries.split("_",TOTAL_LEVEL*2+1);

        int i;
        for (i=0;i<entries.length;i++){
            String [] fields = entries[i].split("@@");
            mob_num.add(fields[0]);
        }
    }
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }
}
