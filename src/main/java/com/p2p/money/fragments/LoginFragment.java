/*
 * Runs the sign-in screen. It checks a typed mobile number and password, finds the number under
 * "user_data" in the Firebase Realtime Database and, when the stored password matches, records the
 * session and opens MainActivity. Inline errors come from the watchers set up in checkValidation,
 * while the login button goes through validation, which blocks the query until both fields pass.
 * The forgot-password path verifies the phone through FirebaseUI and then fills the form from the
 * matching record. The host must be a CredentialActivity, because every callback casts getActivity
 * to it for the progress dialog and toasts.
 */
package com.p2p.money.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.p2p.money.R;
import com.p2p.money.activities.CredentialActivity;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.Admin;
import com.p2p.money.models.User;
import com.p2p.money.utils.SessionManager;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.edt_mobile_number)
    TextInputEditText edtMobileNumber;
    @BindView(R.id.parent_edt_mobile_number)
    TextInputLayout parentEdtMobileNumber;
    @BindView(R.id.edt_password)
    TextInputEditText edtPassword;
    @BindView(R.id.parent_edt_password)
    TextInputLayout parentEdtPassword;
    @BindView(R.id.sign_up)
    TextView signUp;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_forgot_password)
    TextView btnForgotPassword;
    /**
     * Created in onCreateView from the host activity; login_user saves the login flag, the user
     * and the admin record through it.
     */
    SessionManager SM;
    View view;
    /**
     * Links the FirebaseUI sign-in result back to onActivityResult, which ignores results with any
     * other request code.
     */
    private static final int MY_REQUEST_CODE = 77;
    /**
     * Holds only the phone provider, so the FirebaseUI flow started from the forgot-password
     * button offers phone verification alone.
     */
    List<AuthUI.IdpConfig> providers;

    public LoginFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding has to come first, because the listeners below and checkValidation use the bound
        // fields and would find them null otherwise.
        ButterKnife.bind(this, view);
        SM = new SessionManager(getActivity());

        //Register Event
        btnLogin.setOnClickListener(this);
        signUp.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);

        providers = Arrays.asList(
                new AuthUI.IdpConfig.PhoneBuilder().build()
        );


        // Adds validators that only display errors as the user types; the login button still calls
        // validation on its own before querying.
        checkValidation();

        return view;
    }


    @Override
    public void onClick(View source) {
        // One listener serves three views, so the clicked view's id picks the action.
        switch (source.getId()) {
            case R.id.btn_forgot_password:
                // Starts FirebaseUI phone sign-in with Smart Lock turned off; the outcome comes
                // back to onActivityResult with MY_REQUEST_CODE.
                startActivityForResult(AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setIsSmartLockEnabled(false)
                                .setLogo(R.mipmap.ic_launcher)
                                .setTheme(R.style.MyTheme)//set your custom theme
                                .build(),
                        MY_REQUEST_CODE);
                break;
            case R.id.btn_login:
                // login_user runs only after validation passes, so the query always gets a
                // ten-digit number starting with 6 to 9 and a password of at least six characters.
                if (validation())
                    login_user();

                break;
            case R.id.sign_up:
                // Replaces the content of credential_frame with the registration form; no back
                // stack entry is added, so Back does not return to this form.
                Fragment registerFragment = new RegisterFragment();

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.credential_frame, registerFragment);
                ft.commit();
                break;

        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MY_REQUEST_CODE) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            // On success, forces a refresh of the ID token before reading the phone number; any
            // other result, including a cancelled flow, finishes the whole host activity.
            if (resultCode == Activity.RESULT_OK) {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                final FirebaseUser user = auth.getCurrentUser();
                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            // Removes the "+91" prefix so the number matches the ten-digit form
                            // that checkPattern accepts, e.g. "+919876543210" becomes
                            // "9876543210".
                            String mobile_no = user.getPhoneNumber().replace("+91", "");
                            edtMobileNumber.setText(mobile_no);
                            ((CredentialActivity) getActivity()).showpDialog();
                            getPassword(mobile_no);

                        } else {
                            // A failed token refresh is only logged; the form stays unchanged and
                            // no dialog was opened.
                            Log.e("Error", task.getException().getMessage());
                        }
                    }
                });

            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Queries user_data once for records whose mobile_number equals the verified number; both
     * callbacks first hide the dialog opened in onActivityResult.
     */
    private void getPassword(String mobile_no) {

        FirebaseDatabase.getInstance().getReference("user_data").orderByChild("mobile_number").equalTo(mobile_no).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ((CredentialActivity) getActivity()).hidepDialog();

                // An empty result means the verified phone number has no account.
                if (dataSnapshot.hasChildren()) {
                    // Every matching record is handled in turn, so with a duplicated number the
                    // fields end up holding the last record's values.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        User user = snapshot.getValue(User.class);
                        edtPassword.setText(user.getPassword());
                        Toast.makeText(getActivity(), "Your Password is :- " + user.getPassword(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Mobile Number Not Exist!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ((CredentialActivity) getActivity()).hidepDialog();
                ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    /**
     * Shows the progress dialog, reads the trimmed inputs and runs a one-shot query; both
     * callbacks hide the dialog again.
     */
    private void login_user() {
        ((CredentialActivity) getActivity()).showpDialog();

        final String mobile_no = edtMobileNumber.getText().toString().trim();
        final String password = edtPassword.getText().toString().trim();

        // Matches mobile_number exactly; the single-value listener fires once and then detaches.
        FirebaseDatabase.getInstance().getReference("user_data").orderByChild("mobile_number").equalTo(mobile_no).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                Log.e("login", "+++++++------");
                ((CredentialActivity) getActivity()).hidepDialog();

                if (dataSnapshot.hasChildren()) {
                    // Each record with this number is checked on its own, so duplicated numbers
                    // can both show an error toast and continue with a login.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        User user = snapshot.getValue(User.class);
                        // Exact, case-sensitive comparison with the trimmed input.
                        if (user.getPassword().equals(password)) {

                            //update firebase token
                            snapshot.getRef().child("fcm_token").setValue(FirebaseInstanceId.getInstance().getToken());
                            // Writes the device's ANDROID_ID to the record next to the messaging
                            // token.
                            snapshot.getRef().child("android_token").setValue(Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID));


                            // Copies the token into the local user so the saved session matches
                            // what was just written; the login flag is set before the user.
                            user.setFcm_token(FirebaseInstanceId.getInstance().getToken());
                            SM.setLogin(true);
                            SM.setUser(user);

                            // Reads the whole Admin_user node once; the switch to MainActivity
                            // waits for this read.
                            FirebaseDatabase.getInstance().getReference("Admin_user").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // If Admin_user has no children, nothing happens, and the user
                                    // stays on this screen while the session is already marked as
                                    // logged in.
                                    if (dataSnapshot.hasChildren()) {
                                        Log.e("data", dataSnapshot.toString());

                                        // Each child overwrites the stored admin, so with several
                                        // children the last one is kept.
                                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                            Log.e("data", snapshot.getValue(Admin.class).getMobile_number());
                                            SM.setAdmin(snapshot.getValue(Admin.class));
                                        }
                                        // Finishing the credential activity after starting
                                        // MainActivity means Back does not return to the login
                                        // screen.
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
                                }
                            });

                        } else {
                            ((CredentialActivity) getActivity()).showToast("Password Incorrect!!!", getActivity());
                        }
                    }
                } else {
                    ((CredentialActivity) getActivity()).showToast("Mobile number Incorrect!!!", getActivity());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                ((CredentialActivity) getActivity()).hidepDialog();
                ((CredentialActivity) getActivity()).showToast("Some think went wrong!!!", getActivity());
            }
        });
    }

    /**
     * Gives each field a watcher that checks it again after every edit and a focus listener that
     * checks it when focus leaves; both call the same validator.
     */
    private void checkValidation() {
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
    }

    /**
     * Empty text gives "Enter Your Password", 1 to 5 characters give the minimum error, and 6 or
     * more clear it. Length here is untrimmed, unlike validation, so "abc   " passes this check
     * but fails at login.
     */
    private void validateEdtPassword(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.length() > 5) {
                parentEdtPassword.setError(null);
            } else {
                parentEdtPassword.setError("Password Min. 6 Characters");
            }
        } else {
            parentEdtPassword.setError("Enter Your Password");
        }
    }

    /**
     * Clears the error first and sets it again if the pattern fails; checkPattern reads the field
     * rather than s, which hold the same text here.
     */
    private void validateEdtMobileNumber(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            parentEdtMobileNumber.setError(null);

            if (!checkPattern()) {
                parentEdtMobileNumber.setError("Check Your Mobile Number");
            }
        } else {
            parentEdtMobileNumber.setError("Enter Your Mobile Number");
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, so at most one field gets a new
     * error per press; error display is enabled before the message is set.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(edtMobileNumber.getText().toString().trim())) {
            parentEdtMobileNumber.setErrorEnabled(true);
            parentEdtMobileNumber.setError("Enter Your Mobile Number");
            return false;
        } else {
            if (!checkPattern()) {
                parentEdtMobileNumber.setErrorEnabled(true);
                parentEdtMobileNumber.setError("Check Your Mobile Number");
                return false;
            }
        }
        if (TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
            parentEdtPassword.setErrorEnabled(true);
            parentEdtPassword.setError("Enter Your Password");
            return false;
        } else {
            // Counts length after trimming, so spaces around the password do not count toward the
            // six characters.
            if (edtPassword.getText().toString().trim().length() < 6) {
                parentEdtPassword.setErrorEnabled(true);
                parentEdtPassword.setError("Password min. 6 Characters");
                return false;
            }
        }

        return true;
    }

    /**
     * Accepts exactly ten digits with a first digit from 6 to 9 after trimming: "9876543210"
     * matches, while "5876543210", "98765" and "+919876543210" do not. The pattern is compiled
     * again on every call.
     */
    private boolean checkPattern() {
        Pattern pattern;
        Matcher matcher;

        String phoneNumberPattern = "^[6-9]\\d{9}$";
        pattern = Pattern.compile(phoneNumberPattern);
        matcher = pattern.matcher(edtMobileNumber.getText().toString().trim());
        return matcher.matches();
    }
}
