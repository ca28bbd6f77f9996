// Stand-in for PayPal's Mobile Payments Library (com.paypal.android.MEP), a billing service that can't be had here.
// The library object: initialised with an app id, it hands out the checkout button and the Intent that starts
// the checkout screen (PayPalActivity), which answers unpaid.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class PayPal {
    private static PayPal instance;
    private String appId;
    private int server;
    private String language;
    private int feesPayer;
    private boolean shippingEnabled;
    private boolean dynamicAmountCalculationEnabled;

    public static PayPal getInstance() {
        return instance;
    }

    public static PayPal initWithAppID(Context context, String appId, int server) {
        instance = new PayPal();
        instance.appId = appId;
        instance.server = server;
        return instance;
    }

    public boolean isLibraryInitialized() {
        return appId != null;
    }

    public CheckoutButton getCheckoutButton(Context context, int buttonType, int textType) {
        return new CheckoutButton(context);
    }

    public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
        return new Intent(context, PayPalActivity.class)
                .putExtra(PayPalActivity.EXTRA_PAYMENT, payment)
                .putExtra(PayPalActivity.EXTRA_RESULT_DELEGATE, (Serializable) delegate);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setFeesPayer(int feesPayer) {
        this.feesPayer = feesPayer;
    }

    public void setShippingEnabled(boolean shippingEnabled) {
        this.shippingEnabled = shippingEnabled;
    }

    public void setDynamicAmountCalculationEnabled(boolean enabled) {
        this.dynamicAmountCalculationEnabled = enabled;
    }
}
