// Stand-in for Razorpay checkout (a billing service): answers "not paid" unless a test called payNext().
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class Checkout {
    private static final int PAYMENT_CANCELED = 0;

    private static final AtomicBoolean PAY_NEXT = new AtomicBoolean(false);

    public Checkout() {
    }

    public static void preload(Context context) {
        // Nothing to preload.
    }

    // Test hook: the next open() (only that one) reports a successful payment.
    public static void payNext() {
        PAY_NEXT.set(true);
    }

    public void setImage(int image) {
        // The checkout screen is not rebuilt: no logo to show.
    }

    public void open(Activity activity, JSONObject options) {
        // The options are ignored; Razorpay checkout reads the key, amount and other payment
        // fields from them.
        final boolean paid = PAY_NEXT.getAndSet(false);
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    String id = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14)
                            .toUpperCase(Locale.ROOT);
                    listener.onPaymentSuccess(id, new PaymentData(id));
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed", new PaymentData(""));
                }
            }
        });
    }
}
