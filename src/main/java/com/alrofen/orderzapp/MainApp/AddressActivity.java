/*
 * Collects a delivery address during checkout, stores it through UserDetails and asks the server
 * whether the area is served before moving on. With no saved address, onCreate loads area names
 * through background GET tasks, loading city names first for gift orders; the parsed results sit
 * in cityResult and areaResult and fill the autocomplete fields. submitaddress validates the
 * fields in order, takes the matching area's code as zipcode and saves the address; non-gift
 * orders then run isDeliveryAvailable, whose reply picks the next screen. Once an address is
 * saved, setData fills and locks the fields and the menu offers changing it.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.HomeResult.Beans.LocationResult;
import com.alrofen.orderzapp.HomeResult.Beans.NameValueBean;
import com.alrofen.orderzapp.PlaceOrder.BlackOutResult;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; the background tasks use it for server calls and for
     * UserDetails storage.
     */
    Context context;
    /**
     * City and area inputs; their adapters are replaced whenever GetCities or GetAreas load a new
     * list.
     */
    AutoCompleteTextView Auto_complete_city, Auto_complete_area;
    /**
     * city starts as AreaActivity.city and changes when a gift order picks another city. GetAreas
     * builds its request from city and from country, which setLocationsFromServer sets.
     */
    String city, country, area, userAddressLine1, userAddresLine2;
    EditText text_name, text_address1, text_address2;
    /**
     * Last parsed server lists. areaResult also supplies the zipcode lookup in submitaddress and
     * stays null if loading failed.
     */
    LocationResult areaResult = null;
    LocationResult cityResult = null;
    ArrayAdapter adapterArea, adapterCity;
    RelativeLayout relativeLayoutnext;
    /**
     * Taken from the inflated menu in onCreateOptionsMenu; optionsmenuvisited records that this
     * has happened, so onResume only touches them afterwards.
     */
    MenuItem menu_change, menu_add;
    boolean optionsmenuvisited = false;
    EditText userEmailId;
    String userName, userEmail;
    LinearLayout addsplinstrunction;
    EditText order_msg;
    /**
     * Optional instruction passed on to the payment or referral screen; it stays empty unless the
     * user typed one before submitting.
     */
    String orderinstrunction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        context = this;
        setTitle("Add Address");

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before any task starts, because both loaders put country into their request
        // URLs.
        setLocationsFromServer();
        // Views are looked up before the gift check below, which changes the instructions panel's
        // visibility.
        findAllIds();
        // GetAreas reads this field, so it must be set before the area load below.
        city = AreaActivity.city;
        if (CheckoutActivity.isGift) {
            addsplinstrunction.setVisibility(View.GONE);
        } else {
            addsplinstrunction.setVisibility(View.VISIBLE);
        }

        // Lists are loaded only when no address is saved; a saved address is shown locked by
        // setData instead.
        if (UserDetails.getDeliveryAddress(context) == null) {
            if (CheckoutActivity.isGift) {
                Log.e("addess isgift", CheckoutActivity.isGift + "");
                GetCities task = new GetCities();
                // On HONEYCOMB and later, executeOnExecutor runs the task on the thread pool
                // rather than the default serial queue.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }

                // Picking a city clears the area text and reloads areas for that city, so an area
                // from the previous city is not kept.
                Auto_complete_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.e("selectrd", adapterView.getItemAtPosition(i) + "");
                        city = adapterView.getItemAtPosition(i) + "";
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
                // For non-gift orders the city stays fixed to AreaActivity's choice, and only its
                // areas are loaded.
                Auto_complete_city.setEnabled(false);
                GetAreas task = new GetAreas();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            }
        }


    }

    /**
     * Loads the city list for the fixed country and AreaActivity.state, then chains GetAreas for
     * the current city.
     */
    class GetCities extends AsyncTask<String, Integer, String> {

        ProgressDialog dialog3;

        String connectedOrNot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            dialog3 = ProgressDialog.show(AddressActivity.this, "Loading ", "Please Wait...");

            dialog3.setCancelable(false);


        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {

                    // Set before the request, so a request or parse failure still returns success
                    // with cityResult left null. onPostExecute reports that case as the server not
                    // responding.
                    connectedOrNot = "success";
                    // Only spaces are escaped, as %20; for example, a state named West Bengal is
                    // sent as West%20Bengal.
                    String response = ServerConnection.executeGet(context, "/api/v3/servicelocations?country=" + country.replace(" ", "%20") + "&state=" + AreaActivity.state.replace(" ", "%20"));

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
        protected void onPostExecute(String result) {
            dialog3.dismiss();
            if (result.equalsIgnoreCase("success")) {
                if (cityResult != null) {
                    // A reply whose code is not success leaves the city list unset and shows no
                    // message.
                    if (cityResult.getCode().equalsIgnoreCase("success")) {
                        setCityAdapter();
                        // Areas load after cities so the area list matches the city variable,
                        // which at this point is still AreaActivity.city.
                        GetAreas task = new GetAreas();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            task.execute();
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

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the fields from stored values on every resume, so an address stored while
        // another screen was open appears here.
        setData();
        if (UserDetails.getDeliveryAddress(context) != null) {

            // menu_add is only assigned in onCreateOptionsMenu, so the items are changed here only
            // after that has run; before that, that method sets visibility itself.
            if (optionsmenuvisited) {
                menu_change.setVisible(true);
                menu_add.setVisible(false);
                relativeLayoutnext.setVisibility(View.VISIBLE);
                Log.e("log", "log");
            } else {
                // Hides the continue area until the menu exists; onCreateOptionsMenu then decides
                // whether to show it.
                relativeLayoutnext.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setCityAdapter() {
        // Expects cityResult and its result to be non-null; GetCities calls this only after a
        // success code.
        adapterCity = new ArrayAdapter(getApplicationContext(), R.layout.spinner_row, cityResult.getResult().getList());
        Auto_complete_city.setAdapter(adapterCity);

    }

    public void callsubmitaddress(View view) {
        submitaddress();
    }

    /**
     * Validation runs only when no address is saved; with a saved address the method goes straight
     * to the instruction and delivery steps.
     */
    public void submitaddress() {
        try {
            //setdeliveryAddress to Pojo
            DeliveryAddress deliveryAddress = new DeliveryAddress();
            Log.e("enter in to add", "add");
            if (UserDetails.getDeliveryAddress(context) == null) {
                if (text_name.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter name", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    userName = text_name.getText().toString().trim();
                    // The name is stored at once, so it persists even if a later field fails; the
                    // email below is stored the same way.
                    UserDetails.setUserName(context, userName);
                    //checking EmailId
                    if (userEmailId.getText().toString().trim().length() == 0) {
                        Toast.makeText(getApplicationContext(), "Please enter email ID", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        userEmail = userEmailId.getText().toString().trim();
                        String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+";
                        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+";

                        if ((userEmail.matches(emailPattern)) || (userEmail.matches(emailPattern1))) {
                            UserDetails.setEmail(context, userEmail);

                            if (text_address1.getText().toString().trim().length() == 0) {
                                Toast.makeText(getApplicationContext(), "Please enter address line1", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                userAddressLine1 = text_address1.getText().toString().trim();
                                deliveryAddress.setAddress1(userAddressLine1);
                                if (text_address2.getText().toString().trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), "Please enter address line2", Toast.LENGTH_LONG).show();
                                    return;
                                } else {
                                    userAddresLine2 = text_address2.getText().toString().trim();
                                    deliveryAddress.setAddress2(userAddresLine2);
                                    // Gift orders take the typed city; otherwise the city chosen
                                    // on AreaActivity is used.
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
                                        return;
                                    } else {
                                        String zipcode = "";
                                        // Not trimmed, unlike the emptiness check above, so
                                        // trailing spaces stop a name match and leave zipcode
                                        // empty.
                                        String area = Auto_complete_area.getText().toString();

                                        // An area list that failed to load matches no name.
                                        ArrayList<NameValueBean> areas = areaResult == null ? new ArrayList<NameValueBean>() : areaResult.getResult().getList();
                                        // Names are matched case-insensitively, for example typing
                                        // north zone matches North Zone and takes its code. The
                                        // loop never breaks, so the last match wins, and no match
                                        // leaves zipcode as an empty string.
                                        for (int i = 0; i < areas.size(); i++) {
                                            if (area.equalsIgnoreCase(areas.get(i).getName())) {
                                                zipcode = areas.get(i).getCode();
                                            }
                                        }
                                        deliveryAddress.setArea(area);
                                        deliveryAddress.setZipcode(zipcode);

                                        // Saved before the delivery check, which reads the address
                                        // back from UserDetails rather than from this object.
                                        UserDetails.setDeliveryAddress(context, deliveryAddress);
                                        DeliveryAddress add = UserDetails.getDeliveryAddress(context);
                                        String itemList = (new Gson().toJson(add));
                                        Log.e("add", itemList);

                                    }

                                }

                            }


                        } else {
                            Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }


                }
            }

            // Runs for saved and new addresses alike. A blank message leaves any earlier stored
            // instruction unchanged and orderinstrunction empty.
            if (!order_msg.getText().toString().trim().equalsIgnoreCase("")) {
                orderinstrunction = order_msg.getText().toString().trim();
                UserDetails.setMeassgeinAddress(context, orderinstrunction);
            }

            // Only non-gift orders are checked against blackout areas here; gift orders go
            // straight to the recipient address screen.
            if (!CheckoutActivity.isGift) {
                // Uses plain execute, unlike the list loaders, which use the thread pool.
                new isDeliveryAvailable().execute();

            } else {
                Intent recipientsAddressActivity = new Intent(AddressActivity.this, RecipientsAddressActivity.class);
                startActivity(recipientsAddressActivity);
                Log.e("2", "2");
            }
        } catch (Exception e) {

        }

    }

    public void setData() {
        // The stored name and email are shown even without a saved address, so the user need not
        // retype them.
        if (!UserDetails.getUserName(context).isEmpty()) {
            text_name.setText(UserDetails.getUserName(context));
        }

        if (!UserDetails.getEmail(context).isEmpty()) {
            userEmailId.setText(UserDetails.getEmail(context));
        }
        if (!CheckoutActivity.isGift) {
            addsplinstrunction.setVisibility(View.VISIBLE);
            Log.e("msg", UserDetails.getMeassgeinAddress(context));
            if (UserDetails.getMeassgeinAddress(context) != null) {
                order_msg.setText(UserDetails.getMeassgeinAddress(context));
            }


        } else {
            addsplinstrunction.setVisibility(View.GONE);
        }
        DeliveryAddress sharedPreferenceDeliveryAddress = UserDetails.getDeliveryAddress(context);
        Log.e("spDeliveryAddress", new Gson().toJson(sharedPreferenceDeliveryAddress));

        // A saved address locks its fields; name and email are locked only when a value is stored
        // for them.
        if (sharedPreferenceDeliveryAddress != null) {
            if (!UserDetails.getUserName(context).isEmpty()) {
                text_name.setEnabled(false);
            }

            if (!UserDetails.getEmail(context).isEmpty()) {
                userEmailId.setEnabled(false);
            }
            text_address1.setText(sharedPreferenceDeliveryAddress.getAddress1());
            text_address2.setText(sharedPreferenceDeliveryAddress.getAddress2());
            text_address1.setEnabled(false);
            text_address2.setEnabled(false);
        }
        if (sharedPreferenceDeliveryAddress != null) {
            Auto_complete_area.setText(sharedPreferenceDeliveryAddress.getArea());
            Auto_complete_area.setEnabled(false);
            Auto_complete_city.setText(sharedPreferenceDeliveryAddress.getCity());
            Auto_complete_city.setEnabled(false);
        } else {
            // Without a saved address the fields start from the current city and
            // AreaActivity.area, and only gift orders may edit the city.
            Auto_complete_city.setText(city);
            if (CheckoutActivity.isGift) {
                Auto_complete_city.setEnabled(true);
            } else {
                Auto_complete_city.setEnabled(false);
            }
            Auto_complete_area.setText(AreaActivity.area);

        }

    }

    /**
     * Must run before setData or any task, because they all use these views; menu_change is taken
     * again from the inflated menu in onCreateOptionsMenu.
     */
    public void findAllIds() {
        Auto_complete_area = (AutoCompleteTextView) findViewById(R.id.Auto_complete_area);
        text_name = (EditText) findViewById(R.id.user_name);
        relativeLayoutnext = (RelativeLayout) findViewById(R.id.relativeLayoutnext);
        text_address1 = (EditText) findViewById(R.id.house_no);
        text_address2 = (EditText) findViewById(R.id.Office_name);
        userEmailId = (EditText) findViewById(R.id.userEmailId);
        Auto_complete_city = (AutoCompleteTextView) findViewById(R.id.city);
        menu_change = (MenuItem) findViewById(R.id.menu_change);
        addsplinstrunction = (LinearLayout) findViewById(R.id.addsplinstrunction);
        order_msg = (EditText) findViewById(R.id.order_msg);
    }

    /**
     * Only assigns the fixed country; no request is made here.
     */
    public void setLocationsFromServer() {

        country = "India";

    }



    /**
     * Loads the area list for country, AreaActivity.state and the current city into areaResult;
     * each city pick starts a new run.
     */
    class GetAreas extends AsyncTask<String, Integer, String> {

        ProgressDialog dialog3;

        String connectedOrNot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog3 = ProgressDialog.show(AddressActivity.this, "Loading Areas", "Please Wait...");

            dialog3.setCancelable(false);


        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {

                    connectedOrNot = "success";

                    // city is read when the request runs, so the list follows the city most
                    // recently set.
                    String response = ServerConnection.executeGet(context, "/api/v3/servicelocations?country=" + country.replace(" ", "%20") + "&state=" + AreaActivity.state.replace(" ", "%20") + "&city=" + city.replace(" ", "%20"));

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
        protected void onPostExecute(String result) {
            dialog3.dismiss();
            if (result.equalsIgnoreCase("success")) {
                if (areaResult != null) {
                    // A non-success code keeps any previous adapter and shows no message.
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

    public void setAreaAdapter() {
        adapterArea = new ArrayAdapter(getApplicationContext(), R.layout.spinner_row, areaResult.getResult().getList());
        Auto_complete_area.setAdapter(adapterArea);
        // Moves focus to the name field once the areas are ready.
        text_name.requestFocus();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.address_menu, menu);

        menu_change = menu.findItem(R.id.menu_change);
        menu_add = menu.findItem(R.id.menu_add);
        // Lets onResume update the menu items on later resumes.
        optionsmenuvisited = true;
        // With a saved address, the change item and the continue area are shown; without one, only
        // the add item is offered.
        if (UserDetails.getDeliveryAddress(context) != null) {
            menu_change.setVisible(true);
            relativeLayoutnext.setVisibility(View.VISIBLE);
        } else {
            menu_change.setVisible(false);
            menu_add.setVisible(true);
            relativeLayoutnext.setVisibility(View.INVISIBLE);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_change:
                Intent changedeliveryAddress = new Intent(AddressActivity.this, ChangeDeliveryAddress.class);
                startActivity(changedeliveryAddress);

                break;
            // The add item submits the form in the same way as the submit button.
            case R.id.menu_add:
                submitaddress();
                break;

            case android.R.id.home:

                finish();
                break;


        }

        // Returns true for every item, including ones not listed, so none is passed on to the
        // superclass.
        return true;
    }

    /**
     * Posts the saved address to the blackout check. From the reply it opens the
     * delivery-not-available, referral gift, payment options or recipient screen.
     */
    class isDeliveryAvailable extends AsyncTask<String, Integer, String> {

        ProgressDialog deliverycheck;

        String connectedOrNot;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            deliverycheck = ProgressDialog.show(AddressActivity.this, "", "Please Wait...");
            Log.e("djsh", "dmshjsdg");

            deliverycheck.setCancelable(false);


        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                Log.e("djsh", "dmshjsdg111");
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    Log.e("djsh", "dmshjsdg222");
                    connectedOrNot = "success";

                    // Reads the address that submitaddress stored, so the address must be saved
                    // before this task starts.
                    DeliveryAddress deliveryAddress = UserDetails.getDeliveryAddress(context);
                    deliveryAddress.setArea(deliveryAddress.getArea());

                    deliveryAddress.setCity(deliveryAddress.getCity());

                    Log.e("address", new Gson().toJson(deliveryAddress));

                    // The reply is kept in response for onPostExecute. If the call throws after
                    // connectedOrNot is set, response stays null and Gson's fromJson returns null,
                    // so the server-not-responding toast shows.
                    response = ServerConnection.executePost1(context, new Gson().toJson(deliveryAddress), "/api/v3/CheckBlackoutAreas");
                    Log.e("response", response);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                Log.e("locationResult error", "#########" + e);
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String result) {
            deliverycheck.dismiss();
            if (result.equalsIgnoreCase("success")) {
                BlackOutResult bean = (new Gson().fromJson(response, BlackOutResult.class));
                if (bean != null) {
                    try {
                        if (bean.getCode().equalsIgnoreCase("success")) {
                            // A false result opens DeliveryNotAvailableActivity with the server's
                            // message.
                            if (!bean.isResult()) {
                                addClevrttapEvent();
                                Intent deliveryNotAvailable = new Intent(AddressActivity.this, DeliveryNotAvailableActivity.class);
                                deliveryNotAvailable.putExtra("message", bean.getMessage());
                                startActivity(deliveryNotAvailable);
                            } else {

                                if (!CheckoutActivity.isGift) {

                                    addClevrttapEvent();
                                    Log.e("giftcount", UserDetails.getGiftCount(context) + "");
                                    // A non-zero stored gift count goes through the referral gift
                                    // screen; otherwise the user goes straight to payment options.
                                    // Both screens receive the order instruction.
                                    if (UserDetails.getGiftCount(context) != 0) {
                                        Intent referedGiftActivity = new Intent(AddressActivity.this, ReferralGiftActivity.class);
                                        referedGiftActivity.putExtra("orderinstrunction", orderinstrunction);
                                        Log.e("address ins", orderinstrunction);
                                        startActivity(referedGiftActivity);
                                    } else {
                                        Intent paymentoptionActivity = new Intent(AddressActivity.this, PaymentOptionsActivity.class);
                                        paymentoptionActivity.putExtra("orderinstrunction", orderinstrunction);
                                        startActivity(paymentoptionActivity);
                                        Log.e("address ins", orderinstrunction);
                                        Log.e("1", "1");
                                    }
                                } else {
                                    addClevrttapEvent();
                                    Intent recipientsAddressActivity = new Intent(AddressActivity.this, RecipientsAddressActivity.class);
                                    startActivity(recipientsAddressActivity);
                                    Log.e("2", "2");
                                }

                            }
                        } else {
                            // A non-success code shows the server's own message and stays on this
                            // screen.
                            Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), "Server is not responding", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Records a visit event with the saved address's area; it is only called after a successful
     * delivery check. CleverTap setup errors are printed and otherwise ignored.
     */
    public void addClevrttapEvent() {
        try {
            DeliveryAddress sharedPreferenceDeliveryAddress = UserDetails.getDeliveryAddress(context);
            CleverTapAPI cleverTap = CleverTapAPI.getInstance(this);
            HashMap<String, Object> addadsress = new HashMap<String, Object>();
            addadsress.put("area", sharedPreferenceDeliveryAddress.getArea());
            cleverTap.event.push("Add address activity visited", addadsress);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }

    }
}
