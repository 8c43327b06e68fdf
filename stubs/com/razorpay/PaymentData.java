// Stand-in for the Razorpay payment details: payment id, contact and e-mail as non-null text.
package com.razorpay;

public class PaymentData {
    private final String paymentId;

    PaymentData(String paymentId) {
        this.paymentId = paymentId == null ? "" : paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getUserContact() {
        // Always empty; Razorpay gives the contact the payer entered.
        return "";
    }

    public String getUserEmail() {
        return "";
    }
}
