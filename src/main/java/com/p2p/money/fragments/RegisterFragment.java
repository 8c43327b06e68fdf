/*
 * Registers a new member, who must give an existing member's mobile number as a sponsor code, then
 * records the newcomer in up to five levels of the sponsor chain and may credit each upline's
 * earning wallet. Creating the view first launches FirebaseUI phone sign-in, and the verified
 * number fills and locks the mobile field; live checks and a final check, including a database
 * lookup of the sponsor, gate the register button. Submitting runs a chain of callbacks: a
 * duplicate-number check, then a user_level_history entry, then level_distribution,
 * updateLevelData, levelDataUpdate and updateDataSave recursing up the sponsor chain, then the
 * user_data write and, when the admin's register commission flag is set,
 * update_level_earning_wallet and createHistory walking mob_num. The fields sponsorData, mob_num,
 * perc and sponsor_code_correct carry state between these asynchronous steps. Each successful path
 * ends by hiding the progress dialog, showing a toast and opening MainActivity.
 */
package com.p2p.money.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.p2p.money.R;
import com.p2p.money.activities.CredentialActivity;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.Admin;
import com.p2p.money.models.EarningWalletHistory;
import com.p2p.money.models.User;
import com.p2p.money.models.UserLevelHistory;
import com.p2p.money.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host activity must be a CredentialActivity, because progress dialogs and toasts are reached
 * by casting getActivity(). The sign-in link swaps this fragment for LoginFragment inside that
 * activity's credential_frame container.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {
    /**
     * ButterKnife binds these fields in onCreateView, and each input is paired with its
     * TextInputLayout, which shows that field's error or helper text.
     */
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
    @BindView(R.id.edt_password)
    TextInputEditText edtPassword;
    @BindView(R.id.parent_edt_password)
    TextInputLayout parentEdtPassword;
    @BindView(R.id.edt_confirm_password)
    TextInputEditText edtConfirmPassword;
    @BindView(R.id.parent_edt_confirm_password)
    TextInputLayout parentEdtConfirmPassword;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.sign_in)
    TextView signIn;
    /**
     * Depth limit for the sponsor chain. updateDataSave stops climbing once the incremented level
     * reaches TOTAL_LEVEL + 1, so at most five uplines are recorded, and insertDataInMob_Num
     * derives its split limit from it.
     */
    private static final int TOTAL_LEVEL = 5;
    private static final boolean LEVEL_INCOME = true;
    /**
     * Sponsor record found by checkSponsoreAvailable, which createUser passes on as the first
     * upline. It is only meaningful after sponsor_code_correct became true; it starts as an empty
     * User so it is never null.
     */
    private User sponsorData = new User();
    /**
     * Upline mobile numbers, nearest first, filled from the new user's level series after the
     * user_data write. Index i is the level index passed to update_level_earning_wallet and
     * createHistory.
     */
    List<String> mob_num = new ArrayList<>();
    /**
     * Per-level commission multipliers, with index 0 for the direct sponsor. onCreateView fills it
     * with 50, 30, 20, 10 and 10, and perc_value reads it, so only indexes 0 to 4 are valid.
     */
    List<Integer> perc = new ArrayList<>();
    /**
     * Ties the FirebaseUI sign-in launch to its result in onActivityResult.
     */
    private static final int MY_REQUEST_CODE = 77;
    List<AuthUI.IdpConfig> providers;
    /**
     * Session store created in onCreateView, holding the registered user, the login flag and the
     * admin record. The admin's register commission flag picks the finishing path in
     * updateDataSave.
     */
    private SessionManager SM;
    /**
     * Set true only when checkSponsoreAvailable finds a matching user. A failed pattern check, an
     * empty field or a lookup with no match resets it, and validation() refuses to submit while it
     * is false.
     */
    private boolean sponsor_code_correct = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must happen before the listeners and validators below touch any field.
        ButterKnife.bind(this, view);
        // Phone is the only sign-in provider, so the number later copied into the mobile field has
        // been verified by SMS.
        providers = Arrays.asList(
                new AuthUI.IdpConfig.PhoneBuilder().build()
        );

        // Launched on every view creation, with the form behind it. Smart Lock is off, so no saved
        // credential is offered automatically. Cancelling this screen finishes the host activity
        // in onActivityResult.
        startActivityForResult(
                AuthUI.getInstance().createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setIsSmartLockEnabled(false)
                        .setLogo(R.mipmap.ic_launcher)
                        .setTheme(R.style.MyTheme)
                        .build(), MY_REQUEST_CODE
        );

        // requireNonNull throws if the fragment has no activity at this point; SessionManager is
        // built on the activity context.
        SM = new SessionManager(Objects.requireNonNull(getActivity()));
        btnRegister.setOnClickListener(this);
        signIn.setOnClickListener(this);
        // Adds a watcher and a focus listener to each field, so errors show while typing and again
        // on leaving a field.
        checkValidation();
        // Order matters because index 0 is the direct sponsor. With the amount of 1 that
        // update_level_earning_wallet starts with, the uplines are credited 50, 30, 20, 10 and 10
        // in turn.
        perc.add(50);
        perc.add(30);
        perc.add(20);
        perc.add(10);
        perc.add(10);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_REQUEST_CODE) {
            IdpResponse.fromResultIntent(data);
            if (resultCode == Activity.RESULT_OK) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // getIdToken(true) forces a refresh from the server. The field is filled only in
                // the success callback, so it stays empty until the token call completes.
                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            // Strips the +91 prefix so the field holds the bare ten-digit number
                            // that checkPattern expects, e.g. +919000000000 becomes 9000000000.
                            edtMobileNumber.setText(Objects.requireNonNull(user.getPhoneNumber()).replace("+91", ""));
                            // The field's key listener is kept in the view tag before being
                            // cleared. The field becomes read-only, and setting the tag back as
                            // key listener would restore editing.
                            edtMobileNumber.setTag(edtMobileNumber.getKeyListener());
                            edtMobileNumber.setKeyListener(null);
                        } else {
                            // On failure the field stays empty and editable.
                            Log.e("Error", Objects.requireNonNull(task.getException()).getMessage());
                        }
                    }
                });

            } else {
                Objects.requireNonNull(getActivity()).finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Register runs the synchronous validation() first and only then starts the asynchronous
        // chain. Sign in replaces this fragment without adding to the back stack.
        switch (v.getId()) {
            case R.id.btn_register: {
                if (validation()) {
                    // create Mobile Number after check it
                    createNewMobileNumber();
                }
            }
            // Keeps the register case from falling through into the sign-in case.
            break;
            case R.id.sign_in: {
                LoginFragment loginFragment = new LoginFragment();
                FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.credential_frame, loginFragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * First asynchronous step of registration. It shows the progress dialog, then queries
     * user_data for a child whose mobile_number equals the trimmed field. Any match stops with a
     * toast. No match goes on to createUser, and the dialog stays up until a final step of the
     * chain hides it.
     */
    private void createNewMobileNumber() {
        ((CredentialActivity) getActivity()).showpDialog();
        FirebaseDatabase.getInstance().getReference("user_data").orderByChild("mobile_number").equalTo(edtMobileNumber.getText().toString().trim()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // hasChildren is true as soon as one existing record has this number, so
                // duplicates are refused before anything is written.
                if (dataSnapshot.hasChildren()) {
                    // exist
                    ((CredentialActivity) getActivity()).hidepDialog();
                    ((CredentialActivity) getActivity()).showToast("Mobile Number Already Exist!!!", getActivity());
                } else {
                    // new Mobile Number Create Something
                    createUser();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                ((CredentialActivity) getActivity()).hidepDialog();
                ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }


    /**
     * Builds the new User from the trimmed form fields plus the device's FCM token, then writes a
     * user_level_history entry for the new member, keyed by the mobile number. The User itself is
     * not stored yet: it travels through the level chain and reaches user_data only when the chain
     * ends. Only success is listened for on this write.
     */
    private void createUser() {
        User user = new User();
        user.setFcm_token(FirebaseInstanceId.getInstance().getToken());
        user.setMobile_number(edtMobileNumber.getText().toString().trim());
        user.setName(edtName.getText().toString().trim());
        user.setSponsor_id(edtSponsorId.getText().toString().trim());
        user.setCity(edtCity.getText().toString().trim());
        user.setPassword(edtPassword.getText().toString().trim());

        // The new member's own history node starts with only mobile and name. Its level_N lists
        // fill when later members join below them.
        UserLevelHistory userLevelHistory = new UserLevelHistory();
        userLevelHistory.setMobile_number(edtMobileNumber.getText().toString().trim());
        userLevelHistory.setName(edtName.getText().toString().trim());

        FirebaseDatabase.getInstance().getReference("user_level_history").child(userLevelHistory.getMobile_number()).setValue(userLevelHistory).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The chain starts at level 1 with the sponsor record that checkSponsoreAvailable
                // found.
                level_distribution(1, user, sponsorData);
            }
        });
    }


    private void level_distribution(int LEVEL, User user, User new_sponsor) {
        // level find for sponsor
        FirebaseDatabase.getInstance().getReference("user_level_history").orderByChild("mobile_number").equalTo(new_sponsor.getMobile_number()).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot postSnap : dataSnapshot.getChildren()) {
                            // compare level and sponsor and user
                            UserLevelHistory userLevelHistory = postSnap.getValue(UserLevelHistory.class);

                            // An empty series means this is the first upline, so no separator goes
                            // in front. equals is called on the value, so it must be an empty
                            // string and not null for a fresh User.
                            if (user.getLevel_series().equals("")) {
                                user.setLevel_series(userLevelHistory.getMobile_number() + "@@" + userLevelHistory.getName());
                            } else {
                                user.setLevel_series(user.getLevel_series() + "_" + userLevelHistory.getMobile_number() + "@@" + userLevelHistory.getName());
                            }

                            // Every matching entry starts its own further step, so the chain
                            // continues once per match.
                            updateLevelData(LEVEL, user, new_sponsor, postSnap, userLevelHistory);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        ((CredentialActivity) getActivity()).hidepDialog();
                        ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                    }
                });

    }

    /**
     * Picks the sponsor's level_N list that matches LEVEL, so the new member is recorded at their
     * distance from that sponsor: level_1 for the direct sponsor, level_2 for the sponsor's
     * sponsor, up to level_5. A LEVEL outside 1 to 5 matches no branch, and no further step is
     * started.
     */
    private void updateLevelData(int LEVEL, User user, User new_sponsor, DataSnapshot postSnap, UserLevelHistory userLevelHistory) {
        if (LEVEL == 1) {
            // first level
            levelDataUpdate(LEVEL, user, postSnap, new_sponsor, userLevelHistory.getLevel_1(), "level_1");
        } else if (LEVEL == 2) {
            // second level
            levelDataUpdate(LEVEL, user, postSnap, new_sponsor, userLevelHistory.getLevel_2(), "level_2");
        } else if (LEVEL == 3) {
            // third level
            levelDataUpdate(LEVEL, user, postSnap, new_sponsor, userLevelHistory.getLevel_3(), "level_3");
        } else if (LEVEL == 4) {
            // fourth level
            levelDataUpdate(LEVEL, user, postSnap, new_sponsor, userLevelHistory.getLevel_4(), "level_4");
        } else if (LEVEL == 5) {
            // fifth level
            levelDataUpdate(LEVEL, user, postSnap, new_sponsor, userLevelHistory.getLevel_5(), "level_5");
        }
    }

    private void levelDataUpdate(int LEVEL, User user, DataSnapshot dataSnapshot, User new_sponsor, String partners, String level) {
        LEVEL = LEVEL + 1;
        if (partners.equals("")) {
            updateDataSave(LEVEL, user, dataSnapshot, new_sponsor, user.getMobile_number() + "@@" + user.getName(), level);
        } else {
            updateDataSave(LEVEL, user, dataSnapshot, new_sponsor, partners + "_" + user.getMobile_number() + "@@" + user.getName(), level);
        }
    }

    /**
     * Writes the updated partner list to the sponsor's history node, then decides whether to climb
     * further. While LEVELS is below TOTAL_LEVEL + 1, it looks up the sponsor's own sponsor in
     * user_data and recurses through level_distribution. When that lookup finds nothing, or the
     * level limit is reached, the new member is written to user_data. Both endings use the same
     * two finishing paths, chosen by the admin's register commission flag.
     */
    private void updateDataSave(int LEVELS, User user, DataSnapshot dataSnapshot, User new_sponsor, String partners, String level) {
        dataSnapshot.getRef().child(level).setValue(partners).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //user_level_history Sponsor is data store Now

                // start run below code for again recursion
                if (LEVELS != TOTAL_LEVEL + 1) {
                    // The sponsor's sponsor_id holds the next upline's mobile number, which is
                    // matched against mobile_number in user_data.
                    FirebaseDatabase.getInstance().getReference("user_data").orderByChild("mobile_number").equalTo(new_sponsor.getSponsor_id()).
                            addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.hasChildren()) { // if this condition not become true that means level is over!!

                                        for (DataSnapshot postSnap : dataSnapshot.getChildren()) {
                                            User sponsor = postSnap.getValue(User.class);
                                            // The same User object keeps growing its level series,
                                            // and LEVELS carries the next level number into the
                                            // following step.
                                            level_distribution(LEVELS, user, sponsor);
                                        }

                                    } else {
                                        // Commission path. The member is saved and set as session
                                        // user, but the login flag is only set after
                                        // update_level_earning_wallet has walked the whole of
                                        // mob_num.
                                        if (SM.getAdmin().isRegister_commission()) {
                                            // open login, successfull Register
                                            FirebaseDatabase.getInstance().getReference("user_data").child(user.getMobile_number()).setValue(user).
                                                    addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            // The session user is set before payout, because
                                                            // createHistory reads the new member's number back
                                                            // from SessionManager.
                                                            SM.setUser(user);
                                                            // An empty series means no upline was recorded, so
                                                            // no commission is paid and registration finishes at
                                                            // once.
                                                            if (user.getLevel_series().equals("")) {
                                                                // Register Success
                                                                ((CredentialActivity) getActivity()).hidepDialog();
                                                                ((CredentialActivity) getActivity()).showToast("Register Success!!!", getActivity());
                                                                startActivity(new Intent(getActivity(), MainActivity.class));
                                                                Objects.requireNonNull(getActivity()).finish();
                                                            } else if (user.getLevel_series().length() == 5) {
                                                                mob_num.add(user.getLevel_series());
                                                                update_level_earning_wallet(0, 1);
                                                            } else {
                                                                // Otherwise the series is split into upline numbers,
                                                                // nearest first, and payout starts at index 0 with
                                                                // amount 1.
                                                                insertDataInMob_Num(user.getLevel_series());
                                                                update_level_earning_wallet(0, 1);
                                                            }
                                                        }
                                                    });
                                        } else {
                                            // open login, successfull Register
                                            FirebaseDatabase.getInstance().getReference("user_data").child(user.getMobile_number()).setValue(user).
                                                    addOnSuccessListener(new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            // Without commission, the member is logged in
                                                            // straight away, and the admin record is refreshed
                                                            // before the main screen opens.
                                                            SM.setUser(user);
                                                            SM.setLogin(true);
                                                            // Reads Admin_user and stores each child as the
                                                            // session admin in turn, so with several children
                                                            // the last one read wins. If the node has no
                                                            // children, none of the steps below run and the
                                                            // progress dialog stays shown.
                                                            FirebaseDatabase.getInstance().getReference("Admin_user").addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                                    if (dataSnapshot.hasChildren()) {
                                                                        Log.e("data", dataSnapshot.toString());
                                                                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                                                            Log.e("data", Objects.requireNonNull(postSnapshot.getValue(Admin.class)).getMobile_number());
                                                                            SM.setAdmin(postSnapshot.getValue(Admin.class));
                                                                        }
                                                                        // Register Success
                                                                        ((CredentialActivity) getActivity()).hidepDialog();
                                                                        ((CredentialActivity) getActivity()).showToast("Register Success!!!", getActivity());
                                                                        // finish() after startActivity closes the credential
                                                                        // screen, so back does not return to the form.
                                                                        startActivity(new Intent(getActivity(), MainActivity.class));
                                                                        Objects.requireNonNull(getActivity()).finish();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                                                    ((CredentialActivity) getActivity()).hidepDialog();
                                                                    ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                                                                }
                                                            });
                                                        }
                                                    });
                                        }

                                    }

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    ((CredentialActivity) getActivity()).hidepDialog();
                                    ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                                }
                            });

                } else {
                    // Reached right after level_5 was written; the next upline is not looked up,
                    // and the same two finishing paths as above follow.
                    if (SM.getAdmin().isRegister_commission()) {
                        // open login, successfull Register
                        FirebaseDatabase.getInstance().getReference("user_data").child(user.getMobile_number()).setValue(user).
                                addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        SM.setUser(user);
                                        if (user.getLevel_series().equals("")) {
                                            // Register Success
                                            ((CredentialActivity) getActivity()).hidepDialog();
                                            ((CredentialActivity) getActivity()).showToast("Register Success!!!", getActivity());
                                            startActivity(new Intent(getActivity(), MainActivity.class));
                                            Objects.requireNonNull(getActivity()).finish();
                                        } else if (user.getLevel_series().length() == 5) {
                                            mob_num.add(user.getLevel_series());
                                            update_level_earning_wallet(0, 1);
                                        } else {
                                            insertDataInMob_Num(user.getLevel_series());
                                            update_level_earning_wallet(0, 1);
                                        }
                                    }
                                });
                    } else {
                        // open login, successfull Register
                        FirebaseDatabase.getInstance().getReference("user_data").child(user.getMobile_number()).setValue(user).
                                addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        SM.setUser(user);
                                        SM.setLogin(true);
                                        FirebaseDatabase.getInstance().getReference("Admin_user").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.hasChildren()) {
                                                    Log.e("data", dataSnapshot.toString());
                                                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                                        Log.e("data", Objects.requireNonNull(postSnapshot.getValue(Admin.class)).getMobile_number());
                                                        SM.setAdmin(postSnapshot.getValue(Admin.class));
                                                    }
                                                    // Register Success
                                                    ((CredentialActivity) getActivity()).hidepDialog();
                                                    ((CredentialActivity) getActivity()).showToast("Register Success!!!", getActivity());
                                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                                    Objects.requireNonNull(getActivity()).finish();
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                ((CredentialActivity) getActivity()).hidepDialog();
                                                ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                                            }
                                        });
                                    }
                                });
                    }

                }

            }
        });
    }

    private void update_level_earning_wallet(int level, int amount) {
        // Credits one upline, then moves on through mob_num. It finds mob_num[level] in user_data
        // and, unless that record is blocked, adds perc_value(level, amount) to earning_wallet,
        // then records the credit in createHistory, which calls back here with level + 1. A
        // blocked upline gets nothing, and the next index is credited at its own rate, so the
        // share is not passed on: with A blocked and B next, B still gets 30. If no user_data
        // record matches, no further callback runs.
        FirebaseDatabase.getInstance().getReference("user_data").orderByChild("mobile_number").equalTo(mob_num.get(level)).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChildren()) {
                            for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                                User upline = postSnapShot.getValue(User.class);
                                if (!upline.isBlock()) {
                                    // ServerValue.increment does the addition on the server, so
                                    // credits arriving at the same time for the same wallet are
                                    // each added instead of overwriting one another.
                                    postSnapShot.getRef().child("earning_wallet").setValue(ServerValue.increment(perc_value(level, amount))).
                                            addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    createHistory(level, amount);
                                                }
                                            });
                                } else {
                                    // blocked user: move on to the next one in the series
                                    int next = level + 1;
                                    // size > next means an upline remains; with three entries,
                                    // index 2 is the last one tried.
                                    if (mob_num.size() > next) {
                                        update_level_earning_wallet(next, amount);
                                    } else {
                                        // operation is done
                                        // open login, successfull Register
                                        SM.setLogin(true);
                                        // Past the last upline, the walk finishes the way
                                        // createHistory does: login flag, admin record, then the
                                        // main screen.
                                        FirebaseDatabase.getInstance().getReference("Admin_user").addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.hasChildren()) {
                                                    Log.e("data", dataSnapshot.toString());
                                                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                                        Log.e("data", Objects.requireNonNull(postSnapshot.getValue(Admin.class)).getMobile_number());
                                                        SM.setAdmin(postSnapshot.getValue(Admin.class));
                                                    }
                                                    // Register Success
                                                    ((CredentialActivity) getActivity()).hidepDialog();
                                                    ((CredentialActivity) getActivity()).showToast("Register Success!!!", getActivity());
                                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                                    Objects.requireNonNull(getActivity()).finish();
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                ((CredentialActivity) getActivity()).hidepDialog();
                                                ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                                            }
                                        });
                                    }

                                }
                            }
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        ((CredentialActivity) getActivity()).hidepDialog();
                        ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                    }
                });
    }

    /**
     * Writes one level_wallet_history record for the credit just made, under a push() key
     * generated on the device and also kept inside the record. The date is device time in
     * milliseconds as a string. level_no is one-based, so index 0 is saved as level 1. Once the
     * write succeeds, it advances to the next upline or, past the end, finishes registration.
     */
    private void createHistory(int level, int amount) {
        // history
        FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();
        String key = mFirebaseInstance.getReference("level_wallet_history").push().getKey();
        EarningWalletHistory history = new EarningWalletHistory();
        history.setKey(key);
        history.setDate(String.valueOf(System.currentTimeMillis()));
        history.setAmount(perc_value(level, amount));
        // to_user comes from the session user, which the finishing path set to the new member just
        // before payout; from_user is the upline number at this index.
        history.setTo_user(SM.getUser().getMobile_number());
        history.setFrom_user(mob_num.get(level));
        history.setLevel_no(level + 1);
        mFirebaseInstance.getReference("level_wallet_history").child(key).setValue(history).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // data store
                int next = level + 1;
                // size > next means another upline is waiting; otherwise the walk is complete and
                // login is set.
                if (mob_num.size() > next) {
                    update_level_earning_wallet(next, amount);
                } else {
                    // operation is done
                    // open login, successfull Register
                    SM.setLogin(true);
                    FirebaseDatabase.getInstance().getReference("Admin_user").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.hasChildren()) {
                                Log.e("data", dataSnapshot.toString());
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    Log.e("data", Objects.requireNonNull(postSnapshot.getValue(Admin.class)).getMobile_number());
                                    SM.setAdmin(postSnapshot.getValue(Admin.class));
                                }
                                // Register Success
                                ((CredentialActivity) getActivity()).hidepDialog();
                                ((CredentialActivity) getActivity()).showToast("Register Success!!!", getActivity());
                                startActivity(new Intent(getActivity(), MainActivity.class));
                                Objects.requireNonNull(getActivity()).finish();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            ((CredentialActivity) getActivity()).hidepDialog();
                            ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                        }
                    });
                }
            }
        });
    }

    private int perc_value(int level, int amount) {
        // Credit for one level index: amount times that level's multiplier. With amount 1, index 0
        // gives 50 and index 3 gives 10. The index must be 0 to 4, or perc.get throws.
        return amount * perc.get(level);
    }

    private void insertDataInMob_Num(String levelSeries) {
        // entries look like "<mobile>@@<name>", joined by "_"
        String[] entries = levelSeries.split("_", TOTAL_LEVEL + 6);
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split("@@");
            mob_num.add(fields[0]);
        }
    }

    /**
     * Adds a text watcher and a focus-loss listener to each field, so errors appear while typing
     * and again on leaving a field. The sponsor watcher starts a database lookup on every edit
     * that forms a valid ten-digit number.
     */
    private void checkValidation() {
        edtSponsorId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEdtSponsorId(s);
            }
        });
        edtSponsorId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // On focus loss, the sponsor is only checked again while it is not yet
                    // confirmed, which avoids repeating a lookup that already succeeded.
                    if (!sponsor_code_correct) {
                        validateEdtSponsorId(((EditText) v).getText());
                    }

                }
            }
        });

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEdtName(s);
            }
        });
        edtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEdtName(((EditText) v).getText());
                }
            }
        });

        edtMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEdtMobileNumber(s);
            }
        });
        edtMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEdtMobileNumber(((EditText) v).getText());
                }
            }
        });


        edtCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEdtCity(s);
            }
        });
        edtCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEdtCity(((EditText) v).getText());
                }
            }
        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEdtPassword(s);
            }
        });
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEdtPassword(((EditText) v).getText());
                }
            }
        });

        edtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEdtConfirmPassword(s);
            }
        });
        edtConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEdtConfirmPassword(((EditText) v).getText());
                }
            }
        });
    }

    /**
     * Empty or malformed input clears sponsor_code_correct at once. A well-formed number starts
     * checkSponsoreAvailable, which sets the flag asynchronously, so until the answer arrives the
     * flag keeps its previous value.
     */
    private void validateEdtSponsorId(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            // Clears any old message first, so a stale error is not left showing while the lookup
            // runs.
            parentEdtSponsorId.setError(null);
            if (!checkPatternSponsor()) {
                sponsor_code_correct = false;
                parentEdtSponsorId.setError("Check Your Sponsor Code");
            } else {
                checkSponsoreAvailable();
            }

        } else {
            sponsor_code_correct = false;
            parentEdtSponsorId.setError("Enter Your Sponsor Code");
        }
    }

    /**
     * Looks up the entered sponsor code as a mobile_number in user_data. A match stores the record
     * in sponsorData, shows the sponsor's name as helper text and sets sponsor_code_correct; no
     * match clears the flag and shows an error. A cancelled query only shows a toast and leaves
     * the flag as it was.
     */
    private void checkSponsoreAvailable() {
        // check sponsor code is a available or not exist in the real time dtabase
        ((CredentialActivity) getActivity()).showpDialog();
        FirebaseDatabase.getInstance().getReference("user_data").orderByChild("mobile_number").equalTo(edtSponsorId.getText().toString().trim())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChildren()) {
                            ((CredentialActivity) getActivity()).hidepDialog();
                            for (DataSnapshot postSnap : dataSnapshot.getChildren()) {
                                // If several records matched, each overwrites sponsorData, so the
                                // last one read is kept.
                                sponsorData = postSnap.getValue(User.class);
                                parentEdtSponsorId.setError(null);
                                parentEdtSponsorId.setHelperText(sponsorData.getName());
                                parentEdtSponsorId.setErrorEnabled(true);
                                sponsor_code_correct = true;
                            }

                        } else {
                            ((CredentialActivity) getActivity()).hidepDialog();
                            sponsor_code_correct = false;
                            parentEdtSponsorId.setError("Sponsor Code Is Wrong");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        ((CredentialActivity) getActivity()).hidepDialog();
                        ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                    }
                });
    }

    private void validateEdtName(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            parentEdtName.setError(null);
        } else {
            parentEdtName.setError("Enter Your Name");
        }
    }

    /**
     * Checks in order that the field is not empty, that it matches the ten-digit pattern and that
     * it differs from the sponsor code. Only the first failing rule is shown, and a passing number
     * keeps the error cleared.
     */
    private void validateEdtMobileNumber(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            parentEdtMobileNumber.setError(null);
            if (!checkPattern()) {
                parentEdtMobileNumber.setError("Check Your Mobile Number");
            } else if (!checkMobileAndSponsorCode()) {
                parentEdtMobileNumber.setError("Don't Same Sponser Code And Mobile Number");
            }
        } else {
            parentEdtMobileNumber.setError("Enter Your Mobile Number");
        }
    }


    private void validateEdtCity(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            parentEdtCity.setError(null);
        } else {
            parentEdtCity.setError("Enter Your City Name");
        }
    }

    private void validateEdtPassword(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            // The live check counts the raw length, spaces included, so length > 5 means six or
            // more characters. validation() checks the trimmed text instead, so padded input can
            // pass here and still be refused on submit.
            if (s.length() > 5) {
                parentEdtPassword.setError(null);
            } else {
                parentEdtPassword.setError("Password Min. 6 Characters");
            }
        } else {
            parentEdtPassword.setError("Enter Your Password");
        }
    }

    private void validateEdtConfirmPassword(Editable s) {
        // Ignores its argument and compares the trimmed contents of both password fields, so it
        // also reflects later edits to the first password.
        if (checkPasswordAndConfirmPassword()) {
            parentEdtConfirmPassword.setError(null);
        } else {
            parentEdtConfirmPassword.setError("Doesn't Match Your Password");
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing only that field's
     * error; it returns true only when every check passes. The sponsor is judged by the flag from
     * the last lookup, not by a fresh query.
     */
    private boolean validation() {
        boolean validate = false;
        if (!sponsor_code_correct) {
            validate = false;
            parentEdtSponsorId.setErrorEnabled(true);
            parentEdtSponsorId.setError("Check Sponsor Code");
        } else if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
            validate = false;
            parentEdtName.setErrorEnabled(true);
            parentEdtName.setError("Enter Your Name");
        } else if (TextUtils.isEmpty(edtMobileNumber.getText().toString().trim())) {
            validate = false;
            parentEdtMobileNumber.setErrorEnabled(true);
            parentEdtMobileNumber.setError("Enter Your Mobile Number");
        } else if (!checkPattern()) {
            validate = false;
            parentEdtMobileNumber.setErrorEnabled(true);
            parentEdtMobileNumber.setError("Check Your Mobile Number");
        } else if (!checkMobileAndSponsorCode()) {
            validate = false;
            parentEdtMobileNumber.setErrorEnabled(true);
            parentEdtMobileNumber.setError("Don't Same Sponser Code And Mobile Number");
        } else if (TextUtils.isEmpty(edtCity.getText().toString().trim())) {
            validate = false;
            parentEdtCity.setErrorEnabled(true);
            parentEdtCity.setError("Enter Your City");
        } else if (TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
            validate = false;
            parentEdtPassword.setErrorEnabled(true);
            parentEdtPassword.setError("Enter Your Password");
        } else if (edtPassword.getText().toString().trim().length() < 6) {
            validate = false;
            parentEdtPassword.setErrorEnabled(true);
            parentEdtPassword.setError("Password min. 6 Characters");
        } else if (!checkPasswordAndConfirmPassword()) {
            validate = false;
            parentEdtConfirmPassword.setErrorEnabled(true);
            parentEdtConfirmPassword.setError("Doesn't Match Your Password");
        } else {
            validate = true;
        }
        return validate;
    }

    private boolean checkPasswordAndConfirmPassword() {
        // Compares trimmed text, so leading or trailing spaces in either field do not matter.
        if (edtPassword.getText().toString().trim().equals(edtConfirmPassword.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkMobileAndSponsorCode() {
        // Returns false when the mobile number equals the sponsor code, so a member cannot name
        // their own number as sponsor; both sides are trimmed.
        if (edtMobileNumber.getText().toString().trim().equals(edtSponsorId.getText().toString().trim())) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Accepts exactly ten digits, the first being 6 to 9, after trimming. For example 9000000000
     * matches, while 5000000000 and the nine-digit 900000000 do not.
     */
    private boolean checkPattern() {
        boolean result = false;
        String regex = "^[6-9]\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(edtMobileNumber.getText().toString().trim());
        if (matcher.matches()) {
            result = true;
        }
        return result;
    }

    /**
     * Applies the same ten-digit rule as checkPattern to the sponsor field, because a sponsor code
     * is looked up as a member's mobile number.
     */
    private boolean checkPatternSponsor() {
        boolean result = false;
        String regex = "^[6-9]\\d{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(edtSponsorId.getText().toString().trim());
        if (matcher.matches()) {
            result = true;
        }
        return result;
    }
}
