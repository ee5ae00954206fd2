/*
 * Shows the signed-in user's past orders. onResume checks the stored login state; once the user is
 * logged in with a validated mobile, LoginAsync posts a sign-in request, saves the gift count, and
 * only then starts GetHistory. GetHistory fetches past orders and parses them into the shared
 * orderStatusResponse field on a background thread; its onPostExecute, on the main thread, calls
 * setList, which binds the orders through MyAdapter or shows the empty message. Each row converts
 * the UTC delivery timestamp to Asia/Calcutta local time and shows the decimal delivery hour in
 * 12-hour form.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class OrderHistoryActivity extends BaseActivity {
    ListView orderHistoryList;
    Context context;
    Button loginButton;
    ArrayList list=null;
    /**
     * Request code passed to startActivityForResult when sendToLogin opens LoginActivity.
     */
    int activityOrderHistory =1;
    /**
     * Written by GetHistory.doInBackground on a worker thread, then read on the main thread by
     * onPostExecute and setList.
     */
    OrderStatusResponse orderStatusResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        orderHistoryList=(ListView)findViewById(R.id.order_history_list);
        context=this;
        // Shown by onResume in place of the list while the user is not logged in or the mobile is
        // not validated.
        loginButton=(Button)findViewById(R.id.login_button);
    }

    /**
     * The list is shown only when a parsed response exists and holds at least one order; otherwise
     * the nothing_message view replaces it.
     */
    public void setList(){
        if(orderStatusResponse!=null && orderStatusResponse.getOrders().size()!=0) {
            findViewById(R.id.nothing_message).setVisibility(View.GONE);
            orderHistoryList.setVisibility(View.VISIBLE);
            MyAdapter adapter = new MyAdapter(getApplicationContext(), R.layout.single_order, orderStatusResponse.getOrders());
            orderHistoryList.setAdapter(adapter);
        }
        else{
            findViewById(R.id.nothing_message).setVisibility(View.VISIBLE);
            orderHistoryList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row for each OrderData with the order id, rounded amount, local delivery date and
     * 12-hour delivery time, plus a details button.
     */
    public class MyAdapter extends ArrayAdapter {
        LayoutInflater inflater = getLayoutInflater();
        ArrayList<OrderData> list;
        int resource;
        /**
         * Date parts are fields shared by every row; each getView call overwrites them before use,
         * so they only hold meaning within one call.
         */
        int dd,mm,yyyy,hh,min,ss;

        public MyAdapter(Context context, int resource, ArrayList<OrderData> list) {
            super(context, resource, list);
            this.resource = resource;
            this.list = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not used.
            final View v = inflater.inflate(resource, null);
            String date = list.get(position).getDeliverydate();
            Log.e("date", date);
            Date createDate = new Date();
            // parseDate returns the current time when the string cannot be parsed, so a bad date
            // shows the current day.
            createDate = parseDate(date);
            Calendar c = Calendar.getInstance();
            c.setTime(createDate);
            dd = c.get(Calendar.DATE);
            // Calendar.MONTH counts from zero, so March comes back as 2 and is shown as 3.
            mm = c.get(Calendar.MONTH) + 1;
            yyyy = c.get(Calendar.YEAR);
            hh = c.get(Calendar.HOUR_OF_DAY);
            min = c.get(Calendar.MINUTE);
            ss = c.get(Calendar.SECOND);
            // Delivery time comes as decimal hours in 24h form; show it as 12h with AM/PM
            String timing = "";
            // Stays 12 if getFrom cannot be parsed, which then shows as "12.00 PM".
            double time=12;
            try {
                time = Double.parseDouble(list.get(position).getDeliverytime().getFrom());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Traces: 9.5 gives "9.50 AM", 12.5 gives "12.50 PM", and 14.25 becomes 2.25, giving
            // "2.25 PM". The fraction is printed as a decimal, not as minutes.
            if (time < 12) {
                timing = timing + String.format("%.2f", (time)) + " AM";
            } else if(time>=12 && time <13){
                timing = timing + String.format("%.2f", (time)) + " PM";
            }else if(time > 12){
                // Subtracting in BigDecimal, built from the double's string form, keeps the result
                // exact; for example "14.25" minus 12 gives exactly 2.25.
                BigDecimal bd = new BigDecimal(""+time);
                BigDecimal bd2 = bd.subtract(new BigDecimal("12"));
                double t1=Double.parseDouble(bd2.toString());
                timing = timing + String.format("%.2f", (t1)) + " PM";
            }

            ((TextView) v.findViewById(R.id.order_id)).setText(list.get(position).getOrderid());
            String amt=""+list.get(position).getTotal_order_price();
            ((TextView) v.findViewById(R.id.order_amount)).setText(OZ.round(amt));
            ((TextView) v.findViewById(R.id.order_date)).setText(dd+"/"+mm+"/"+yyyy);
            ((TextView) v.findViewById(R.id.order_time)).setText(timing);

            Button details=(Button)v.findViewById(R.id.order_detail_btn);
            // The order id is kept as the button's tag, so the click handler reads it from the
            // clicked view instead of capturing the row position.
            details.setTag(list.get(position).getOrderid());
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent=new Intent(getApplicationContext(),OrderDetailActivity.class);
                    // OrderDetailActivity gets the order number under "ord_no", and "from" set to
                    // "history".
                    intent.putExtra("ord_no",view.getTag().toString());
                    intent.putExtra("from","history");
                    startActivity(intent);

                }
            });
            return v;
        }
    }

    /**
     * Fetches past orders. It is started only from LoginAsync.onPostExecute after a successful
     * sign-in.
     */
    public class GetHistory extends AsyncTask<String, Integer, String> {
        ProgressDialog newprogressDialog2;
        String response;
        String connectedOrNot;
        @Override
        protected void onPreExecute() {
            // A modal, non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            newprogressDialog2 = ProgressDialog.show(OrderHistoryActivity.this.context, "","Loading");
            newprogressDialog2.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    // Set before the request. If executeGet or the parse throws afterwards, the task
                    // still reports success and orderStatusResponse keeps its previous value.
                    connectedOrNot = "success";
                    // The query criteriastatus=past limits the request to past orders.
                    response = ServerConnection.executeGet(OrderHistoryActivity.this.context,"/api/v3/myorder?criteriastatus=past");
                    orderStatusResponse=new Gson().fromJson(response,OrderStatusResponse.class);

                    Log.e("resp orderHostory",response);
                }
                else
                {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns "success" or "error"; onPostExecute picks its message or list update from
            // this value.
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            newprogressDialog2.dismiss();
            // Four outcomes: a response whose code is "success" fills the list; any other code
            // shows the empty message; no parsed response shows a toast; and no connection shows a
            // different toast.
            if (connectedOrNot.equalsIgnoreCase("success")) {
                if(orderStatusResponse!=null) {
                    if (orderStatusResponse.getCode().equalsIgnoreCase("success")) {
                        Log.e("response", "" + response);
                     setList();

                    } else {
                        Log.e("response1", "" + response);
                        findViewById(R.id.nothing_message).setVisibility(View.VISIBLE);
                        orderHistoryList.setVisibility(View.GONE);
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),"Server is not responding please try again letter",Toast.LENGTH_SHORT).show();
                    Log.e("history response","history");
                }

            }
            else{
                Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs each time the screen comes back to the foreground, so the history reloads after
     * returning from login, validation or order details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An empty login-with value is treated as not logged in.
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            loginButton.setText("Login to see Order History");
            loginButton.setVisibility(View.VISIBLE);
            orderHistoryList.setVisibility(View.GONE);
        } else if (!UserDetails.isMobileValidated(getApplicationContext())) {
            loginButton.setText("Validate mobile to see Order History");
            loginButton.setVisibility(View.VISIBLE);
            orderHistoryList.setVisibility(View.GONE);

        } else {
            loginButton.setVisibility(View.GONE);
            orderHistoryList.setVisibility(View.VISIBLE);
            // Sign-in runs first; its onPostExecute chains GetHistory, so the history is never
            // requested without a fresh sign-in.
            LoginAsync task = new LoginAsync("history");
            // On HONEYCOMB and newer the task runs on the thread pool instead of the default
            // serial executor; older versions use execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                task.execute();
        }
    }

    /**
     * Signs in again with the stored mobile number and the device's ANDROID_ID, and on success
     * starts GetHistory.
     */
    public class LoginAsync extends AsyncTask<String, Integer, String>
    {
        String calledActivity = "";
        public LoginAsync(String calledActivity)
        {
            this.calledActivity = calledActivity;
        }

        ProgressDialog progressDlg;
        String response;
        UserResponse userResponse;
        String connectedOrNot = "";

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String android_id= Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    String code = UserDetails.getCountryCode(OrderHistoryActivity.this.context);
                    // Default to the Indian country code when a mobile number exists without one
                    if(!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("") && code.equalsIgnoreCase(""))
                    {UserDetails.setCountryCode(OrderHistoryActivity.this.context, "91"); }
                    // Read again so the request uses the default code if it was just saved.
                    code = UserDetails.getCountryCode(OrderHistoryActivity.this.context);
                    // The country code is joined straight onto the number, so "91" and
                    // "9876543210" give "919876543210". The JSON body is built by string
                    // concatenation.
                    String data = "{\"mobileno\":\"" +code+ UserDetails.getMobileNo(getApplicationContext())+"\",\"deviceid\":\""+android_id+"\"}";
                    response = ServerConnection.executePost1(OrderHistoryActivity.this.context, data, "/api/v3/user/signin");
                    Log.e("login response", response);
                    // Stays null if the request or the parse throws, which onPostExecute reports
                    // as the server not responding.
                    userResponse = new Gson().fromJson(response, UserResponse.class);
                }
                else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            // The gift count is saved and GetHistory is started only when the connection check
            // passed and the server code is "success"; any other outcome ends with a toast.
            if(connectedOrNot.equalsIgnoreCase("success")) {
                if (userResponse != null) {
                    if (userResponse.getCode().equalsIgnoreCase("success")) {
                        GetHistory task = new GetHistory();
                        UserDetails.setGiftCount(OrderHistoryActivity.this.context, userResponse.getUser().getGiftcount());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else
                            task.execute();
                    } else {
                        // Shows the server's own message when the sign-in code is not "success".
                        Toast.makeText(getApplicationContext(), userResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_LONG).show();
                    Log.e("login response", "login");
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Button handler using the same checks as onResume. A user who is not logged in opens
     * LoginActivity for a result with request code 1. An unvalidated mobile opens the validator
     * with activity set to "home". Otherwise sign-in and the history load run again.
     */
    public void sendToLogin(View v)
    {
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(login, activityOrderHistory);
        } else if (!UserDetails.isMobileValidated(getApplicationContext())) {
            Intent mobilevalidate = new Intent(getApplicationContext(), MObileValidatorActivity.class);
            mobilevalidate.putExtra("activity","home");
            startActivity(mobilevalidate);
        } else {
            LoginAsync task = new LoginAsync("history");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                task.execute();
        }
    }

    // Converts a UTC ISO timestamp to Asia/Calcutta local time
    Date parseDate(String date) {
        Date date1 = new Date();
        // Returned unchanged, as the current time, if either parse fails.
        Date convertedDate = new Date();
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
            formatter2.setTimeZone(tz);
            date1 = formatter.parse(date);
            String reportDate2 = formatter2.format(date1);
            // No zone is set here, so the text is read in the device's default zone; that keeps
            // the Calcutta wall-clock values when getView reads them with Calendar.getInstance().
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                convertedDate = dateFormatter.parse(reportDate2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up arrow acts like Back. True is returned for every item, so each
        // selection counts as handled.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return true;
    }
}
