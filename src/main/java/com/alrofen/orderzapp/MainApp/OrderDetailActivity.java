/*
 * Shows the details of one order fetched from the server. onCreate reads the "ord_no" and "from"
 * extras, shows the order number at once and starts LoadOrderDetails. That task fetches the order
 * list for the id on a background thread and parses it with Gson into the orderDetails field,
 * which the activity and the task share. onPostExecute then either fills the views through
 * setOrderDetails or shows a toast. The copy button, shown or hidden by the "from" extra, passes
 * the same order id to CopyOrderActivity.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.OZ;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.ViewOrder.Adapter.customProductView;
import com.alrofen.orderzapp.ViewOrder.Beans.ViewOrderResponse;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Order Detail Activity class to display the ordered items Details
 * 
 * @category User Initiated
 */
public class OrderDetailActivity extends BaseActivity {

	/**
	 * Set in onCreate and used by the background task as the context for ServerConnection.
	 */
	Context context;
	ListView product_list;
	TextView orderNumber, address, date, time, status, amount,
			text_charges_amount, text_promocode_amount, text_percentage,
			text_Convenience_amount, text_promocode_Rs;
	LinearLayout ll_convinience_charge, ll_promo;
	/**
	 * Used both as the server query criterion and as the "orderid" extra for CopyOrderActivity.
	 */
	String orderId;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute only after
	 * doInBackground has returned, so the read sees the parsed value.
	 */
	ViewOrderResponse orderDetails;
	Button order_detail_btn;
	String fromWhich = "";

	// Initialising all the objects
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setting the content view for the OrderDetails
		setContentView(R.layout.activity_order_detail);

		// Getting the instance for the context
		context = this;

		// Getting the instance for action bar and showing back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		product_list = (ListView) findViewById(R.id.product_list);
		orderNumber = (TextView) findViewById(R.id.order_id);
		address = (TextView) findViewById(R.id.order_addr);
		date = (TextView) findViewById(R.id.order_date);
		time = (TextView) findViewById(R.id.order_time);
		status = (TextView) findViewById(R.id.order_status);
		amount = (TextView) findViewById(R.id.text_amount);

		text_charges_amount = (TextView) findViewById(R.id.text_charges_amount);
		text_promocode_amount = (TextView) findViewById(R.id.text_promocode_amount);
		text_promocode_Rs = (TextView) findViewById(R.id.text_promocode_Rs);
		text_Convenience_amount = (TextView) findViewById(R.id.text_Convenience_amount);

		ll_convinience_charge = (LinearLayout) findViewById(R.id.ll_convinience_charge);
		text_percentage = (TextView) findViewById(R.id.text_percentage);
		ll_promo = (LinearLayout) findViewById(R.id.ll_promo);
		order_detail_btn = (Button) findViewById(R.id.order_detail_btn);

		orderId = getIntent().getStringExtra("ord_no");

		fromWhich = getIntent().getStringExtra("from");

		Log.e("from", fromWhich);

		// "status" hides the copy-order button and "history" shows it; any other value keeps the
		// layout's own visibility.
		if (fromWhich.equalsIgnoreCase("status")) {
			order_detail_btn.setVisibility(View.GONE);
		}	
		else if (fromWhich.equalsIgnoreCase("history")) {
			order_detail_btn.setVisibility(View.VISIBLE);
		}

		// Shows the id from the intent while loading; setOrderDetails later overwrites it with the
		// server's order id.
		orderNumber.setText(orderId);
		LoadOrderDetails task = new LoadOrderDetails();
		// From Honeycomb on, plain execute() queues tasks one at a time on a shared serial
		// executor; the thread pool lets this load run without waiting behind other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * parsing the date Time stamp Set to In particular Format
	 */
	Date parseDate(String date) {
		// Parses the string as UTC, renders it in Asia/Calcutta (UTC+5:30) and parses that text
		// back in the device zone. For example, 18:45 UTC becomes 00:15 on the next day.
		String date1 = "";
		Date newDate = new Date();
		Date date11 = new Date();
		date1 = date;
		try {
			DateFormat inputFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			DateFormat outputFormat = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
			outputFormat.setTimeZone(tz);
			newDate = inputFormat.parse(date1);
			String output = outputFormat.format(newDate);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			try {
				date11 = simpleDateFormat.parse(output);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// date11 starts as the time of the call, so any parse failure returns "now" instead of
		// null.
		return date11;
	}

	
	public void setOrderDetails() {

		// Each order writes into the same views, so after the loop they show the last order, and
		// its products replace the list adapter.
		for (int j = 0; j < orderDetails.getOrders().size(); j++) {
			orderNumber.setText(orderDetails.getOrders().get(j).getOrderid());

			address.setText(orderDetails.getOrders().get(j)
					.getDelivery_address().getArea()
					+ ", "
					+ orderDetails.getOrders().get(j).getDelivery_address()
							.getCity());
			status.setText(orderDetails.getOrders().get(j).getStatus());

			// Cancelled orders get the R.color.inavlidpromo text colour and all other statuses get
			// R.color.statuscolor; the match ignores case.
			if (orderDetails.getOrders().get(j).getStatus()
					.equalsIgnoreCase("cancelled"))
				status.setTextColor(getResources().getColor(R.color.inavlidpromo));
			else
				status.setTextColor(getResources().getColor(R.color.statuscolor));

			try {
				String Delidate = orderDetails.getOrders().get(j)
						.getDeliverydate();

				Date newDate = new Date();
				Date createDate = newDate;
				createDate = parseDate(Delidate);

				final Calendar c = Calendar.getInstance();

				c.setTime(createDate);

				int dd = c.get(Calendar.DATE);
				// Calendar.MONTH is zero-based, so 1 is added to print months 1 to 12.
				int mm = c.get(Calendar.MONTH) + 1;
				int yyyy = c.get(Calendar.YEAR);
				int hh = c.get(Calendar.HOUR_OF_DAY);
				int min = c.get(Calendar.MINUTE);
				int s = c.get(Calendar.SECOND);

				date.setText(dd + "/" + mm + "/" + yyyy + "");

				String Deltime = "";
				// The delivery start hour is read as a decimal number; a missing or non-numeric
				// value falls back to 12, which prints "12.00 PM".
				double t = 12;
				try {
					Deltime = orderDetails.getOrders().get(j)
							.getDeliverytime().getFrom()
							+ "";

					t = Double.parseDouble(Deltime);
				} catch (Exception e) {

					t = 12;
				}
				Deltime = "";
				// 9 gives "9.00 AM" and 12.5 gives "12.50 PM". From 13 up, 12 is subtracted using
				// decimal strings, so 14.5 gives "2.50 PM".
				if (t < 12) {

					Deltime += String.format("%.2f", t) + " AM";

				} else if (t >= 12 && t < 13) {

					Deltime += String.format("%.2f", t) + " PM";
				} else if (t >= 13) {
					BigDecimal t1 = new BigDecimal(t + "");
					BigDecimal t2 = new BigDecimal("12");
					String t3 = t1.subtract(t2).toString();

					t = Double.parseDouble(t3);
					Deltime += String.format("%.2f", t) + " PM";
				}

				time.setText(Deltime);

				String deliverycharges = orderDetails.getOrders().get(j)
						.getDeliverychargestoshow()
						+ "";
				text_charges_amount.setText(OZ.round(deliverycharges));

				// The promo row appears only when the order has a promocode. isPercentage shows
				// the percent label, otherwise the currency label.
				if (orderDetails.getOrders().get(j).getPromocode() != null) {

					String promocharges = orderDetails.getOrders().get(j)
							.getPromocodevalue() + "";

					if (orderDetails.getOrders().get(j).isPercentage()) {
						text_percentage.setVisibility(View.VISIBLE);
						text_promocode_Rs.setVisibility(View.GONE);

					} else {
						text_percentage.setVisibility(View.GONE);
						text_promocode_Rs.setVisibility(View.VISIBLE);
					}

					text_promocode_amount.setText(""
							+ OZ.round(promocharges));

					double deliveryandconvenience = orderDetails.getOrders()
							.get(j).getDeliverycharges()
							+ orderDetails.getOrders().get(j)
									.getPromocodevalue();
					ll_promo.setVisibility(View.VISIBLE);
				} else {
					double deliveryandconvenience = orderDetails.getOrders()
							.get(j).getDeliverycharges()
							+ orderDetails.getOrders().get(j)
									.getPromocodevalue();

					ll_promo.setVisibility(View.GONE);
				}

				String convineincecharge = orderDetails.getOrders().get(j)
						.getConveniencecharge()
						+ "";

				if (convineincecharge == null
						&& convineincecharge.equalsIgnoreCase("")) {
					ll_convinience_charge.setVisibility(View.GONE);

				} else {
					// The convenience row is shown only for a nonzero charge.
					if (orderDetails.getOrders().get(j).getConveniencecharge() != 0) {
						ll_convinience_charge.setVisibility(View.VISIBLE);
						text_Convenience_amount
								.setText(OZ.round(orderDetails.getOrders().get(j)
										.getConveniencecharge()
										+ ""));
					} else
						ll_convinience_charge.setVisibility(View.GONE);
				}

				String amt = orderDetails.getOrders().get(j)
						.getTotal_order_price()
						+ "";
				amount.setText(OZ.round(amt));

			} catch (Exception e) {
				e.printStackTrace();
			}

			product_list.setAdapter(new customProductView(this,
					orderDetails.getOrders().get(j).getProducts()));

		}

	}

	/**
	 * To show the use icon as back button and when it's clicked the activity is
	 * close
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The action-bar home button acts like the back button.
		case android.R.id.home:
			onBackPressed();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	public void goBack(View v) {
		onBackPressed();
	}

	
	public void gotoCopyOrder(View v) {

		Intent in = new Intent(getApplicationContext(), CopyOrderActivity.class);
		in.putExtra("orderid", orderId);
		startActivity(in);
	}

	/**
	 * @category Load Orders Details to show the details of the order
	 * 
	 */
	public class LoadOrderDetails extends AsyncTask<String, Integer, String> {
		/**
		 * Made non-cancelable in onPreExecute and dismissed first in onPostExecute.
		 */
		ProgressDialog progressDialog1;
		String response;

		/**
		 * On Preexecute to show progress dialog
		 * 
		 */
		@Override
		protected void onPreExecute() {
			progressDialog1 = ProgressDialog.show(OrderDetailActivity.this,
					"Loading...", "Please wait.");
			progressDialog1.setCancelable(false);
		}

		/**
		 * Checking the internet connection and get Detail Order Details from
		 * the server.
		 * 
		 */
		@Override
		protected String doInBackground(String... arg0) {
			// "error" only when there is no connection. A failed request or parse still returns
			// "success", leaving orderDetails null or partial for onPostExecute to handle.
			String availableOrNot;

			/* Checking for internet connection before connect to server */
			CheckConnection cc = new CheckConnection(
					getApplicationContext());
			if (cc.isConnectingToInternet()) {
				availableOrNot = "success";

				try {

					// The order id is sent as the criteriastatus query parameter of the myorder
					// endpoint.
					response = ServerConnection.executeGet(context,
							"/api/v3/myorder?criteriastatus=" + orderId);

					orderDetails = new Gson().fromJson(response,
							ViewOrderResponse.class);

				} 
				catch (NumberFormatException ob) {
					availableOrNot = "success";

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				availableOrNot = "error";
			}

			return availableOrNot;
		}

		/**
		 * After getting response it checks the response and according to
		 * response it shows message and set Order details to the View.
		 * 
		 */
		@Override
		protected void onPostExecute(String result) {
			progressDialog1.dismiss();
			// Success with server code "success" fills the views, and any other code toasts the
			// server message. A null parse result toasts and leaves the screen. No connection only
			// toasts, and the screen stays open.
			if (result.equalsIgnoreCase("success")) {
				if (orderDetails != null) {
					if (orderDetails.getCode().equalsIgnoreCase("success"))
						setOrderDetails();
					else
						Toast.makeText(getApplicationContext(), orderDetails.getMessage(),
								   Toast.LENGTH_SHORT).show();
				} else {
					
					Toast.makeText(getApplicationContext(),
							"Server is not responding please try letter",
							Toast.LENGTH_SHORT).show();
					onBackPressed();
				}

			} else {

				Toast.makeText(getApplicationContext(),
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
