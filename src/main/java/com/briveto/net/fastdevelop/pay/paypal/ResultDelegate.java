/*
 * PayPal result delegate that FDPayPalActivity passes to checkout. The success and cancel
 * callbacks do nothing. The failure callback prints every error detail to standard output. Results
 * reach the activity through onActivityResult instead.
 */
package com.briveto.net.fastdevelop.pay.paypal;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public class ResultDelegate implements Serializable, PayPalResultDelegate {
	/**
	 * A fixed id keeps serialized delegates compatible across builds.
	 */
	private static final long serialVersionUID = 10001L;

	public ResultDelegate() {
	}

	@Override
	public void onPaymentCanceled(String paymentStatus) {
	}

	@Override
	public void onPaymentFailed(String paymentStatus, String correlationID,
			String payKey, String errorID, String errorMessage) {
		System.out.println("paymentStatus:::" + paymentStatus);
		System.out.println("correlationID:::" + correlationID);
		System.out.println("payKey:::" + payKey);
		System.out.println("errorID:::" + errorID);
		System.out.println("errorMessage:::" + errorMessage);
	}

	@Override
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
	}
}
