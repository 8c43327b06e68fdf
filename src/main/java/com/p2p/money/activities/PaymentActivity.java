/*
 * Shows the activity_payment layout and nothing else; it holds no state and attaches no listeners.
 */
package com.p2p.money.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.p2p.money.R;

public class PaymentActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

    }
}
