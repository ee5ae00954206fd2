/*
 * Collects a delivery address, checks it field by field, saves it through UserDetails and then
 * asks the server whether delivery is possible there before opening the next screen. The static
 * CheckoutActivity.isGift flag picks one of two modes: for a gift the user chooses a city from a
 * list loaded from the server, and that choice loads the city's areas; otherwise the city is fixed
 * to AreaActivity.city and its areas load at once. The three AsyncTask subclasses share state with
 * the activity through its fields: GetCities fills cityResult, GetAreas fills areaResult, and
 * submitaddress reads areaResult to find the zip code for the typed area. isDeliveryAvailable does
 * not receive the address; it reads it back from UserDetails, so submitaddress must save the
 * address before it starts that task.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alrofen.orderzapp.HomeResult.Beans.LocationResult;
import com.alrofen.orderzapp.HomeResult.Beans.NameValueBean;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDeliveryAddress extends BaseActivity {
    ArrayAdapter adapterCity;
    ArrayAdapter adapterArea;

    AutoCompleteTextView Auto_complete_city;
    AutoCompleteTextView Auto_complete_area;
    EditText order_msg;
    LinearLayout addsplinstrunction;
    EditText text_name;
    EditText text_address1;
    EditText text_address2;
    /**
     * Written by GetAreas on its worker thread and read by setAreaAdapter and submitaddress. It is
     * null until a GetAreas response has been parsed.
     */
    LocationResult areaResult = null;
    /**
     * Written by GetCities on its worker thread. It is null until a city response has been parsed.
     */
    LocationResult cityResult = null;
    /**
     * Fixed country sent in both location queries. Spaces are replaced with %20 when the URLs are
     * built.
     */
    String country = "India";
    /**
     * City used in the GetAreas query. onCreate sets it from AreaActivity.city, and in gift mode
     * it is replaced when the user picks a city from the list.
     */
    String city = "";
    String userName;
    String userAddressLine1;
    String userAddresLine2;
    String userEmail;
    EditText userEmailId;
    /**
     * Trimmed text of order_msg from the last submit that passed every check. It is passed to
     * PaymentOptionsActivity only on the non-gift path.
     */
    String orderinstrunction = "";
    Context context;

    MenuItem menu_change;

    /**
     * Order matters here. findAllIds must run before the isGift checks touch the views, and city
     * must be set before GetAreas builds its URL from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_address_layout);
        context = this;

        findAllIds();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gift orders hide the instruction section. submitaddress still reads order_msg, but the
        // value is forwarded only on the non-gift path.
        if (CheckoutActivity.isGift) {
            addsplinstrunction.setVisibility(View.GONE);
        } else {
            addsplinstrunction.setVisibility(View.VISIBLE);
        }
        //initiate variables
        city = AreaActivity.city;


        // ---locationResult data---------------

        if (CheckoutActivity.isGift) {
            Log.e("addess isgift", "" + CheckoutActivity.isGift);

            // In gift mode the user chooses the city, so the city list for AreaActivity.state is
            // loaded first and areas wait for a pick.
            GetCities task = new GetCities();
            // From Honeycomb on, plain execute() runs tasks one at a time on one shared background
            // thread. The pool executor lets this request run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }


            Auto_complete_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.e("selectrd", "" + adapterView.getItemAtPosition(i));
                    // The picked item is turned into text with its string form and replaces the
                    // activity's city, which the new GetAreas reads for its query. The area text
                    // is cleared because the old city's areas no longer apply.
                    ChangeDeliveryAddress.this.city = "" + adapterView.getItemAtPosition(i);
                    Auto_complete_city.setText(city);
                    Auto_complete_area.setText("");
                    GetAreas task = new GetAreas();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        task.execute();
                    }

                    Auto_complete_area.setFocusable(true);


                }
            });

        } else {

            Log.e("areas", "true");

            // In non-gift mode the city comes from AreaActivity and cannot be edited, so areas
            // load straight away.
            Auto_complete_city.setText(city);
            Auto_complete_city.setEnabled(false);
            GetAreas task = new GetAreas();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }

        }


    }


    /**
     * The Up arrow closes the screen. The method returns true for every item, so all items are
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }

    /**
     * Binds the views of change_address_layout. It must run after setContentView and before any
     * other method uses these fields.
     */
    public void findAllIds() {

        Auto_complete_area = (AutoCompleteTextView) findViewById(R.id.Auto_complete_area);
        text_name = (EditText) findViewById(R.id.user_name);
        text_address1 = (EditText) findViewById(R.id.house_no);
        text_address2 = (EditText) findViewById(R.id.Office_name);
        userEmailId = (EditText) findViewById(R.id.userEmailId);
        Auto_complete_city = (AutoCompleteTextView) findViewById(R.id.city);
        menu_change = (MenuItem) findViewById(R.id.menu_change);
        addsplinstrunction = (LinearLayout) findViewById(R.id.addsplinstrunction);
        order_msg = (EditText) findViewById(R.id.order_msg);
    }

    public void submitaddress(View view) {
        try {
            DeliveryAddress deliveryAddress = new DeliveryAddress();

            if (text_name.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Please enter name", Toast.LENGTH_LONG).show();
            } else {
                userName = text_name.getText().toString().trim();
                UserDetails.setUserName(context, userName);


                if (userEmailId.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter email ID", Toast.LENGTH_LONG).show();
                } else {
                    userEmail = userEmailId.getText().toString().trim();

                    String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+";
                    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+";

                    if (userEmail.matches(emailPattern) || userEmail.matches(emailPattern1)) {
                        UserDetails.setEmail(context, userEmail);
                        if (text_address1.getText().toString().trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please enter address line1", Toast.LENGTH_LONG).show();
                        } else {
                            userAddressLine1 = text_address1.getText().toString().trim();
                            deliveryAddress.setAddress1(userAddressLine1);

                            if (text_address2.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "Please enter address line2", Toast.LENGTH_LONG).show();
                            } else {
                                userAddresLine2 = text_address2.getText().toString().trim();
                                deliveryAddress.setAddress2(userAddresLine2);

                                // For gifts the typed city is required, and an empty field returns
                                // early. Otherwise the city is taken from AreaActivity.city, not
                                // from the disabled field.
                                if (CheckoutActivity.isGift) {
                                    if (Auto_complete_city.getText().toString().trim().length() == 0) {
                                        Toast.makeText(getApplicationContext(), "Please enter city", Toast.LENGTH_LONG).show();
                                        return;
                                    } else {
                                        String city = Auto_complete_city.getText().toString().trim();
                                        deliveryAddress.setCity(city);
                                    }
                                } else {
                                    deliveryAddress.setCity(AreaActivity.city);
                                }

                                if (Auto_complete_area.getText().toString().trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), "Please enter area", Toast.LENGTH_LONG).show();
                                } else {

                                    String zipcode = "";
                                    // Not trimmed, and compared without regard to case. If no name
                                    // matches, zipcode stays "" and the area is still saved. If
                                    // several names match, the last one wins. If the area list
                                    // never loaded, areaResult is null and no name matches.
                                    String area = Auto_complete_area.getText().toString();
                                    ArrayList<NameValueBean> areas = areaResult == null ? new ArrayList<NameValueBean>() : areaResult.getResult().getList();
                                    for (int i = 0; i < areas.size(); i++) {
                                        // For example, a typed "andheri" matches a list entry
                                        // named "Andheri" and takes that entry's code.
                                        if (area.equalsIgnoreCase(areas.get(i).getName())) {
                                            zipcode = areas.get(i).getCode();
                                        }
                                    }


                                    deliveryAddress.setArea(area);
                                    deliveryAddress.setZipcode(zipcode);


                                    // An empty box sends no instruction, even if an earlier submit
                                    // on this screen set one.
                                    if (!order_msg.getText().toString().trim().equals("")) {
                                        orderinstrunction = order_msg.getText().toString().trim();
                                    } else {
                                        orderinstrunction = "";
                                    }


                                    UserDetails.setDeliveryAddress(context, deliveryAddress);
                                    // Read back from UserDetails only to log what was stored.
                                    DeliveryAddress add = UserDetails.getDeliveryAddress(context);
                                    Log.e("change address", new Gson().toJson(add));


                                    Log.e("new address", new Gson().toJson(add));

                                    // Starts the server check. Any next screen is opened from its
                                    // onPostExecute.
                                    new isDeliveryAvailable().execute();


                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Called from GetCities.onPostExecute only once cityResult carries a success code. Each entry
     * is shown through spinner_row.
     */
    public void setCityAdapter() {
        adapterCity = new ArrayAdapter<NameValueBean>(getApplicationContext(), R.layout.spinner_row, cityResult.getResult().getList());
        Auto_complete_city.setAdapter(adapterCity);
    }

    /**
     * Replaces the area suggestions with the newly loaded list, so after a city change the old
     * city's areas are no longer offered. It then moves focus to the name field.
     */
    public void setAreaAdapter() {
        adapterArea = new ArrayAdapter<NameValueBean>(getApplicationContext(), R.layout.spinner_row, areaResult.getResult().getList());
        Auto_complete_area.setAdapter(adapterArea);

        text_name.requestFocus();
    }

    /**
     * Posts the saved address to CheckBlackoutAreas and acts on the reply. If result is false it
     * opens DeliveryNotAvailableActivity with the server's message. If result is true it opens
     * payment options, or the recipient's address screen for gifts.
     */
    class isDeliveryAvailable extends AsyncTask<String, Integer, String> {
        String connectedOrNot;
        ProgressDialog deliverycheck;
        String response;
        String code;
        String message;
        boolean result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks further taps, such as a second submit,
            // until the reply is handled.
            deliverycheck = ProgressDialog.show(ChangeDeliveryAddress.this, "", "Please Wait...");
            deliverycheck.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // With no connection nothing is sent, and onPostExecute shows the internet toast.
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";

                    // The address is whatever submitaddress stored just before starting this task.
                    DeliveryAddress deliveryAddress = UserDetails.getDeliveryAddress(context);
                    deliveryAddress.setArea(deliveryAddress.getArea());
                    deliveryAddress.setCity(deliveryAddress.getCity());


                    response = ServerConnection.executePost1(context, new Gson().toJson(deliveryAddress), "/api/v3/CheckBlackoutAreas");
                    Log.e("response", response);


                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                Log.e("locationResult error", "#########" + e);
            }
            // connectedOrNot is set before the request. If the request fails, "success" is still
            // returned, onPostExecute cannot parse the empty response and says the server is not
            // responding.
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {

            deliverycheck.dismiss();
            if (connectedOrNot.equalsIgnoreCase("success")) {
                try {
                    JSONObject json = new JSONObject(response);
                    // code and message must be JSON strings and result a boolean. A missing key or a
                    // reply that is not JSON throws JSONException, which is caught below.
                    code = (String) json.get("code");
                    message = (String) json.get("message");
                    result = json.getBoolean("result");
                    Log.e("result", "" + result);

                    // A code other than success shows the server's message as a toast and stays on
                    // this screen. result is checked only when the code is success.
                    if (code.equalsIgnoreCase("success")) {

                        if (!result) {

                            Intent deliveryNotAvailable = new Intent(ChangeDeliveryAddress.this, DeliveryNotAvailableActivity.class);
                            deliveryNotAvailable.putExtra("message", message);
                            startActivity(deliveryNotAvailable);

                        } else {

                            // Non-gift orders carry the instruction text forward. Gift orders open
                            // the recipient screen without it.
                            if (!CheckoutActivity.isGift) {

                                Intent paymentoptionActivity = new Intent(ChangeDeliveryAddress.this, PaymentOptionsActivity.class);
                                paymentoptionActivity.putExtra("orderinstrunction", orderinstrunction);
                                startActivity(paymentoptionActivity);

                            } else {

                                Intent recipientsAddressActivity = new Intent(ChangeDeliveryAddress.this, RecipientsAddressActivity.class);
                                startActivity(recipientsAddressActivity);
                            }
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Loads the serviced areas for country, AreaActivity.state and the current city, escaping only
     * spaces. For example, city "Navi Mumbai" is sent as city=Navi%20Mumbai.
     */
    class GetAreas extends AsyncTask<String, Integer, String> {
        String connectedOrNot;
        ProgressDialog dialog3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog3 = ProgressDialog.show(ChangeDeliveryAddress.this, "Loading Areas", "Please Wait...");
            dialog3.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String url = "/api/v3/servicelocations?country=" + country.replace(" ", "%20") + "&state=" + AreaActivity.state.replace(" ", "%20") + "&city=" + city.replace(" ", "%20");

                    String response = ServerConnection.executeGet(context, url);
                    // If the request throws, this line is skipped and the previous areaResult
                    // stays in place.
                    areaResult = new Gson().fromJson(response, LocationResult.class);
                    Log.e("locationResult", response);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                Log.e("locationResult error", "#########" + e);
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            dialog3.dismiss();
            // If areaResult is not null but its code is not success, nothing happens: no adapter
            // is set and no toast is shown. A null areaResult (none loaded before and none parsed
            // now) shows the server toast.
            if (connectedOrNot.equalsIgnoreCase("success")) {
                if (areaResult != null) {
                    if (areaResult.getCode().equalsIgnoreCase("success")) {
                        setAreaAdapter();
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
     * Sends the same query as GetAreas but without the city parameter. The reply fills cityResult
     * and, with a success code, the city suggestions.
     */
    class GetCities extends AsyncTask<String, Integer, String> {
        String connectedOrNot;
        ProgressDialog dialog3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog3 = ProgressDialog.show(ChangeDeliveryAddress.this, "Loading ", "Please Wait...");
            dialog3.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";


                    String url = "/api/v3/servicelocations?country=" + country.replace(" ", "%20") + "&state=" + AreaActivity.state.replace(" ", "%20");

                    String response = ServerConnection.executeGet(context, url);

                    Log.e("cityresult", response);

                    cityResult = new Gson().fromJson(response, LocationResult.class);
                    Log.e("cityresult", response);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                Log.e("cityresult error", "#########" + e);
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            dialog3.dismiss();
            if (connectedOrNot.equalsIgnoreCase("success")) {
                if (cityResult != null) {
                    if (cityResult.getCode().equalsIgnoreCase("success")) {
                        setCityAdapter();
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
