/*
 * Collects a gift recipient's delivery details, checks them, and stores them in the static
 * recipientDeliveryAddress for the screens opened next. On create, GetAreas loads the service
 * areas for the current city into the area autocomplete. showNext validates the form and builds
 * the address, looking up the zipcode of the typed area in the loaded list. When an area is given,
 * showNext runs isDeliveryAvailable, which posts area and city to a blackout check. That check's
 * answer decides between the referral gift screen, payment options, or the delivery-not-available
 * screen. Without an area, showNext picks between gift and payment directly. The city comes from
 * AreaActivity.city and its field cannot be edited.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.HomeResult.Beans.LocationResult;
import com.alrofen.orderzapp.HomeResult.Beans.NameValueBean;
import com.alrofen.orderzapp.PlaceOrder.BlackOutResult;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.RecipientAddress.RecipientDeliveryAddress;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RecipientsAddressActivity extends BaseActivity {
    EditText recipients_name, recipientsEmailId, recipientshouse_no, recipientsOffice_name, recipientslandmark,recipientsphoneno,recipients_msg;
    AutoCompleteTextView recipientsAuto_complete_area;
   EditText recipientsAuto_complete_city;
    ImageView back;
    LocationResult areaResult =null;
    Context context;
    /**
     * Static so the activities started from showNext can read it. A new object replaces it on
     * every showNext call, even when validation then stops partway, leaving only the fields set
     * before that point.
     */
    public static RecipientDeliveryAddress recipientDeliveryAddress;
    /**
     * The country is fixed and goes into the service-location query together with
     * AreaActivity.state and city.
     */
    String country="India",city;
    ArrayAdapter adapterCity,adapterArea;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipients_address);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.recipientaddresstitle);
        // findAllIDs runs before city is assigned below, so the text it sets comes from the
        // field's earlier value; setrecipentAddress later puts the current city into the field.
        findAllIDs();
        UserDetails.getDeliveryAddress(context);
        // GetAreas builds its query from this field, so it must be set before the task starts.
        city=AreaActivity.city;
        GetAreas getAreas=new GetAreas();
        // executeOnExecutor exists only from Honeycomb on; older versions use plain execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getAreas.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getAreas.execute();
        }
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                gobackActivity();
            }
        });
        setrecipentAddress();
        try {
            // Analytics failures are only printed, and the screen keeps working without the event.
            CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getInstance(this);
            clevertapDefaultInstance.event.push("Recipient address activity visited");
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
    }
    public void findAllIDs() {
        recipients_name=(EditText)findViewById(R.id.recipients_name);
        recipientsEmailId=(EditText)findViewById(R.id.recipientsEmailId);
        recipientshouse_no=(EditText)findViewById(R.id.recipientshouse_no);
        recipientsOffice_name=(EditText)findViewById(R.id.recipientsOffice_name);
        recipientslandmark=(EditText)findViewById(R.id.recipientslandmark);
        recipientsAuto_complete_area=(AutoCompleteTextView)findViewById(R.id.recipientsAuto_complete_area);
       recipientsAuto_complete_city=(EditText) findViewById(R.id.recipientsAuto_complete_city);
        recipientsphoneno=(EditText)findViewById(R.id.recipientsphoneno);
        recipients_msg=(EditText)findViewById(R.id.recipients_msg);
        back=(ImageView)findViewById(R.id.back);
        // The city field is disabled, so the city sent with the address is always the one shown
        // from AreaActivity.city.
        recipientsAuto_complete_city.setEnabled(false);
        recipientsAuto_complete_city.setText(city);
    }
    public void setrecipentAddress(){
        if(city != null && !city.isEmpty()){
         recipientsAuto_complete_city.setText(city);
        }
    }
    public void gobackActivity() {
        finish();
    }
    public void setAreaAdapter(){
        // Needs a non-null areaResult with a result list; it is called only from
        // GetAreas.onPostExecute after the response code is "success".
        adapterArea = new ArrayAdapter(getApplicationContext(),R.layout.spinner_row,areaResult.getResult().getList());
       recipientsAuto_complete_area.setAdapter(adapterArea);
    }
    public void showNext(View v) {
        recipientDeliveryAddress = new RecipientDeliveryAddress();
        // The name is required and stored trimmed; a blank name stops here with a message.
        if(recipients_name.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter recipient's name", Toast.LENGTH_SHORT).show();
            return;
        }else {
            recipientDeliveryAddress.setRecipientname(recipients_name.getText().toString().trim());
            if(recipientsEmailId.getText().toString().trim().length()!= 0){
                String userEmail = recipientsEmailId.getText().toString().trim();
                String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+";
                String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-z]+\\.+[a-z]+";
                if (!userEmail.matches(emailPattern) && !userEmail.matches(emailPattern1)){
                    Toast.makeText(getApplicationContext(),"Please enter valid email address", Toast.LENGTH_SHORT).show();
                    return;
                }

                recipientDeliveryAddress.setRecipientemailid(recipientsEmailId.getText().toString().trim());
            }else{
                recipientDeliveryAddress.setRecipientemailid("");
            }
            // Optional address fields are stored as "" rather than left unset when blank.
            if(recipientshouse_no.getText().toString().trim().length() == 0){
                recipientDeliveryAddress.setRecipientaddress1("");
                }else {
                recipientDeliveryAddress.setRecipientaddress1(recipientshouse_no.getText().toString().trim());
            }
            if(recipientsOffice_name.getText().toString().trim().length()!= 0){
                recipientDeliveryAddress.setRecipientaddress2(recipientsOffice_name.getText().toString().trim());
            }else{
                recipientDeliveryAddress.setRecipientaddress2("");
            }
            if(recipientslandmark.getText().toString().trim().length() == 0){
                recipientslandmark.setText("");
                recipientDeliveryAddress.setRecipientlandmark("");
            }else {
                recipientDeliveryAddress.setRecipientlandmark(recipientslandmark.getText().toString().trim().isEmpty() ? "" : recipientslandmark.getText().toString().trim());
            }
            if(recipientsAuto_complete_city.getText().toString().trim().length() == 0){
                recipientDeliveryAddress.setRecipientcity("");
            }else {
                recipientDeliveryAddress.setRecipientcity(recipientsAuto_complete_city.getText().toString().trim());
            }
            if(recipientsAuto_complete_area.getText().toString().trim().length() == 0){
                recipientDeliveryAddress.setRecipientarea("");
                recipientDeliveryAddress.setRecipientzipcode("");
            }else{
                String zipcode="";
                // Matching uses the text as typed, untrimmed, and ignores case, while the stored
                // area is trimmed.
                String area = recipientsAuto_complete_area.getText().toString();
                recipientDeliveryAddress.setRecipientarea(recipientsAuto_complete_area.getText().toString().trim());
                // An area list not loaded yet or failed to load matches no name.
                ArrayList<NameValueBean> areas = areaResult == null ? new ArrayList<NameValueBean>() : areaResult.getResult().getList();
                // Each pass writes the current zipcode value. After a match, later mismatches keep
                // writing the found code, and with duplicate names the last match wins. With an
                // empty list the zipcode is not set here.
                for(int i = 0; i <areas.size(); i++ ){
                    if(area.equalsIgnoreCase(areas.get(i).getName())){
                        zipcode = areas.get(i).getCode();
                        recipientDeliveryAddress.setRecipientzipcode(zipcode);
                    }else{
                        recipientDeliveryAddress.setRecipientzipcode(zipcode);
                    }
                }
            }
            // Only the trimmed length is checked. Ten characters pass and are stored as typed,
            // untrimmed; "98765 43210" has 11 and is rejected.
            if(recipientsphoneno.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Please enter recipient's phone number", Toast.LENGTH_SHORT).show();
                return;
            } else if (recipientsphoneno.getText().toString().trim().length()==10){
                recipientDeliveryAddress.setRecipientphoneno(recipientsphoneno.getText().toString());
            }else {
                Toast.makeText(getApplicationContext(),"Please enter valid phone number", Toast.LENGTH_SHORT).show();
                return;
            }
            // A blank message leaves the field unset rather than "".
            if(recipients_msg.getText().toString().trim().length() != 0){
                recipientDeliveryAddress.setRecipientmeassage(recipients_msg.getText().toString());
            }

            // With an area, the next screen is chosen after the asynchronous blackout check.
            // Without one, it is chosen right here.
            if(recipientDeliveryAddress.getRecipientarea() != null && !recipientDeliveryAddress.getRecipientarea().isEmpty()){
                isDeliveryAvailable blackoutAvailable = new isDeliveryAvailable();
                blackoutAvailable.execute();
            }
            else {
                // A non-zero gift count sends the user to the referral gift screen instead of
                // payment options.
                if (UserDetails.getGiftCount(context) != 0) {
                    Intent referedGiftActivity = new Intent(this,ReferralGiftActivity.class);
                    startActivity(referedGiftActivity);
                }
            else{
                   Intent paymentoptionActivity=new Intent(this,PaymentOptionsActivity.class);
                   startActivity(paymentoptionActivity);
                   Log.e("suucussfully address","add");
                   Gson gson=new Gson();
                   String s=gson.toJson(recipientDeliveryAddress);
                   Log.e("add",s);

                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen; true is returned for every item, marking each one
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
    /**
     * Loads the service areas for the current city; its result string is "success", "error", or
     * null if the connectivity check itself throws.
     */
    class GetAreas extends AsyncTask<String,Integer,String> {
        ProgressDialog dialog3;
        String connectedOrNot;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog3 = ProgressDialog.show(RecipientsAddressActivity.this, "Loading ", "Please Wait...");
            dialog3.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... strings) {
            try{
                if (new CheckConnection(RecipientsAddressActivity.this.getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    // Only spaces are escaped as %20; other characters in state and city go into
                    // the query as they are.
                    String url = "/api/v3/servicelocations?country=" + country.replace(" ", "%20") + "&state=" + AreaActivity.state.replace(" ", "%20") + "&city=" + city.replace(" ", "%20");
                    String connection = ServerConnection.executeGet(context, url);
                    Gson gson = new Gson();
                    areaResult = gson.fromJson(connection, LocationResult.class);
                    Log.e("areaResult", connection);
                } else {
                    connectedOrNot = "error";
                }
            }catch (Exception e){
                // An exception after connectedOrNot is set still returns "success". If areaResult
                // is left null, onPostExecute reports the server as not responding.
                Log.e("areaResult error", "#########" + e);
            }
            return connectedOrNot;
        }
        protected void onPostExecute(String Result) {
            dialog3.dismiss();
            if (Result.equalsIgnoreCase("success")) {
                if (areaResult != null) {
                    // A response code other than "success" shows nothing, and the area field gets
                    // no suggestions.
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
     * Asks the server whether the entered area and city fall in a blackout area. Only those two
     * values are sent, and the raw response is kept in a field for onPostExecute.
     */
    class isDeliveryAvailable extends AsyncTask<String,Integer,String> {
        ProgressDialog deliverycheck;
        String connectedOrNot;
        String  response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            deliverycheck = ProgressDialog.show(RecipientsAddressActivity.this, "", "Please Wait...");
            deliverycheck.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... strings) {
            try{
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";

                    DeliveryAddress deliveryAddress= new DeliveryAddress();
                    deliveryAddress.setArea(recipientDeliveryAddress.getRecipientarea());
                    deliveryAddress.setCity(recipientDeliveryAddress.getRecipientcity());

                    Gson gson1=new Gson();
                    String jsonParam = gson1.toJson(deliveryAddress);
                    Log.e("send data", jsonParam);

                    // The same address is serialized again here for the request body; jsonParam
                    // above is only logged.
                    response = ServerConnection.executePost1(context, new Gson().toJson(deliveryAddress), "/api/v3/CheckBlackoutAreas");
                    Log.e("response",response);
                } else {
                    connectedOrNot = "error";
                }
            }catch (Exception e){
                Log.e("locationResult error", "#########" + e);
            }
            return connectedOrNot;
        }

        protected void onPostExecute(String Result) {
            deliverycheck.dismiss();
            if (Result.equalsIgnoreCase("success")) {
                // Gson returns null for a null response string, which leads to the "Server is not
                // responding" branch below.
                BlackOutResult blackOutResult =new Gson().fromJson(response,BlackOutResult.class);
                try {
                    if (blackOutResult !=null) {
                        if (blackOutResult.getCode().equalsIgnoreCase("success")) {
                            // true continues to the gift or payment screen. false opens
                            // DeliveryNotAvailableActivity with the server's message and
                            // "giftaddress" as the origin.
                            if (blackOutResult.isResult()) {
                                if (UserDetails.getGiftCount(context) != 0) {
                                    Intent referedGiftActivity = new Intent(RecipientsAddressActivity.this,ReferralGiftActivity.class);
                                    startActivity(referedGiftActivity);
                                } else {
                            Intent paymentoptionActivity=new Intent(RecipientsAddressActivity.this,PaymentOptionsActivity.class);
                            startActivity(paymentoptionActivity);
                            Log.e("suucussfully address","add");
                            Gson gson=new Gson();
                            String s=gson.toJson(recipientDeliveryAddress);
                            Log.e("add",s);

                                }


                            } else {
                                Intent deliveryNotAvailable = new Intent(RecipientsAddressActivity.this,DeliveryNotAvailableActivity.class);
                                deliveryNotAvailable.putExtra("message",blackOutResult.getMessage());
                                deliveryNotAvailable.putExtra("from","giftaddress");
                                startActivity(deliveryNotAvailable);
                            }
                        } else {
                            // A response code other than "success" shows the server's own message
                            // and leaves the user on this screen.
                            Toast.makeText(getApplicationContext(), blackOutResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Server is not responding", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
