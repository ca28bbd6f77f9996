// Stand-in for PayPal's Mobile Payments Library (com.paypal.android.MEP), a billing service that can't be had here.
// PayPal's checkout button.
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {
    public CheckoutButton(Context context) {
        super(context);
        setText("PayPal");
    }
}
