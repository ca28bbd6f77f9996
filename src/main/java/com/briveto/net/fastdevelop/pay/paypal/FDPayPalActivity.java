package com.briveto.net.fastdevelop.pay.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps PayPal checkout. Call initPayPal on the main thread, add the returned layout, and results
 * reach FDPaypalListener.
 */
public class FDPayPalActivity extends Activity{
	protected static final int INITIALIZE_SUCCESS = 200;
	protected static final int INITIALIZE_FAILURE = 300;
	CheckoutButton launchSimplePayment;
	LinearLayout layoutSimplePayment;
	private  FDPaypalListener fdPaypalListener;
	/**
	 * Static fields, so every instance shares the last appID and server passed to initPayPal.
	 */
	private  static String appID;
	private  static int server;
	private  String recipientEmail;
	private  String dealName;
	private  String currencyType;
	private ArrayList<HashMap<String,String>> goodsList;
	private String language;
	private String orderNumber;
	public static final String TITLE="title";
	public static final String PRICE="price";
	public static final String QUANTITY="quantity";
	/**
	 * Built with the creating thread's looper, so messages from the init thread are handled on the
	 * UI thread, where views may be touched.
	 */
	Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case INITIALIZE_SUCCESS:
				// The button needs an initialized library and an existing layoutSimplePayment, so
				// it is only added on success.
				setupButtons();
				fdPaypalListener.paypalInitSuccess();
				break;
			case INITIALIZE_FAILURE:
				fdPaypalListener.paypalInitFailure();
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * paypal_id是paypal分配给你的id
	 * paypal_evn是你的paypal账户服务器环境
	 * @param paypal_id
	 * @param paypal_evn
	 */
	public LinearLayout initPayPal(FDPaypalListener fdPaypalListener,String paypal_id,int paypal_evn,String language,final String recipientEmail,final String dealName,final String currencyType,String orderNumber,ArrayList<HashMap<String, String>> goodsList){
		this.fdPaypalListener=fdPaypalListener;
		this.appID = paypal_id;
		this.server = paypal_evn;
		this.recipientEmail = recipientEmail;
		this.dealName = dealName;
		this.currencyType = currencyType;
		this.goodsList = goodsList; 
		this.language = language;
		this.orderNumber = orderNumber;
		fdPaypalListener.paypalInitStart();
		// Library init runs off the UI thread and reports back through handler.
		Thread libraryInitializationThread = new Thread() {
			 
            @Override
            public void run() {
                    initLibrary();
                    if (PayPal.getInstance().isLibraryInitialized()){
                            handler.sendEmptyMessage(INITIALIZE_SUCCESS);
                    }
                    else{
                            handler.sendEmptyMessage(INITIALIZE_FAILURE);
                    }
            }
          };
          libraryInitializationThread.start();
          
          // This still runs before the handler's message, because that message waits on this same
          // thread, so layoutSimplePayment exists when setupButtons runs.
          LinearLayout layout = new LinearLayout(this);
          layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
          layout.setGravity(Gravity.CENTER_HORIZONTAL);
          layout.setPadding(4, 4, 4, 4);
          layoutSimplePayment = new LinearLayout(this);
          layoutSimplePayment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
          layoutSimplePayment.setGravity(Gravity.CENTER_HORIZONTAL);
          layoutSimplePayment.setOrientation(LinearLayout.VERTICAL);
          layoutSimplePayment.setPadding(0, 5, 0, 5);
          layout.addView(layoutSimplePayment);
          return layout;
	}
	public void setupButtons() {
		launchSimplePayment = PayPal.getInstance().getCheckoutButton(
				this, 1, 0);
		launchSimplePayment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fdPaypalListener.paypayClick();
				PayPalPayment payment = exampleSimplePayment();
				Intent paypalIntent = PayPal.getInstance().checkout(payment,
						FDPayPalActivity.this, new ResultDelegate());
				startActivityForResult(paypalIntent, request);
			}
		});
		layoutSimplePayment.addView(launchSimplePayment);
	}
	private  void initLibrary() {
		PayPal pp = PayPal.getInstance();
		if (pp == null) {
			// Initialization only happens once per process. Later calls keep the first appID,
			// server and language.
			pp = PayPal.initWithAppID(this, appID, server);
			/**
			 * SANDBOX sandbox mode MOCK mock mode LIVE live mode LANGUAGE_CHINESE_SIMPLIFIED
			 * LANGUAGE_CHINESE_TRADITIONAL LANGUAGE_KOREAN LANGUAGE_THAI local mode LANGUAGE_ENGLISH ENGLISH(local mode)
			 */
			pp.setLanguage(this.language); // Sets the language for in-library text
			// Sets who pays any transaction fees. Possible values are:
			// FeePayer.EACHRECEIVER
			// FeePayer.PRIMARYRECEIVER (Chained payments only, this value is ignored)
			// FeePayer.SECONDARYONLY (Chained payments only)
			// FeePayer.SENDER
			pp.setFeesPayer(0);
			// Set to true if the transaction will require shipping.
			pp.setShippingEnabled(true);
			// Dynamic Amount Calculation allows you use your own tax and shipping
			// amounts Set to true if you want to implement an amount calculation
			// service
			pp.setDynamicAmountCalculationEnabled(false);
		}
	}
	@SuppressWarnings("deprecation")
	private  PayPalPayment exampleSimplePayment() {
		int size=goodsList.size();
		if (size==0) {
			 Log.e("FastDevelop", "size of goodsList is 0!");
		}
		PayPalPayment payment = new PayPalPayment();
		payment.setCurrencyType(currencyType);
		payment.setRecipient(recipientEmail);
		float subTotal = 0;
		 // Rows with a null or empty price add nothing to the subtotal. Quantity is parsed as an
		 // int, so "2.0" throws NumberFormatException.
		 for(int i=0;i<size;i++){
			 String value = goodsList.get(i).get(PRICE);
			 if(null != value && !"".equals(value)){
				 float itemPrice = Float.parseFloat(value);
				 // Example: price "2.50" with quantity "3" adds 7.5.
				 subTotal += Integer.parseInt(goodsList.get(i).get(QUANTITY).toString())*itemPrice;
			 }
		 }
		 // Float sums keep binary rounding, so price "0.1" with quantity 1 becomes roughly
		 // 0.100000001490116.
		 payment.setSubtotal( new BigDecimal(subTotal));

		// Sets the payment type. It can be PAYMENT_TYPE_GOODS,
		// PAYMENT_TYPE_SERVICE, PAYMENT_TYPE_PERSONAL, or PAYMENT_TYPE_NONE.
		// You must set a payment type.
		payment.setPaymentType(0);
		// PayPalInvoiceData can contain tax and shipping amounts, and an
		// ArrayList of PayPalInvoiceItem that you can fill out.
		// These are not required for any transaction.
		PayPalInvoiceData invoice = new PayPalInvoiceData();
		for(int i=0;i<size;i++){
			 PayPalInvoiceItem item1 = new PayPalInvoiceItem();
			// Sets the name of the item
			item1.setName(goodsList.get(i).get(TITLE));
			// Sets the ID. This is any ID that you would like to have associated with
			// the item
			 item1.setID(""+orderNumber+i);
			// Sets the total price, which is the unit price * quantity
			float quantity = Integer.parseInt(goodsList.get(i).get(QUANTITY));
			// Uses the same float product as the subtotal loop, so each item total lines up with
			// its share of the subtotal.
			double totalPrice = quantity*Float.parseFloat(goodsList.get(i).get(PRICE).toString());
			item1.setTotalPrice(new BigDecimal(totalPrice));
			// Sets the unit price
			String unitPrice = goodsList.get(i).get(PRICE).toString();
			// Built from the string, so the unit price keeps its exact decimal digits, unlike the
			// float-based totals.
			item1.setUnitPrice(new BigDecimal(unitPrice));
			// Sets the quantity
			item1.setQuantity(Integer.parseInt(goodsList.get(i).get(QUANTITY)));
			// Adds the PayPalInvoiceItems to the invoice. NOTE: The sum of the
			// totalPrice of all items must be equal to the subtotal that you set
			// before.
			// If not, an error will occur
			invoice.getInvoiceItems().add(item1);
		}
		payment.setInvoiceData(invoice);
		// Sets the merchant name. This is the name of your Application or
		// Company.
		payment.setMerchantName(dealName);
		// Sets the Custom ID. This is any ID that you would like to have
		// associated with the payment
		payment.setCustomID(orderNumber);
		// Sets the IPN URL. This is the URL that PayPal's IPN should contact once payment
		// is complete. This can be left empty.
		payment.setIpnUrl("http://www.exampleapp.com/ipn");
		return payment;
	}
	private static final int request = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the checkout started in setupButtons are handled.
		if (requestCode == request) {
			switch(resultCode)
			{
			case Activity.RESULT_OK:
				fdPaypalListener.paypaySucess();
				break;
			case Activity.RESULT_CANCELED:
				fdPaypalListener.paypayCanceled();
				break;
			// Result code 2 is reported as failure. Any other unlisted code is ignored.
			case 2:
				fdPaypalListener.paypayFailure();
				break;
			}
		}
	}
	public interface FDPaypalListener{
		public void paypaySucess();
		public void paypayFailure();
		public void paypayClick();
		public void paypayCanceled();
		public void paypalInitStart();
		public void paypalInitSuccess();
		public void paypalInitFailure();
	}
}
