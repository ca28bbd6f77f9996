// Stand-in for PayPal's Mobile Payments Library (com.paypal.android.MEP), a billing service that can't be had here.
// Its checkout screen: it shows what is to be paid (merchant, subtotal, currency). Nothing can be paid here, so it
// answers unpaid: the delegate hears onPaymentCanceled and the caller gets RESULT_CANCELED. Needs the manifest line
// <activity android:name="com.paypal.android.MEP.PayPalActivity" />, as the real library does.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.math.BigDecimal;

public class PayPalActivity extends Activity {
    static final String EXTRA_PAYMENT = "com.paypal.android.MEP.PAYMENT";
    static final String EXTRA_RESULT_DELEGATE = "com.paypal.android.MEP.RESULT_DELEGATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = (PayPalPayment) getIntent().getSerializableExtra(EXTRA_PAYMENT);
        TextView bill = new TextView(this);
        bill.setText(payment.getMerchantName() + ": " + payment.getSubtotal().setScale(2, BigDecimal.ROUND_HALF_UP)
                + " " + payment.getCurrencyType());
        setContentView(bill);
        PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_RESULT_DELEGATE);
        delegate.onPaymentCanceled("UNPAID");
        setResult(RESULT_CANCELED);
        finish();
    }
}
