/*
 * Gives every screen one "Please wait..." dialog that is made on first use, cannot be cancelled
 * and is shared by all requests, plus a short toast helper. Showing it twice still leaves one
 * dialog, and hiding it when none is showing does nothing.
 */
package com.p2p.money.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: one progress dialog for the running request, and toasts.
 */
public class ActivityBase extends AppCompatActivity {

    private ProgressDialog pDialog;

    public void showpDialog() {
        // Built on first use with this activity as its window, then reused for every later
        // request.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
        }
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void hidepDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
