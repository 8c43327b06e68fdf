/*
 * Lets the signed-in user buy an e-pin from the latest entry of the Firebase "epin" node, paying
 * from either the cash or the earning wallet held in SessionManager. setDataEpin reads that entry
 * and getEpinQuntity counts its one-time list entries. setTextViewDataEpin then fills the wallet,
 * price and availability views and stores the entry in epin, and epinManagement recomputes the
 * required amount and enables or greys the generate button whenever the wallet choice or quantity
 * changes. Pressing generate starts a chain of asynchronous calls, each begun from the previous
 * callback, that debits the wallet, records the purchase and reloads the screen. MainActivity's
 * progress dialog is shown when each load starts and hidden by whichever callback ends it.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.adapters.EPinHistoryAdapter;
import com.p2p.money.models.EPinHistory;
import com.p2p.money.models.Epin;
import com.p2p.money.models.FundHistory;
import com.p2p.money.models.OneTimeList;
import com.p2p.money.models.User;
import com.p2p.money.utils.SessionManager;
import com.p2p.money.utils.Tools;
import com.p2p.money.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles clicks for both the generate and show-history buttons through onClick; the view fields
 * are bound by ButterKnife in onCreateView and can be used only after that call.
 */
public class EpinPurchaseFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.txt_cash_wallet)
    TextView txtCashWallet;
    @BindView(R.id.radio_btn_cash_wallet)
    RadioButton radioBtnCashWallet;
    @BindView(R.id.txt_earning_wallet)
    TextView txtEarningWallet;
    @BindView(R.id.radio_btn_earning_wallet)
    RadioButton radioBtnEarningWallet;
    @BindView(R.id.radio_group_pin_purchase_panel)
    RadioGroup radioGroupPinPurchasePanel;
    @BindView(R.id.edt_e_pin_quantity)
    TextInputEditText edtEPinQuantity;
    @BindView(R.id.parent_edt_e_pin_quantity)
    TextInputLayout parentEdtEPinQuantity;
    @BindView(R.id.edt_required_amount)
    TextInputEditText edtRequiredAmount;
    @BindView(R.id.parent_edt_required_amount)
    TextInputLayout parentEdtRequiredAmount;
    @BindView(R.id.btn_generate)
    Button btnGenerate;
    @BindView(R.id.txt_pin_purchase_amount_details)
    TextView txtPinPurchaseAmountDetails;
    @BindView(R.id.txt_available_pins)
    TextView txtAvailablePins;
    int total_cost;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.btn_show_recycler_view)
    Button btnShowRecyclerView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ads_banner)
    AdView adsBanner;
    /**
     * Session store whose getUser supplies wallet balances, mobile number, name and sponsor id;
     * updateWalletUser replaces its user with the debited copy once the wallet write succeeds.
     */
    SessionManager SM;

    EPinHistoryAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps reading the same reference.
     */
    List<EPinHistory> ePinHistoryList;
    /**
     * Latest e-pin entry, null until setTextViewDataEpin first runs; the radio listener and
     * epinManagement read its price, help amount and stock from here.
     */
    Epin epin;
    public static final String Job_Tag = "my_job_tag";
    /**
     * Count of one-time list entries under the current e-pin; it starts at 100 until
     * getEpinQuntity replaces it with the real count, and the radio listener uses it to decide
     * whether any pin is left.
     */
    private int total_count = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epin_purchase, container, false);
        ButterKnife.bind(this, view);

        // Needed so onOptionsItemSelected receives the refresh item.
        setHasOptionsMenu(true);

        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);

        SM = new SessionManager(getActivity());

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.buy_epin);
        // Hides the activity's bottom navigation while this screen is shown; nothing in this
        // fragment makes it visible again.
        getActivity().findViewById(R.id.navigation).setVisibility(View.GONE);

        jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getActivity()));

        // Keeps the original key listener in the view tag and removes it, so the required amount
        // can be shown but not typed; its value always comes from code, mainly epinManagement.
        edtRequiredAmount.setTag(edtRequiredAmount.getKeyListener());
        edtRequiredAmount.setKeyListener(null);

        // Starts the first load only after all views are bound, because its callbacks write
        // straight into them.
        setDataEpin();
        radioGroupPinPurchasePanel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                RadioButton radioButton = radioGroup.findViewById(id);

                // findViewById can return null when the group is cleared and the id is NO_ID; both
                // checks guard that case.
                if (null != radioButton && id != View.NO_ID) {
                    try {
                        // Acts only while stock remains: with qty 50 and sold 10, the button logic
                        // runs for total_count up to 39. Before the first load, epin is null, so
                        // this dereference throws and the empty catch leaves the button unchanged.
                        if (total_count + epin.getSold_pin() < epin.getEpin_qty()) {
                            // Picks the wallet by comparing the button text with the cash_wallet
                            // string, so any other button is treated as the earning wallet.
                            if (radioButton.getText().toString().equals(getActivity().getResources().getString(R.string.cash_wallet))) {
                                // Compares the balance with the price of one pin; epinManagement
                                // then repeats the check with the full required amount and may
                                // grey the button again.
                                if (SM.getUser().getCash_wallet() >= epin.getPin_amount()) {
                                    btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_primary));
                                    btnGenerate.setEnabled(true);
                                    epinManagement();
                                } else {
                                    btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                                    btnGenerate.setEnabled(false);
                                }
                            } else {
                                if (SM.getUser().getEarning_wallet() >= epin.getPin_amount()) {
                                    btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_primary));
                                    btnGenerate.setEnabled(true);
                                    epinManagement();
                                } else {
                                    btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                                    btnGenerate.setEnabled(false);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        edtEPinQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field is skipped here. Setting the text to 1 in setTextViewDataEpin
                // also reaches this listener, so the amount is recomputed after every load.
                if (edtEPinQuantity.getText().length() > 0) {
                    epinManagement();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnGenerate.setOnClickListener(this);
        btnShowRecyclerView.setOnClickListener(this);

        ePinHistoryList = new ArrayList<>();
        // A grid with one column, so history rows stack like a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, Tools.dpToPx(getActivity(), 2), true));
        recyclerView.setHasFixedSize(true);
        adapter = new EPinHistoryAdapter(getActivity(), ePinHistoryList);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Counts the entries stored under this e-pin's key in help_report_one_time_List, saves the
     * count in total_count and passes it with the snapshot to setTextViewDataEpin; a missing node
     * counts as 0.
     */
    private void getEpinQuntity(DataSnapshot epin_data) {

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("help_report_one_time_List").child(epin_data.getValue(Epin.class).getKey());
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The fragment may be detached before the read returns; without an activity, views
                // and resources cannot be reached.
                if (getActivity() == null) return;
                if (snapshot.hasChildren()) {
                    total_count = (int) snapshot.getChildrenCount();
                    setTextViewDataEpin(total_count, epin_data);
                } else {
                    total_count = 0;
                    setTextViewDataEpin(0, epin_data);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    /**
     * Fills the screen from one e-pin snapshot and the count of taken entries, then decides the
     * button state. The progress dialog is hidden both at the end and in the catch, so an
     * exception anywhere here still clears it.
     */
    private void setTextViewDataEpin(int e_pin_count, DataSnapshot epin_data) {
        try {
            epin = epin_data.getValue(Epin.class);
            // Remaining pins are qty minus sold minus taken, floored at 0. For example, qty 50,
            // sold 10 and 35 taken shows 5, while 45 taken would give -5 and shows 0.
            if (epin.getEpin_qty() - (epin.getSold_pin() + e_pin_count) > 0) {
                txtAvailablePins.setText(String.format("%d", epin.getEpin_qty() - (epin.getSold_pin() + e_pin_count)));
            } else {
                txtAvailablePins.setText(String.format("%d", 0));
            }
            txtCashWallet.setText(String.valueOf(SM.getUser().getCash_wallet()));
            txtEarningWallet.setText(String.valueOf(SM.getUser().getEarning_wallet()));
            edtRequiredAmount.setTag(edtRequiredAmount.getKeyListener());
            edtRequiredAmount.setKeyListener(null);
            // Quantity is fixed at 1 and made read-only in the same way as the amount field; epin
            // is already assigned above, so the text watcher fired here can compute with it.
            edtEPinQuantity.setText(String.format("%d", 1));
            edtEPinQuantity.setTag(edtEPinQuantity.getKeyListener());
            edtEPinQuantity.setKeyListener(null);
            total_cost = 1;
            // Shows the price of one pin, which with quantity 1 equals what epinManagement
            // computes.
            edtRequiredAmount.setText(String.format("%d", epin.getPin_amount()));
            parentEdtRequiredAmount.setHelperText("Help to Others " + String.format("%d", epin.getHelp_amount()));
            parentEdtEPinQuantity.setHelperText("Max's " + 1);
            parentEdtEPinQuantity.setHelperTextEnabled(true);

            txtPinPurchaseAmountDetails.setText(String.format("%d Rs for each pin", epin.getPin_amount()));

            // The balance colours compare each wallet with the price of a single pin.
            // epinManagement is called again for each wallet that can pay, and it sets the button
            // by whichever wallet's radio button is checked.
            if (SM.getUser().getCash_wallet() < epin.getPin_amount()) {
                txtCashWallet.setTextColor(getActivity().getResources().getColorStateList(R.color.red_600));
            } else {
                txtCashWallet.setTextColor(getActivity().getResources().getColorStateList(R.color.green_600));
                epinManagement();
            }

            if (SM.getUser().getEarning_wallet() < epin.getPin_amount()) {
                txtEarningWallet.setTextColor(getActivity().getResources().getColorStateList(R.color.red_600));
            } else {
                txtEarningWallet.setTextColor(getActivity().getResources().getColorStateList(R.color.green_600));
                epinManagement();
            }

            // Sets the button from the cash wallet alone; a later epinManagement call or radio
            // change can still override it.
            if (SM.getUser().getCash_wallet() >= epin.getPin_amount()) {
                btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_primary));
                btnGenerate.setEnabled(true);
                epinManagement();
            } else {
                btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                btnGenerate.setEnabled(false);
            }


            // For status 2 or 0, a sold-out entry overrides everything above: the button gets the
            // not-available label and turns grey, and the quantity field is locked again. For
            // example, qty 50, sold 10 and 40 taken gives 50 >= 50.
            if (epin.getStatus().equalsIgnoreCase("2") || epin.getStatus().equalsIgnoreCase("0")) {

                if (e_pin_count + epin.getSold_pin() >= epin.getEpin_qty()) {
                    btnGenerate.setText("PIN NOT AVAILABLE !!!");
                    btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                    btnGenerate.setEnabled(false);

                    if (SM.getUser().getCash_wallet() > epin.getPin_amount()) {
                        txtCashWallet.setTextColor(getActivity().getResources().getColorStateList(R.color.red_600));
                    }
                    if (SM.getUser().getEarning_wallet() > epin.getPin_amount()) {
                        txtEarningWallet.setTextColor(getActivity().getResources().getColorStateList(R.color.red_600));
                    }
                    edtEPinQuantity.setTag(edtEPinQuantity.getKeyListener());
                    edtEPinQuantity.setKeyListener(null);
                }
            }
            ((MainActivity) getActivity()).hidepDialog();
        } catch (Exception e) {
            ((MainActivity) getActivity()).hidepDialog();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reruns the full load; returning false lets normal menu handling continue for the
        // item.
        if (item.getItemId() == R.id.refresh) {
            setDataEpin();
        }
        return false;
    }

    /**
     * Loads this user's e-pin history by querying epin_history on mobile_number and replaces the
     * list contents. With results, the list is shown and the show button hidden; with none, the
     * reverse.
     */
    private void getFirebaseEPinHistoryData() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("epin_history");
        databaseReference.orderByChild("mobile_number").equalTo(SM.getUser().getMobile_number()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    ePinHistoryList.clear();
                    ((MainActivity) getActivity()).hidepDialog();
                    if (snapshot.hasChildren()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        btnShowRecyclerView.setVisibility(View.GONE);
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ePinHistoryList.add(ds.getValue(EPinHistory.class));
                        }
                        // Matches with equal mobile_number come back in key order, and push keys
                        // sort by creation time, so reversing puts the newest purchase first.
                        Collections.reverse(ePinHistoryList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ((MainActivity) getActivity()).hidepDialog();
                        recyclerView.setVisibility(View.GONE);
                        btnShowRecyclerView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    /**
     * Recomputes the required amount as pin price times quantity and enables the generate button
     * only when the checked wallet covers it. For example, price 500 and quantity 1 give 500, and
     * the help helper shows 1 times the help amount. A quantity above 1 shows the limit error and
     * greys the button, and an empty field greys it too. Any exception, such as a non-number or a
     * null epin, is swallowed and leaves the views as they were.
     */
    private void epinManagement() {
        try {
            if (!TextUtils.isEmpty(edtEPinQuantity.getText().toString().trim())) {
                int pin_quantity = Integer.parseInt(edtEPinQuantity.getText().toString().trim());
                if (1 >= pin_quantity) {
                    int required_amount = epin.getPin_amount() * pin_quantity;
                    // Any other state, including neither radio button checked, is tested against
                    // the earning wallet.
                    if (radioBtnCashWallet.isChecked()) {
                        if (required_amount <= SM.getUser().getCash_wallet()) {
                            parentEdtEPinQuantity.setHelperTextEnabled(true);
                            parentEdtEPinQuantity.setHelperText("Max's " + 1);

                            btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_primary));
                            btnGenerate.setEnabled(true);
                            parentEdtRequiredAmount.setHelperText("Help to Others " + (pin_quantity * epin.getHelp_amount()));

                        } else {

                            parentEdtEPinQuantity.setErrorEnabled(true);
                            parentEdtEPinQuantity.setError("Don't Enough Wallet");

                            btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                            btnGenerate.setEnabled(false);
                        }
                    } else {
                        if (required_amount <= SM.getUser().getEarning_wallet()) {
                            parentEdtEPinQuantity.setHelperTextEnabled(true);
                            parentEdtEPinQuantity.setHelperText("Max's " + 1);

                            btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_primary));
                            btnGenerate.setEnabled(true);
                            parentEdtRequiredAmount.setHelperText("Help to Others " + (pin_quantity * epin.getHelp_amount()));
                        } else {

                            parentEdtEPinQuantity.setErrorEnabled(true);
                            parentEdtEPinQuantity.setError("Don't Enough Wallet");
                            btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                            btnGenerate.setEnabled(false);
                        }
                    }
                    // The amount field is written only on this branch; updateWalletUser and
                    // createEpinHistory later parse it as the sum to debit and record.
                    edtRequiredAmount.setText(String.format("%d", required_amount));
                } else {

                    parentEdtEPinQuantity.setErrorEnabled(true);
                    parentEdtEPinQuantity.setError("Limit Don't Cross");
                    btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                    btnGenerate.setEnabled(false);
                }
            } else {
                btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                btnGenerate.setEnabled(false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads the child with the greatest key under epin, so the loop runs at most once. Status 0
     * shows the not-available state at once; any other status goes on to getEpinQuntity to count
     * the pins already taken.
     */
    private void setDataEpin() {
        ((MainActivity) getActivity()).showpDialog();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("epin");
        databaseReference.limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (getActivity() == null) return;
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        if (ds.getValue(Epin.class).getStatus().equalsIgnoreCase("0")) {
                            ((MainActivity) getActivity()).hidepDialog();
                            txtCashWallet.setText(String.valueOf(SM.getUser().getCash_wallet()));
                            txtEarningWallet.setText(String.valueOf(SM.getUser().getEarning_wallet()));
                            btnGenerate.setText("PIN NOT AVAILABLE !!!");
                            btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                            btnGenerate.setEnabled(false);
                        } else {
                            getEpinQuntity(ds);
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).hidepDialog();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    private FirebaseJobDispatcher jobDispatcher;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_generate:

                // Hides the history before buying, so a list that the purchase is about to change
                // is not left showing.
                recyclerView.setVisibility(View.GONE);
                btnShowRecyclerView.setVisibility(View.VISIBLE);
                updateEpin();
                break;
            case R.id.btn_show_recycler_view:
                ((MainActivity) getActivity()).showpDialog();
                getFirebaseEPinHistoryData();
                break;
        }
    }


    /**
     * Checks stock again just before charging by counting the one-time entries for this e-pin.
     * Only status 2 is limited: qty 50, sold 10 and 40 entries fails 50 > 40 + 10, so the user is
     * told and the screen reloads. With any other status, or with no entries, the purchase
     * continues.
     */
    private void checkEpinAvailable(Epin new_epin) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("help_report_one_time_List").child(new_epin.getKey());
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.hasChildren()) {
                    int count = (int) snapshot.getChildrenCount();

                    if (new_epin.getStatus().equalsIgnoreCase("2")) {
                        if (new_epin.getEpin_qty() > count + new_epin.getSold_pin()) {
                            createEpinPurchaseListData(new_epin);
                        } else {
                            btnGenerate.setEnabled(true);
                            ((MainActivity) getActivity()).hidepDialog();
                            ((MainActivity) getActivity()).showToast("PIN NOT AVAILABLE !!!", getActivity());
                            setDataEpin();
                        }
                    } else {
                        createEpinPurchaseListData(new_epin);
                    }
                } else {
                    createEpinPurchaseListData(new_epin);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });

    }

    /**
     * Only forwards to updateWalletUser; the one-time list entry is written later by
     * createListGHRH, once the debit has succeeded.
     */
    private void createEpinPurchaseListData(Epin epin) {
        updateWalletUser(epin);
    }

    /**
     * Reads the latest e-pin again at click time instead of using the epin field, so a status
     * change since the screen loaded is seen. Status 0 or an empty node ends the purchase in the
     * not-available state; otherwise checkEpinAvailable takes over.
     */
    private void updateEpin() {
        ((MainActivity) getActivity()).showpDialog();

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("epin");
        databaseReference.limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Epin new_epin = ds.getValue(Epin.class);
                        if (new_epin.getStatus().equalsIgnoreCase("0")) {
                            ((MainActivity) getActivity()).hidepDialog();
                            txtCashWallet.setText(String.valueOf(SM.getUser().getCash_wallet()));
                            txtEarningWallet.setText(String.valueOf(SM.getUser().getEarning_wallet()));
                            btnGenerate.setText("PIN NOT AVAILABLE !!!");
                            btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                            btnGenerate.setEnabled(false);
                        } else {
                            checkEpinAvailable(new_epin);
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).hidepDialog();
                    txtCashWallet.setText(String.valueOf(SM.getUser().getCash_wallet()));
                    txtEarningWallet.setText(String.valueOf(SM.getUser().getEarning_wallet()));
                    btnGenerate.setText("PIN NOT AVAILABLE !!!");
                    btnGenerate.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_rounded_grey));
                    btnGenerate.setEnabled(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    /**
     * Finds the user's record in user_data by mobile number and debits the amount in the required
     * amount field from the checked wallet. The balance test uses the value just read from the
     * server, not the session copy.
     */
    private void updateWalletUser(final Epin epin_data) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("user_data");
        databaseReference.orderByChild("mobile_number").equalTo(SM.getUser().getMobile_number()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.hasChildren()) {
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        User user = ds.getValue(User.class);
                        if (radioBtnCashWallet.isChecked()) {
                            if (user.getCash_wallet() >= Integer.parseInt(edtRequiredAmount.getText().toString().trim())) {
                                user.setCash_wallet(user.getCash_wallet() - Integer.parseInt(edtRequiredAmount.getText().toString().trim()));
                                // ServerValue.increment applies the negative amount on the server,
                                // so a concurrent change to the same balance is not overwritten
                                // with a stale total. The local user is reduced by the same
                                // amount, and only after the write succeeds is the session updated
                                // and createListGHRH started.
                                ds.getRef().child("cash_wallet").setValue(ServerValue.increment(-Integer.parseInt(edtRequiredAmount.getText().toString().trim()))).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        SM.setUser(user);
                                        createListGHRH(user, epin_data);
                                    }
                                });
                            } else {
                                // When the server balance is too low, the purchase ends with a
                                // retry message and the screen reloads.
                                btnGenerate.setEnabled(true);
                                ((MainActivity) getActivity()).hidepDialog();
                                ((MainActivity) getActivity()).showToast("Try Again", getActivity());
                                setDataEpin();
                            }
                        } else {
                            if (user.getEarning_wallet() >= Integer.parseInt(edtRequiredAmount.getText().toString().trim())) {
                                user.setEarning_wallet(user.getEarning_wallet() - Integer.parseInt(edtRequiredAmount.getText().toString().trim()));
                                ds.getRef().child("earning_wallet").setValue(ServerValue.increment(-Integer.parseInt(edtRequiredAmount.getText().toString().trim()))).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        SM.setUser(user);
                                        createListGHRH(user, epin_data);
                                    }
                                });
                            } else {
                                ((MainActivity) getActivity()).hidepDialog();
                                ((MainActivity) getActivity()).showToast("Try Again", getActivity());
                                setDataEpin();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });

    }

    /**
     * Adds a one-time list entry for this user under the e-pin's key; this is what getEpinQuntity
     * and checkEpinAvailable count as taken. push().getKey() only creates a unique key locally,
     * and the entry is then written under that key with status 0 and the key stored inside the
     * record.
     */
    private void createListGHRH(User user, Epin epin_data) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String key = database.getReference("help_report_one_time_List").child(epin_data.getKey()).push().getKey();
        OneTimeList listModel = new OneTimeList();
        // date holds epoch milliseconds as a string, while dateformat takes the e-pin's own date,
        // which is also passed on to createEpinHistory.
        listModel.setDate(String.valueOf(System.currentTimeMillis()));
        listModel.setMobile_number(user.getMobile_number());
        listModel.setName(user.getName());
        listModel.setDateformat(epin_data.getDate());
        listModel.setStatus("0");
        listModel.setKey(key);
        database.getReference("help_report_one_time_List").child(epin_data.getKey()).child(key).setValue(listModel).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                createEpinHistory(epin_data.getDate());
            }
        });
    }

    /**
     * Writes the purchase to epin_history, with quantity and amount parsed from the two fields,
     * then a FundHistory debit record, each step started from the previous write's success
     * listener. The last step re-enables the button, hides the dialog, shows the user's name in a
     * message and reloads the screen, so the new one-time entry is included in the count.
     */
    private void createEpinHistory(final String date) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String key = database.getReference("epin_history").push().getKey();
        EPinHistory model = new EPinHistory();
        model.setEpin(Integer.parseInt(edtEPinQuantity.getText().toString().trim()));
        model.setDate(date);
        model.setAmount(Integer.parseInt(edtRequiredAmount.getText().toString().trim()));
        model.setMobile_number(SM.getUser().getMobile_number());
        model.setSponsor_id(SM.getUser().getSponsor_id());
        model.setKey(key);
        database.getReference("epin_history").child(key).setValue(model).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                String key = database.getReference("cash_wallet").push().getKey();
                FundHistory model = new FundHistory();
                // The fund record goes under the cash_wallet node with type db for either wallet
                // choice.
                model.setAmount(Integer.parseInt(edtRequiredAmount.getText().toString().trim()));
                model.setDate(String.valueOf(System.currentTimeMillis()));
                model.setMobile_number(SM.getUser().getMobile_number());
                model.setStatus("1");
                model.setTnType("db");
                model.setTitle("Buy Epin");
                model.setKey(key);

                database.getReference("cash_wallet").child(key).setValue(model).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        btnGenerate.setEnabled(true);
                        ((MainActivity) getActivity()).hidepDialog();
                        ((MainActivity) getActivity()).showToast("Congratutions Wait for Provide Help " + SM.getUser().getName(), getActivity());
                        setDataEpin();
                    }
                });
            }
        });
    }

    /**
     * Hides the progress dialog so a load still running when the view is destroyed does not leave
     * it on screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).hidepDialog();
    }
}
