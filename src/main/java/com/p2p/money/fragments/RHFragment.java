/*
 * Lists help reports whose rh_mobile is the signed-in user's number and whose status is "1", in
 * reverse of the order the query returns them. It also lets the user confirm a report. Confirming
 * a report sets its stored status to "2", then writes two new help_report entries, one after the
 * other, with status "0" and the confirmed report's ph user on their rh side. After the list
 * loads, a second query counts this user's reports with status "0" or "3" and shows that count as
 * pending. A progress dialog on MainActivity is shown at the start of each Firebase chain and
 * hidden at its successful end, so the host activity must be a MainActivity.
 */
package com.p2p.money.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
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

public class RHFragment extends Fragment {

    RecyclerView recyclerView;
    RHAdapter adapter;
    /**
     * The adapter works from this list, and the load, the removal on confirm and the refresh all
     * change it in place.
     */
    private List<HelpReport> helpReportList;
    private static final String ARG_SECTION_NUMBER = "section_number";
    LinearLayout no_item;
    /**
     * Holds the confirm button of the row clicked last, so the No handler can enable it again.
     */
    Button btn_confirm;
    /**
     * Counts pending reports while get_total_rh walks its query results, and is reset at the start
     * of each call.
     */
    private int total_rh = 0;
    private View view;
    /**
     * The request code that onRequestPermissionsResult reacts to.
     */
    private static final int REQUEST_PHONE_CALL = 23;
    SessionManager SM;

    @BindView(R.id.ads_banner)
    AdView adsBanner;

    @BindView(R.id.txt_total_rh_msg)
    TextView txtTotalRhMsg;

    @BindView(R.id.lyt_total_rh)
    LinearLayout lytTotalRh;

    /**
     * Stores the section number in the arguments under ARG_SECTION_NUMBER.
     */
    public static RHFragment newInstance(int sectionNumber) {
        RHFragment fragment = new RHFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rh, container, false);
        ButterKnife.bind(this, view);
        // These two views are looked up directly rather than through the ButterKnife binding.
        recyclerView = view.findViewById(R.id.recycler_view);
        no_item = view.findViewById(R.id.no_item);

        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        adsBanner.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        adsBanner.setVisibility(View.VISIBLE);

        // Must be created before initComponent, because getDataFromFirebase reads the signed-in
        // user's mobile number from it.
        SM = new SessionManager(getActivity());
        initComponent();

        return view;
    }

    /**
     * Builds a one-column list over helpReportList, wires the confirm flow into the adapter's
     * click callback, then starts the Firebase load.
     */
    private void initComponent() {

        helpReportList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, Tools.dpToPx(getActivity(), 2), true));
        recyclerView.setHasFixedSize(true);
        adapter = new RHAdapter(getActivity(), helpReportList, true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // on item list clicked
        adapter.setOnItemClickListener(new RHAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final HelpReport obj, final int position, String action) {
                // The view passed in contains the row's btn_payment_done button. It is disabled at
                // the start of every click, and only the No choice below enables it again.
                btn_confirm = view.findViewById(R.id.btn_payment_done);

                btn_confirm.setEnabled(false);
                if (action.equalsIgnoreCase("gh_call")) {

                } else if (action.equalsIgnoreCase("rh_sponsor_call")) {

                } else if (action.equalsIgnoreCase("Confirm")) {
                    // For example "9876543210" passes, while "98-765" or a null number throws
                    // NumberFormatException. The catch then skips the dialog.
                    try {
                        // Only confirm when the PH mobile number is numeric
                        Long.parseLong(obj.getPh_mobile());

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure, You wanted to confirm");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is removed locally straight away, without waiting for
                                // the Firebase writes that successRH starts.
                                successRH(obj, position);
                                helpReportList.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Rebinds the rows after the removed one so their positions move
                                // down by one. For example, removing position 0 from three rows
                                // leaves two rows, rebound from 0 to 2.
                                adapter.notifyItemRangeChanged(position, helpReportList.size());
                                Log.e("position", position + "");
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                btn_confirm.setEnabled(true);
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } catch (Exception e) {

                    }
                }
            }
        });

        getDataFromFirebase();
    }

    /**
     * Shows the progress dialog, finds the stored report with the same key and sets its status to
     * "2". Only after that write succeeds does it create the two new entries. If several nodes
     * carry the key, each gets the update and its own pair of new entries.
     */
    private void successRH(final HelpReport obj, final int position) {
        ((MainActivity) getActivity()).showpDialog();
        Log.e("position", obj.getKey() + "");
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference helpReportReference = database.getReference("help_report");
        Query query = helpReportReference.orderByChild("key").equalTo(obj.getKey());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        HelpReport helpReport = data.getValue(HelpReport.class);
                        helpReport.setStatus("2");
                        // setValue replaces the whole node with the updated object, so any stored
                        // keys not mapped by HelpReport are lost.
                        data.getRef().setValue(helpReport).addOnSuccessListener(new OnSuccessListener<Void>() {
                            public void onSuccess(Void result) {
                                createTwoNewLinkForRH(obj, 2, position);
                            }
                        });
                    }
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    /**
     * Writes one new entry per call, and the success callback recurses with total - 1. With total
     * 2, it writes entry one, then entry two on success, then reaches 0, hides the dialog and
     * shows the toast. A write that never succeeds stops the chain, and the dialog stays up.
     */
    private void createTwoNewLinkForRH(final HelpReport helpReport, final int total, final int position) {
        if (total > 0) {
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            // push().getKey() creates a unique child key on the client without writing anything.
            // The same key is stored in the entry's key field so successRH can find it later with
            // orderByChild("key").
            String key = firebaseDatabase.getReference("help_report").push().getKey();
            HelpReport helprep = new HelpReport();
            helprep.setAmount(helpReport.getAmount());
            // The confirmed report's ph user becomes the rh side of each new entry. The new
            // entry's ph fields are left unset.
            helprep.setRh_mobile(helpReport.getPh_mobile());
            helprep.setRh_name(helpReport.getPh_name());
            helprep.setStatus("0");
            helprep.setKey(key);
            Log.e("position", helpReport.getPh_mobile() + "");
            firebaseDatabase.getReference("help_report").child(key).setValue(helprep).addOnSuccessListener(new OnSuccessListener<Void>() {
                public void onSuccess(Void result) {
                    createTwoNewLinkForRH(helpReport, total - 1, position);
                }
            });
        } else {
            // The fragment may have detached by the time the last write succeeds. Without this
            // check, the MainActivity calls below would fail on a null activity.
            if (getActivity() == null) return;
            ((MainActivity) getActivity()).hidepDialog();
            ((MainActivity) getActivity()).showToast("Congratulations Done!!!", getActivity());
        }
    }

    /**
     * Loads this user's rh_mobile reports, keeps the ones with status "1", and then hands off to
     * get_total_rh. That method hides the progress dialog.
     */
    private void getDataFromFirebase() {
        ((MainActivity) getActivity()).showpDialog();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference helpReportReference = database.getReference("help_report");
        Query query = helpReportReference.orderByChild("rh_mobile").equalTo(SM.getUser().getMobile_number());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    // Cleared before refilling, so a repeated load does not duplicate rows.
                    helpReportList.clear();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        HelpReport helpReport = data.getValue(HelpReport.class);
                        // Other statuses are skipped here. get_total_rh counts status "0" and "3"
                        // separately.
                        if (helpReport.getStatus().equalsIgnoreCase("1")) {
                            helpReportList.add(helpReport);
                        }
                    }
                    if (helpReportList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        no_item.setVisibility(View.GONE);
                        // Reversal happens in place on the adapter's list before the notify, so
                        // the rows appear in reverse query order.
                        Collections.reverse(helpReportList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        no_item.setVisibility(View.VISIBLE);
                    }

                    // The pending count is fetched only when the query returned children;
                    // otherwise the else branch below hides the dialog.
                    get_total_rh();

                } else {
                    // No reports at all for this number, so the pending-count query is skipped and
                    // the dialog is hidden here.
                    recyclerView.setVisibility(View.GONE);
                    no_item.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).hidepDialog();
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }


    /**
     * Repeats the rh_mobile query and counts reports with status "0" or "3". For example, statuses
     * 0, 3, 1 and 2 give 2, shown as "Pending RH Link : 2".
     */
    private void get_total_rh() {
        // total_rh is a field that survives between calls, so it must restart at zero or counts
        // would add up across loads.
        total_rh = 0;
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference helpReportReference = database.getReference("help_report");
        Query query = helpReportReference.orderByChild("rh_mobile").equalTo(SM.getUser().getMobile_number());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        HelpReport helpReport = data.getValue(HelpReport.class);
                        String status = helpReport.getStatus();
                        Log.e("status", status);
                        if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("3")) {
                            total_rh += 1;
                        }
                    }

                    // When the count is zero, lytTotalRh keeps whatever visibility it had; only an
                    // empty query result sets it to GONE.
                    if (total_rh > 0) {
                        lytTotalRh.setVisibility(View.VISIBLE);
                        txtTotalRhMsg.setText(String.format("Pending RH Link : %d", total_rh));
                    }

                    ((MainActivity) getActivity()).hidepDialog();
                } else {
                    lytTotalRh.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).hidepDialog();
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                ((MainActivity) getActivity()).hidepDialog();
                ((MainActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQUEST_PHONE_CALL is handled; any other request code falls through without action.
        switch (requestCode) {
            case REQUEST_PHONE_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
