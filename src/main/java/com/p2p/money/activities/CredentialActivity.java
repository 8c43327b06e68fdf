/*
 * Hosts the login and registration screens in one full-screen frame: when the session already
 * records a login, it opens MainActivity and closes itself, otherwise it shows a LoginFragment.
 * switchContent swaps the visible fragment by first emptying the back stack and then replacing the
 * frame's content without adding to the stack, so only one fragment stays and Back leaves the
 * activity.
 */
package com.p2p.money.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.p2p.money.R;
import com.p2p.money.fragments.LoginFragment;
import com.p2p.money.fragments.RegisterFragment;
import com.p2p.money.utils.SessionManager;

public class CredentialActivity extends ActivityBase{

    LoginFragment loginFragment;
    RegisterFragment registerFragment;
    SessionManager SM;
    @BindView(R.id.credential_frame)
    FrameLayout credentialFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credential);
        // Binding must follow setContentView so credentialFrame can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SM = new SessionManager(this);

        if (SM.getLogin()){

            startActivity(new Intent(CredentialActivity.this,MainActivity.class));

            // Finishing here keeps Back in MainActivity from returning to this screen.
            finish();

        }else {

            loginFragment = new LoginFragment();

            //switch to login fragment
            switchContent(loginFragment);

        }



    }

    public void switchContent(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        boolean popResult;
        // popBackStackImmediate pops synchronously and returns false once the stack is empty,
        // which ends the loop.
        do {
            popResult = manager.popBackStackImmediate();
        } while (popResult);

        // A null fragment only clears the back stack and leaves the current content in place.
        if (fragment != null) {

            FragmentTransaction transaction = manager
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                            android.R.anim.fade_out);

            transaction.replace(R.id.credential_frame, fragment);
            transaction.commit();
        }

    }
}
