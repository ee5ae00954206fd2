/*
 * Shows the signed-in user's current orders, each with a delivery-progress display. On create it
 * checks the stored login and mobile-validation state; if either is missing it shows a button that
 * leads to login or validation, otherwise it starts LoginAsync. LoginAsync signs in again with the
 * stored mobile number and device ID, saves the returned gift and order counts, then starts
 * GetStatusAsync. GetStatusAsync fetches current orders into the shared orderStatusResponse field
 * and calls setList, which binds them through MyAdapter. After a successful fetch, an order count
 * of 1 or 3 opens the referral screen when the "activity" extra is "OrderStatus".
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrofen.orderzapp.OrderStatus.OrderData;
import com.alrofen.orderzapp.OrderStatus.OrderStatusResponse;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.OZ;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class OrderStatusActivity extends BaseActivity {
    ListView orderStatusList;
    /**
     * Written on GetStatusAsync's worker thread and read on the UI thread in onPostExecute and
     * setList; it stays null until a fetch parses.
     */
    OrderStatusResponse orderStatusResponse;
    Context context;
    /**
     * Caller-supplied tag from the "activity" extra; the value "OrderStatus", in any case, turns
     * on the home redirect on back and the referral check after loading.
     */
    String activity;
    /**
     * Request code passed when the login screen is launched for a result.
     */
    int activityOrderHistory = 1;
    TextView nothing_message;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_order_staus);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        orderStatusList = (ListView) findViewById(R.id.order_status_list);
        // getExtras() must be non-null here, so every caller has to supply extras; a missing
        // "activity" key leaves this null for the later equalsIgnoreCase calls.
        activity = getIntent().getExtras().getString("activity");
        nothing_message = (TextView) findViewById(R.id.nothing_message);
        loginButton = (Button) findViewById(R.id.login_button);
        // Login is checked before mobile validation, and only a user passing both starts the
        // network chain; sendToLogin repeats the same three cases when the button is tapped.
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            loginButton.setText("Login to see Order Status");
            loginButton.setVisibility(View.VISIBLE);
            orderStatusList.setVisibility(View.GONE);
        } else if (!UserDetails.isMobileValidated(getApplicationContext())) {
            loginButton.setText("Validate mobile to see Order Status");
            loginButton.setVisibility(View.VISIBLE);
            orderStatusList.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.GONE);
            orderStatusList.setVisibility(View.VISIBLE);
            new LoginAsync().execute();
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes this screen; when it was opened as "OrderStatus",
        // HomeActivity is then started with FLAG_ACTIVITY_CLEAR_TOP so activities above an
        // existing home instance are removed.
        super.onBackPressed();
        if (activity.equalsIgnoreCase("OrderStatus")) {

            Intent home = new Intent(OrderStatusActivity.this, HomeActivity.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
        }
    }

    /**
     * Button handler that re-reads the stored state, because login or validation may have changed
     * since onCreate, and routes to whichever step is still missing or retries the sign-in chain.
     */
    public void sendToLogin(View v) {

        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(login, activityOrderHistory);
        } else if (!UserDetails.isMobileValidated(getApplicationContext())) {
            Intent mobilevalidate = new Intent(getApplicationContext(), MObileValidatorActivity.class);
            // Forwards the same caller tag so the validation screen knows which flow opened it.
            mobilevalidate.putExtra("activity", activity);
            startActivity(mobilevalidate);
            Log.e("activity name", "" + activity);
        } else {
            LoginAsync task = new LoginAsync();
            // From Honeycomb on, the task goes to the thread pool instead of queueing behind other
            // AsyncTasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setList() {
        // null covers a fetch that never parsed; both it and an empty list show the nothing
        // message and hide the list and login button. getOrders() must not return null here.
        if (orderStatusResponse == null || orderStatusResponse.getOrders().size() == 0) {
            findViewById(R.id.nothing_message).setVisibility(View.VISIBLE);
            orderStatusList.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
        } else {
            Log.e("orderstatuscount", "" + orderStatusResponse.getOrders().size());
            // The adapter is given the response's own order list.
            MyAdapter adapter = new MyAdapter(getApplicationContext(), R.layout.order_status, orderStatusResponse.getOrders());
            orderStatusList.setAdapter(adapter);
            findViewById(R.id.nothing_message).setVisibility(View.GONE);
            orderStatusList.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per OrderData: delivery date, amount, slot start time, a status stage and a
     * details button. The date fields and view references are adapter-wide scratch values
     * overwritten on every getView call.
     */
    public class MyAdapter extends ArrayAdapter {
        LayoutInflater inflater = getLayoutInflater();
        ArrayList<OrderData> list;
        int resource, dd, mm, yyyy, hh, ss, min;
        Button btn_accepted, btn_indelivery, btn_ordercomplete;
        LinearLayout orderStatusLines;

        public MyAdapter(Context context, int resource, ArrayList<OrderData> list) {
            super(context, resource, list);
            this.resource = resource;
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position, with no parent attached.
            View v = inflater.inflate(resource, null);
            try {
                String date = list.get(position).getDeliverydate();
                Log.e("date", date);
                Date createDate = new Date();
                // parseDate returns the current time if the string cannot be parsed, so such a row
                // shows today's date rather than failing.
                createDate = parseDate(date);
                Log.e("create date", createDate + "");
                Calendar c = Calendar.getInstance();
                c.setTime(createDate);
                dd = c.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, hence the +1; day and month are shown without zero
                // padding.
                mm = c.get(Calendar.MONTH) + 1;
                yyyy = c.get(Calendar.YEAR);
                hh = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
                ss = c.get(Calendar.SECOND);
                Log.e("formatDate", dd + "/" + mm + "/" + yyyy);
                Log.e("formattedTime", hh + ":" + min + ":" + ss);
                TextView orderId = (TextView) v.findViewById(R.id.order_id);
                orderId.setText(list.get(position).getOrderid());

                TextView orderAmount = (TextView) v.findViewById(R.id.order_amount);
                String amt = list.get(position).getTotal_order_price() + "";
                orderAmount.setText(OZ.round(amt));


                TextView orderdate = (TextView) v.findViewById(R.id.order_date);
                orderdate.setText(dd + "/" + mm + "/" + yyyy);

                String timeValue = "";
                // Default used when the slot start is missing or not numeric, which makes the row
                // show "12.00 PM".
                double timeValueDouble = 12.00;
                try {
                    timeValueDouble = Double.parseDouble(list.get(position).getDeliverytime().getFrom());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The slot start is a decimal hour value rendered with two decimals: 9.3 gives
                // "9.30 AM", 12.5 gives "12.50 PM", and 14.3 falls to the last branch and becomes
                // "2.30 PM".
                if (timeValueDouble < 12.00) {
                    timeValue = timeValue + String.format("%.2f", timeValueDouble) + " AM";
                } else if (timeValueDouble >= 12.00 && timeValueDouble < 13.00) {
                    timeValue = timeValue + String.format("%.2f", timeValueDouble) + " PM";
                } else if (timeValueDouble >= 13.00) {
                    // The subtraction goes through BigDecimal built from the double's string form,
                    // so 14.3 minus 12 yields exactly 2.3 instead of a binary remainder.
                    BigDecimal bigTimeValue = new BigDecimal(timeValueDouble + "");
                    BigDecimal noronPM = new BigDecimal("12");
                    timeValueDouble = Double.parseDouble(bigTimeValue.subtract(noronPM).toString());
                    timeValue = timeValue + String.format("%.2f", timeValueDouble) + " PM";
                }
                TextView orderTime = (TextView) v.findViewById(R.id.order_time);
                orderTime.setText(timeValue);



                btn_accepted = (Button) v.findViewById(R.id.btn_accepted);
                btn_indelivery = (Button) v.findViewById(R.id.btn_indelivery);
                btn_ordercomplete = (Button) v.findViewById(R.id.btn_ordercomplete);
                orderStatusLines = (LinearLayout) v.findViewById(R.id.status_bar);
                TextView msg = (TextView) v.findViewById(R.id.order_status_msg);
                // Stages are cumulative: each later status also lights the earlier icons and swaps
                // the connecting bar image to the second or third step. A status matching none of
                // the four keeps the layout's default look and leaves the message unset.
                if (list.get(position).getStatus().equalsIgnoreCase("accepted")) {
                    btn_accepted.setBackgroundResource(R.drawable.delivery_active);
                    msg.setText("Order Received");
                    msg.setTextColor(getResources().getColor(R.color.statuscolor));
                } else if (list.get(position).getStatus().equalsIgnoreCase("indelivery")) {
                    btn_accepted.setBackgroundResource(R.drawable.delivery_active);
                    btn_indelivery.setBackgroundResource(R.drawable.motorbike_active);
                    orderStatusLines.setBackgroundResource(R.drawable.second);
                    msg.setText("Out For Delivery");
                    msg.setTextColor(getResources().getColor(R.color.statuscolor));
                } else if (list.get(position).getStatus().equalsIgnoreCase("ordercomplete")) {
                    btn_accepted.setBackgroundResource(R.drawable.delivery_active);
                    btn_indelivery.setBackgroundResource(R.drawable.motorbike_active);
                    orderStatusLines.setBackgroundResource(R.drawable.third);
                    btn_ordercomplete.setBackgroundResource(R.drawable.order_delivered);
                    msg.setText("Order Completed");
                    msg.setTextColor(getResources().getColor(R.color.statuscolor));
                } else if (list.get(position).getStatus().equalsIgnoreCase("cancelled")) {
                    btn_accepted.setBackgroundResource(R.drawable.delivery_active);
                    msg.setText("Order Cancelled");
                    msg.setTextColor(getResources().getColor(R.color.inavlidpromo));
                }
                Button btn = (Button) v.findViewById(R.id.order_detail_btn);
                // The order id is stored as the tag so the listener reads it from the clicked view
                // instead of holding on to the position.
                btn.setTag(list.get(position).getOrderid());
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), OrderDetailActivity.class);
                        i.putExtra("ord_no", v.getTag().toString());
                        i.putExtra("from", "status");
                        startActivity(i);
                        Log.e("order no", v.getTag().toString());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                orderStatusList.setVisibility(View.GONE);
                nothing_message.setVisibility(View.VISIBLE);
            }

            return v;
        }
    }

    /**
     * Reads a timestamp such as "yyyy-MM-ddTHH:mm:ss.SSSZ" with a literal Z as UTC, formats it in
     * the Asia/Calcutta zone, then parses that text again with the same pattern in the device's
     * default zone; getView reads the resulting Date through a default-zone Calendar.
     */
    Date parseDate(String date) {
        // Both start at the current time, so any parse failure below returns now rather than null.
        Date d = new Date();
        Date newDate = new Date();
        final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        final String NEW_FORMAT = "yyyy-MM-dd hh:mm:ss";
        try {
            //Date parsing
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat sdf1 = new SimpleDateFormat(NEW_FORMAT);
            TimeZone istTimeZone = TimeZone.getTimeZone("Asia/Calcutta");
            sdf1.setTimeZone(istTimeZone);
            d = sdf.parse(date);
            String istTime = sdf1.format(d);

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                newDate = dateFormat.parse(istTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Fetches orders with the "current" status criterion, stores the parsed body in
     * orderStatusResponse and returns "success" when online or "error" when offline, which
     * onPostExecute uses to choose its message.
     */
    public class GetStatusAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot, response;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(OrderStatusActivity.this, "", "Loading");
            // Unlike the sign-in dialog, this one can be dismissed by the user while the request
            // runs.
            progress.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    response = ServerConnection.executeGet(context,
                            "/api/v3/myorder?criteriastatus=current");

                    // A failure while requesting or parsing is caught and leaves
                    // orderStatusResponse unchanged, so onPostExecute can still see null and show
                    // the server toast.
                    orderStatusResponse = new Gson().fromJson(response, OrderStatusResponse.class);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String isSuccess) {
            progress.dismiss();
            if (isSuccess.equalsIgnoreCase("success")) {
                if (orderStatusResponse != null) {
                    if (orderStatusResponse.getCode().equalsIgnoreCase("success")) {
                        Log.e("response", "" + response);
                        setList();
                        // The order count read here was stored by LoginAsync just before this task
                        // started. Counts other than 1 and 3 mark the referral as visited; counts
                        // of 1 or 3 instead open ReferralActivity when the caller tag is
                        // "OrderStatus".
                        if (UserDetails.getOrderCount(context) != 1
                                && UserDetails.getOrderCount(context) != 3) {
                            UserDetails.setReferalVisited(context, "yes");
                        }
                        if (activity.equalsIgnoreCase("OrderStatus")) {
                            if (UserDetails.getOrderCount(context) == 1 ||
                                    UserDetails.getOrderCount(context) == 3) {
                                Intent referalActivity = new Intent(OrderStatusActivity.this, ReferralActivity.class);
                                startActivity(referalActivity);
                            }
                        }
                    } else {
                        // A non-success response code still hides the list and can still open the
                        // referral screen for counts 1 and 3.
                        orderStatusList.setVisibility(View.GONE);
                        nothing_message.setVisibility(View.VISIBLE);
                        if (activity.equalsIgnoreCase("OrderStatus")) {
                            if (UserDetails.getOrderCount(context) == 1 ||
                                    UserDetails.getOrderCount(context) == 3) {
                                Intent referalActivity = new Intent(OrderStatusActivity.this, ReferralActivity.class);
                                startActivity(referalActivity);
                            }
                        }

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Signs the user in again to refresh the gift and order counts; it is the only place that
     * starts GetStatusAsync, so order data is never fetched without a successful sign-in first.
     */
    public class LoginAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot, response;
        ProgressDialog progressDlg;
        UserResponse userResponse;

        @Override
        protected void onPreExecute() {
            progressDlg = ProgressDialog.show(OrderStatusActivity.this, "", "Loading");
            // Not cancelable, so the user waits for the sign-in to finish before the status fetch
            // can start.
            progressDlg.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                connectedOrNot = "success";
                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String code = UserDetails.getCountryCode(context);
                // A stored mobile number with no stored country code gets "91" saved as the
                // default, and that value stays saved for later runs.
                if (!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("") && code.equalsIgnoreCase("")) {
                    UserDetails.setCountryCode(context, "91");
                }
                code = UserDetails.getCountryCode(context);
                // The JSON is built by string concatenation with the country code directly before
                // the number, e.g. code "91" and mobile "12345" give "mobileno":"9112345",
                // alongside the device's ANDROID_ID.
                String data = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) + "\"," +
                        "\"deviceid\":\"" + android_id + "\"}";
                Log.e("data", data);
                response = ServerConnection.executePost1(context, data, "/api/v3/user/signin");
                Log.e(" LoginAsync response", response);
                try {
                    // A body Gson cannot parse leaves userResponse null, which onPostExecute
                    // treats the same as being offline.
                    userResponse = new Gson().fromJson(response, UserResponse.class);
                } catch (Exception e) {
                    Log.e(" LoginAsync error", "" + e);
                    e.printStackTrace();
                    userResponse = null;
                }


            } else {
                connectedOrNot = "error";
            }

            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String isSuccess) {
            progressDlg.dismiss();
            // userResponse is also null when there was no connection, so this check comes first
            // and both cases show the connection toast.
            if (userResponse == null) {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            } else {
                if (isSuccess.equalsIgnoreCase("success")) {
                    if (userResponse.getCode().equalsIgnoreCase("success")) {
                        // Saved before GetStatusAsync starts because its onPostExecute reads the
                        // order count to decide on the referral screen.
                        UserDetails.setGiftCount(context, userResponse.getUser().getGiftcount());
                        UserDetails.setOrderCount(context, userResponse.getUser().getOrdercount());

                        GetStatusAsync task = new GetStatusAsync();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            task.execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the action bar's Up arrow through onBackPressed so the home redirect applies
        // there too; returning true marks every item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
