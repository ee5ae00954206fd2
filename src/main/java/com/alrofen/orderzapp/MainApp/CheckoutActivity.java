/*
 * Drives the checkout screen: it posts the cart's city, area, branch ids and product ids to the
 * delivery-timeslot service, then uses the reply to work out the delivery charge, the earliest
 * allowed delivery date and the time slots offered for today, tomorrow or a picked day.
 * GetDeliveryChargeAsync starts from onCreate and, on a SUCCESS reply, calls
 * CalculateDeliveryCharge, which fills the slot lists, wires the spinner and selects the default
 * date button; the later date and slot handlers read the state it sets. A promo code is checked by
 * SendPromoCodeAsync, and the payable total is recomputed from the cart total, delivery charge,
 * convenience charge and promo value whenever one of these changes. The chosen date, slot, charges
 * and promo are kept in public static fields; onBackPressed clears the date and slot ones, and
 * showNext opens the address screen once both are chosen.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.Checkout.Beans.CheckoutData;
import com.alrofen.orderzapp.Checkout.Beans.DeliveryCharge;
import com.alrofen.orderzapp.Checkout.Beans.DeliveryTimigSlot;
import com.alrofen.orderzapp.Checkout.Beans.ResultTimeSlotDelivery;
import com.alrofen.orderzapp.Checkout.Beans.TimeSlot;
import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.alrofen.orderzapp.PromoCode.Beans.PromoCodeResponse;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.OZ;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Until GetDeliveryChargeAsync stores a reply, resultTimeSlotDelivery is null, and the methods
 * that read it (CalculateDeliveryCharge, setConvinenceCharge, checkForCOD, checkForDelay) are only
 * reached through CalculateDeliveryCharge after a SUCCESS reply.
 */
public class CheckoutActivity extends BaseActivity {

    TextView todaysdate, tomorrowdate, choose_day, txtpromoval, txtconveniencecharge;
    Spinner timeslots;
    Context context;
    /**
     * Set in selectDeliveryDate from the current day; mMonth is one-based because it adds 1 to the
     * zero-based Calendar month.
     */
    int mYear, mMonth, mDay;
    CheckoutData checkoutData;
    /**
     * Distinct branch ids in the order first seen, sent to the server inside checkoutData.
     */
    ArrayList<String> branchids = new ArrayList<>();
    /**
     * One product id is appended for every cart line a call to setDataForDeliveryCharge walks.
     */
    ArrayList<String> productids = new ArrayList<>();
    /**
     * TodaysDate and TomorrowDate are midnight dates made by a format/parse round trip, so
     * comparing them with parsed expected dates matches on the day only.
     */
    Date TodaysDate = null;
    Date TomorrowDate = null;
    Date CalenderDate = null;
    Date TodayDate = null;
    String today;
    /**
     * selecteddate is the earliest delivery date the server reply allows; cartDeliveryDate is the
     * date the user picked, and null means none yet.
     */
    public static Date selecteddate, cartDeliveryDate;
    /**
     * Slots of the chosen timeslot group that are marked available; offered when the date picked
     * equals selecteddate.
     */
    List<DeliveryTimigSlot> newdeliveryTimingslots = new ArrayList<>();
    /**
     * Every slot of the chosen group, offered for dates later than selecteddate.
     */
    List<DeliveryTimigSlot> alldeliveryTimingslots = new ArrayList<>();
    /**
     * Every slot of the chosen group except the one whose text is the exact midnight slot, offered
     * for tomorrow when the cart mixes products with and without midnight delivery.
     */
    List<DeliveryTimigSlot> deliverytimingslotExceptExactMidnight = new ArrayList<>();
    /**
     * True while the spinner shows alldeliveryTimingslots rather than the available-only list.
     */
    boolean isAll = false;

    LinearLayout ll_deals, ll_promo_code, ll_timeslot,lldisplaypromocode,lldisplayconveniencecharge;
    public static String promocodekey = "";
    /**
     * The discount amount in currency: the flat value from the server, or for a percentage code
     * the computed share of the cart total.
     */
    public static BigDecimal promocodevalue;
    String promocode = "";
    EditText editpromocode;
    boolean isfreeDelivery = false;
    ArrayList<String> branchIDsListofCart = new ArrayList<>();
    LinearLayout isgift;
    ImageView tick;
    Toolbar toolbar;

    ResultTimeSlotDelivery resultTimeSlotDelivery;
    /**
     * Delivery charge for the whole order, recomputed from zero on each CalculateDeliveryCharge
     * call and forced to zero for free delivery.
     */
    public static BigDecimal totalDeliveryCharge;

    TextView text_total_price, delivery_charge, total_amt;
    /**
     * Text of the selected spinner slot; showNext refuses to continue while it is null.
     */
    public static String timeSlot;
    DatePicker datePicker;
    AlertDialog alertDialog;
    /**
     * Last values read from the DatePicker; mm is zero-based, as DatePicker months are.
     */
    int yy, mm, dd;
    ArrayList<ProductCatlog> delayedProducts = new ArrayList<>();
    /**
     * Instance field, so the delayed-products popup appears at most once for each activity
     * instance, even when CalculateDeliveryCharge runs again.
     */
    boolean isPopupSeen = false;
    TextView applypromocode;
    /**
     * ismidnighttimeslot is true while a midnight slot and its convenience charge are applied;
     * isordervalue is true once an accepted promo is of the ordervalue type, which changes how
     * every total is computed.
     */
    public static boolean ismidnighttimeslot = false, isordervalue = false;
    public static BigDecimal conviniencecharge = new BigDecimal("0.0");
    public static DeliveryTimigSlot selectedDeliveryTimeSlot = new DeliveryTimigSlot();
    public static boolean isGift = false;

    /**
     * cod holds whether every timeslot group allows cash on delivery; isGiftMessageShown stops the
     * gift warning from repeating once acknowledged.
     */
    public static boolean cod = true, isGiftMessageShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_layout);
        context = this;
        // The gift and promo state is static and would otherwise carry over from an earlier
        // checkout, so it is reset before any total is computed.
        isGift = false;
        isordervalue = false;
        promocodevalue = new BigDecimal("0.0");
        promocodekey = "";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Checkout");
        // Passed in by the caller; when true the delivery charge is zeroed and only ordervalue
        // promos give a discount.
        isfreeDelivery = getIntent().getBooleanExtra("isfreeDelivery", false);
        FindAllIds();


        // Until the delivery reply arrives, both the subtotal and the payable total show just the
        // cart total.
        String price = "" + Cart.GrandTotal();
        text_total_price.setText(OZ.round(price));
        total_amt.setText(OZ.round(price));


        // Local date as yyyy-MM-dd; it is sent as the preferred delivery date and later parsed
        // back as the baseline for selecteddate and TodaysDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        today = sdf.format(c.getTime());
        setDataForDeliveryCharge();
        // Cleared so showNext refuses to continue until a date is chosen on this screen.
        cartDeliveryDate = null;
        GetDeliveryChargeAsync task = new GetDeliveryChargeAsync();
        // On API 11 and above plain execute() runs tasks one after another on a shared serial
        // executor, so the pool executor lets this task run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();

        // The promo row stays hidden until the server accepts a code.
        lldisplaypromocode.setVisibility(View.GONE);


        isgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warning appears only while isGiftMessageShown is false; pressing OK sets it,
                // so later taps toggle the gift flag without the dialog.
                if (!isGiftMessageShown) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setMessage("COD is not available if this order as gift.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    isGiftMessageShown = true;
                                    dialog.dismiss();

                                }
                            });
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }

                // The tick's visibility is the toggle state: a visible tick means the order is a
                // gift, and each tap flips both the tick and isGift.
                if (tick.getVisibility() == View.VISIBLE) {
                    isGift = false;
                    tick.setVisibility(View.INVISIBLE);
                } else {
                    isGift = true;
                    tick.setVisibility(View.VISIBLE);
                }


            }
        });
        convetTime(0.5);

    }

    /**
     * Splits a decimal hour count into whole hours and rounded minutes; for 0.5, hours is 0 and
     * min is Math.round(0.5 * 60) = 30, and for 1.75 it is 1 and 45.
     */
    public void convetTime(double working_time) {
        String string = "" + working_time;
        double fraction;

        int hours = (int) working_time;

        fraction = working_time - hours;

        double min = (double) Math.round(fraction * 60);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setDataForDeliveryCharge() {

        // Rebuilt on every call with one entry per cart line, duplicates included.
        branchIDsListofCart.clear();
        checkoutData = new CheckoutData();
        checkoutData.setCity(AreaActivity.city);
        checkoutData.setArea(AreaActivity.area);


        for (int i = 0; i < Cart.cartProducts.size(); i++) {
            String branchid = Cart.cartProducts.get(i).getBranchid();
            branchIDsListofCart.add(branchid);
            String productid = Cart.cartProducts.get(i).getProductid();
            // Keeps branchids free of repeats: for cart lines from branches A, B, A it gains A
            // then B.
            if (i == 0) {
                branchids.add(branchid);
            } else if (!branchids.contains(branchid)) {
                branchids.add(branchid);
            }

            productids.add(productid);


        }
        checkoutData.setBranchids(branchids);
        checkoutData.setProductids(productids);
        // The request always asks for today; the reply's expected dates decide the real earliest
        // date.
        checkoutData.setPreferred_delivery_date(today);
    }

    public void FindAllIds() {
        text_total_price = (TextView) findViewById(R.id.text_total_price);
        delivery_charge = (TextView) findViewById(R.id.delivery_charge);
        total_amt = (TextView) findViewById(R.id.total_amt);
        timeslots = (Spinner) findViewById(R.id.timeslots);
        todaysdate = (TextView) findViewById(R.id.todaysdate);
        tomorrowdate = (TextView) findViewById(R.id.tomorrowdate);
        choose_day = (TextView) findViewById(R.id.choose_day);
        ll_deals = (LinearLayout) findViewById(R.id.ll_deals);
        ll_promo_code = (LinearLayout) findViewById(R.id.ll_promo_code);
        ll_timeslot = (LinearLayout) findViewById(R.id.ll_timeslot);
        isgift = (LinearLayout) findViewById(R.id.isgift);
        tick = (ImageView) findViewById(R.id.tick);
        editpromocode = (EditText) findViewById(R.id.promocode);
        lldisplaypromocode = (LinearLayout) findViewById(R.id.lldisplaypromocode);
        txtpromoval = (TextView) findViewById(R.id.txtpromoval);
        applypromocode = (TextView) findViewById(R.id.applypromocode);
        lldisplayconveniencecharge=(LinearLayout)findViewById(R.id.lldisplayconveniencecharge);
        txtconveniencecharge=(TextView)findViewById(R.id.txtconveniencecharge);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button calls finish(), which does not run onBackPressed, so the static date and
        // slot fields are not cleared on this path.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;


        }
        return true;
    }


    public void SendPromocode(View view) {

        // A blank field and a field still holding the literal invalid-code text both give the same
        // toast and send nothing.
        if (editpromocode.getText().toString().trim().length() != 0) {

            if (!editpromocode.getText().toString().trim().equalsIgnoreCase("! Invalid promo code")) {

                // Stored in a field because the background task reads it when it builds the
                // request.
                promocode = editpromocode.getText().toString().trim();
                SendPromoCodeAsync task = new SendPromoCodeAsync();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    task.execute();
            } else {
                Toast.makeText(context, "Please enter promo code", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Please enter promo code", Toast.LENGTH_SHORT).show();
        }

    }

    public void cancelPromo(View view) {

        // Swaps back from the promo input row to the deals row without touching any applied promo.
        ll_deals.setVisibility(View.VISIBLE);
        ll_promo_code.setVisibility(View.GONE);

    }


    public void showPromoCode(View view) {
        // The field is emptied so that an earlier error text or code is not resent.
        editpromocode.setText("");
        ll_deals.setVisibility(View.GONE);
        ll_promo_code.setVisibility(View.VISIBLE);


    }

    public void showDeals(View v) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Deals are coming soon!!!!!");
        builder.setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();

    }

    public void showNext(View v) {
        // The date is checked before the slot, so the user is asked for them in that order.
        if (cartDeliveryDate == null) {
            Toast.makeText(context, "Please select delivery date", Toast.LENGTH_LONG).show();
        } else if (timeSlot == null) {
            Toast.makeText(context, "Please select timeslot", Toast.LENGTH_LONG).show();
        } else {
            // When no delivery reply is stored, the button does nothing and shows no message.
            if(resultTimeSlotDelivery != null){
                Intent address = new Intent(getApplicationContext(), AddressActivity.class);
                startActivity(address);
                // The analytics event is sent after the address screen is started, with the values
                // chosen here.
                addCleverTapEvent();
            }

        }

    }

    public void addCleverTapEvent() {
        CleverTapAPI cleverTap = null;
        try {
            cleverTap = CleverTapAPI.getInstance(this);

        /*
           Map containing the data you want to send along with the event
        */

            HashMap<String, Object> checkoutdeatils = new HashMap<String, Object>();

            // String concatenation gives the Date.toString form, not the yyyy-MM-dd form used
            // elsewhere.
            String selectedDate=""+cartDeliveryDate;
            checkoutdeatils.put("Selected delivery date", selectedDate);
            checkoutdeatils.put("Selected time slot", timeSlot);
            // A non-empty promocodekey means a code was accepted; it is set only by
            // SendPromoCodeAsync.
            if(promocodekey.length()==0){
                checkoutdeatils.put("Promo code applied", "false");
            }else{
                checkoutdeatils.put("Promo code applied", "true");
            }
            // Reports whether a midnight slot, and so the convenience charge, is currently
            // applied.
            if(ismidnighttimeslot) {
                checkoutdeatils.put("Convenience charges applied", "true");
            }else {
                checkoutdeatils.put("Convenience charges applied", "false");
            }

            cleverTap.event.push("Checkout Activity", checkoutdeatils);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }

    }


    public void setOriginalLayout(){
        // Every child of date_container is cast to TextView, so the container must hold only
        // TextViews.
        LinearLayout ll = (LinearLayout) findViewById(R.id.date_container);
        for (int i = 0; i < ll.getChildCount(); i++){
            TextView tv = (TextView) ll.getChildAt(i);
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextColor(Color.parseColor("#0DAED9"));
        }
        ll.setBackgroundResource(R.drawable.textviewxml);

    }
    //calculation for delivery charge
    public void CalculateDeliveryCharge() throws ParseException {
        // Clears any highlight first, because this method also runs again when the date dialog is
        // closed with Back.
        setOriginalLayout();
        todaysdate.setEnabled(true);
        tomorrowdate.setEnabled(true);
        totalDeliveryCharge = new BigDecimal("0.0");

        TextView delivery_charge_rs = (TextView) findViewById(R.id.delivery_charge_rs);
        // Sums charges of entries flagged for delivery; for the three listed cities only the first
        // such entry counts, so entries of 40 and 30 give 40 there and 70 elsewhere.
        for (int i = 0; i < resultTimeSlotDelivery.getResult().getDeliverycharge().size(); i++) {
            if (resultTimeSlotDelivery.getResult().getDeliverycharge().get(i).isDelivery()) {

                if (AreaActivity.city.equalsIgnoreCase("mumbai") || AreaActivity.city.equalsIgnoreCase("thane") || AreaActivity.city.equalsIgnoreCase("navi mumbai")) {
                    totalDeliveryCharge = new BigDecimal("0.0");
                    totalDeliveryCharge = new BigDecimal(resultTimeSlotDelivery.getResult().getDeliverycharge().get(i).getCharge());
                    break;
                } else {
                    totalDeliveryCharge = totalDeliveryCharge.add(new BigDecimal(resultTimeSlotDelivery.getResult().getDeliverycharge().get(i).getCharge()));
                }
            }

        }
        // Free delivery wins over any charge from the server; a zero charge hides the currency
        // label rather than showing 0.
        if (isfreeDelivery) {
            delivery_charge_rs.setVisibility(View.GONE);
            totalDeliveryCharge = new BigDecimal("0.0");
        } else if (totalDeliveryCharge.compareTo(new BigDecimal("0.0")) == 0) {
            delivery_charge_rs.setVisibility(View.GONE);
        } else {
            delivery_charge.setText("" + totalDeliveryCharge);
            delivery_charge_rs.setVisibility(View.VISIBLE);
        }

        // The payable total here ignores promo and convenience charges; those are added by the
        // spinner handler and the promo task.
        BigDecimal Total = Cart.GrandTotal();
        BigDecimal TotalAmount = Total.add(totalDeliveryCharge);
        String Tot = TotalAmount + "";
        total_amt.setText(OZ.round(Tot));


        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Starts at today, so a group whose expected date is in the past never replaces the lists.
        selecteddate = formatter.parse(today);

        //keep the time slots of the latest expected delivery date
        for (int i = 0; i < resultTimeSlotDelivery.getResult().getTimeslots().size(); i++) {

            String expedcted = resultTimeSlotDelivery.getResult().getTimeslots().get(i).getExpected_date();
            // parseDate returns an empty string on bad input, and parsing that throws
            // ParseException, so such a group is skipped.
            expedcted = parseDate(expedcted);


            try {
                Date expedcteddate = formatter.parse(expedcted);
                // On or after means a tie also replaces the lists: with expected dates of day 3,
                // day 5 and day 5, the lists end up holding the third group's slots and
                // selecteddate is day 5.
                if (expedcteddate.after(selecteddate) || expedcteddate.equals(selecteddate)) {
                    selecteddate = expedcteddate;

                    // The lists are cleared on every replacement so that only one group's slots
                    // remain.
                    newdeliveryTimingslots.clear();
                    alldeliveryTimingslots.clear();
                    deliverytimingslotExceptExactMidnight.clear();


                    for (int j = 0; j < resultTimeSlotDelivery.getResult().getTimeslots().get(i).getDeliverytimingslots().size(); j++) {

                        // Only slots flagged available go in this list; the other two lists take
                        // every slot.
                        if (resultTimeSlotDelivery.getResult().getTimeslots().get(i).getDeliverytimingslots().get(j).isAvailable()) {
                            newdeliveryTimingslots.add(resultTimeSlotDelivery.getResult().getTimeslots().get(i).getDeliverytimingslots().get(j));
                        }

                        String time = resultTimeSlotDelivery.getResult().getTimeslots().get(i).getDeliverytimingslots().get(j).toString();
                        String exact_morning_slot = time.substring(0, 8);

                        // The exact midnight slot is recognised only by its display text matching
                        // this string, ignoring case.
                        if (!time.equalsIgnoreCase("12:0 AM to 12:30 AM")) {
                            deliverytimingslotExceptExactMidnight.add(resultTimeSlotDelivery.getResult().getTimeslots().get(i).getDeliverytimingslots().get(j));
                        }

                        alldeliveryTimingslots.add(resultTimeSlotDelivery.getResult().getTimeslots().get(i).getDeliverytimingslots().get(j));


                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        timeslots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The slot's toString text is what showNext checks and the analytics event sends.
                timeSlot = timeslots.getSelectedItem().toString();
                DeliveryTimigSlot deliveryTimigSlot = (DeliveryTimigSlot) timeslots.getSelectedItem();
                String time = timeSlot.substring(0, 8);
                // A midnight slot adds the convenience charge to the total; any other slot removes
                // it, so switching slots never stacks the charge.
                if (deliveryTimigSlot.ismidnight()) {
                    setConvinenceCharge();
                }else{
                    unsetConvinenceCharge();
                }

                selectedDeliveryTimeSlot = deliveryTimigSlot;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        todaysdate.setEnabled(true);
        tomorrowdate.setEnabled(true);
        choose_day.setEnabled(true);

        TodaysDate = formatter.parse(today);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // Adding one day through Calendar handles month and year rollover before the time is
        // stripped by the format/parse round trip.
        TomorrowDate = formatter.parse(formatter.format(calendar.getTime()));

//Setting base case of date selection
        setDataForDeliveryCharge();
        // Must follow the assignment of TodaysDate and TomorrowDate above, because it compares
        // selecteddate with both.
        setButtonColors();

        // Runs after the slot lists are built; it reads only the timeslot groups' COD flags.
        checkForCOD();

        LinearLayout ll = (LinearLayout) findViewById(R.id.date_container);
        ll.setBackgroundResource(R.drawable.textviewxml);


        //Code to give a popup to user to indicate selected midnight slot will not be available
        if (Cart.CheckForDeliveryMidnightMix()) {
            // Shown on every successful load, including the recompute after the date dialog is
            // closed with Back.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setMessage("Midnight time-slots are not available as some products in cart do not have midnight delivery");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }



    }

    public void setButtonColors() {
        // selecteddate equal to today selects Today; equal to tomorrow disables Today and selects
        // Tomorrow; anything later disables both and leaves only Choose Day.
        if (selecteddate.compareTo(TodaysDate) == 0) {
            //Select first button today
            getTodaysDate(todaysdate);
        } else if (selecteddate.compareTo(TomorrowDate) == 0) {
            // The red text marks a date button that cannot be chosen.
            todaysdate.setEnabled(false);

            todaysdate.setTextColor(Color.RED);


            //Select second button tomorrow
            getTomorrowDate(tomorrowdate);

        } else {
//Enable only choose day button
            todaysdate.setEnabled(false);
            tomorrowdate.setEnabled(false);


            todaysdate.setTextColor(Color.RED);
            tomorrowdate.setTextColor(Color.RED);

            // The delay list is built only in this branch, since delays matter only when neither
            // today nor tomorrow is possible.
            if(!isPopupSeen){
                checkForDelay();
                showAlert();
            }


        }

    }

    private void setConvinenceCharge() {
        lldisplayconveniencecharge.setVisibility(View.VISIBLE);
        txtconveniencecharge.setText(OZ.round(""+resultTimeSlotDelivery.getResult().getDeliverycharge().get(0).getConveniencecharge()));
        // These static values are read by addCleverTapEvent and by the promo totals, so they must
        // change together with the displayed charge.
        ismidnighttimeslot=true;
        conviniencecharge=new BigDecimal(resultTimeSlotDelivery.getResult().getDeliverycharge().get(0).getConveniencecharge());
        BigDecimal tot=Cart.GrandTotal();
        // The total becomes cart + convenience + delivery - promo, e.g. 500 + 50 + 40 - 100 = 490,
        // by the same rules as the promo total: only an order-value promo reduces the cart.
        // The convenience charge is always read from the first delivery-charge entry, so that list
        // must not be empty.
        BigDecimal calcAmt=tot.add(isordervalue ? conviniencecharge.add(totalDeliveryCharge).subtract(promocodevalue.min(tot)) : conviniencecharge.add(totalDeliveryCharge).subtract(promocodevalue).max(BigDecimal.ZERO));
        String total=calcAmt.toString();
        total_amt.setText(OZ.round(total));
    }
    private void unsetConvinenceCharge() {
        // With cart 500, delivery 40 and promo 100, a non-ordervalue promo gives 500 + max(40 -
        // 100, 0) = 500, while an ordervalue promo gives 500 + 40 - 100 = 440.
        ismidnighttimeslot=false;
        conviniencecharge=new BigDecimal("0.0");
        lldisplayconveniencecharge.setVisibility(View.GONE);
        BigDecimal tot=Cart.GrandTotal();
        // For ordervalue promos the discount is capped at the cart total; otherwise it only
        // offsets the delivery charge and never makes that part negative.
        BigDecimal calcAmt=isordervalue ? totalDeliveryCharge.subtract(promocodevalue.min(tot)) : totalDeliveryCharge.subtract(promocodevalue).max(BigDecimal.ZERO);
        String total=tot.add(calcAmt).toString();
        total_amt.setText(OZ.round(total));
    }

    private void checkForCOD() {
        // cod ends true only if every group allows COD; the loop stops at the first group that
        // does not, and an empty list leaves the earlier static value.
        for(int i=0;i<resultTimeSlotDelivery.getResult().getTimeslots().size();i++){
            if(!resultTimeSlotDelivery.getResult().getTimeslots().get(i).isCod()){
                cod=false;
                break;
            }else{
                cod=true;

            }

        }

    }

    private void checkForDelay() {
        // Cleared so a recompute does not list the same product twice.
        delayedProducts.clear();
        for (int i = 0; i < Cart.cartProducts.size(); i++) {
            for (int j = 0; j < resultTimeSlotDelivery.getResult().getTimeslots().size(); j++) {
                // If the expected date cannot be parsed, date keeps the current moment, whose time
                // of day makes it equal to neither midnight-based date.
                Date date = new Date();
                String expedcted = resultTimeSlotDelivery.getResult().getTimeslots().get(j).getExpected_date();
                expedcted = parseDate(expedcted);

                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    date = formatter.parse(expedcted);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A product counts as delayed through the first group from its branch whose
                // expected date is neither today nor tomorrow; break stops after that match.
                if ((date.compareTo(TodaysDate) != 0) && (date.compareTo(TomorrowDate) != 0)) {
                    if (Cart.cartProducts.get(i).getBranchid().equalsIgnoreCase(resultTimeSlotDelivery.getResult().getTimeslots().get(j).getBranchid())) {
                        // The returned product, with its delivery date set, is what the popup
                        // lists.
                        ProductCatlog delayedproduct = Cart.setDeleveryDate(Cart.cartProducts.get(i).getProductid(), date);
                        delayedProducts.add(delayedproduct);
                        break;
                    }
                }

            }

        }
    }

    private void showAlert() {
        // Set first, so the popup is not shown again even if this activity recomputes.
        isPopupSeen = true;
        final Dialog dialog = new Dialog(CheckoutActivity.this);
        dialog.setContentView(R.layout.activity_delayed_product_list);
// set the custom dialog components - button and product list
        Button ok = (Button) dialog.findViewById(R.id.dialogButtonOK);
        LinearLayout productlistcontainer = (LinearLayout) dialog.findViewById(R.id.productListContainer);
        // Cleared so that only this call's products are shown.
        productlistcontainer.removeAllViews();


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Each delayed product gets one row showing its name and its date as dd/MM/yyyy.
        for (int i = 0; i < delayedProducts.size(); i++) {
            LinearLayout ll_product_delayed = (LinearLayout) inflater.inflate(R.layout.delayed_product_layout, null);
            TextView delayed_product_name = (TextView) ll_product_delayed.findViewById(R.id.delayed_product_name);
            TextView delivery_date = (TextView) ll_product_delayed.findViewById(R.id.delivery_date);
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String date = dateFormat.format(delayedProducts.get(i).getDeliverydate());
            delivery_date.setText(date);
            delayed_product_name.setText(delayedProducts.get(i).getProductname());
            productlistcontainer.addView(ll_product_delayed);


        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setTitle("PRODUCTS BOOKED");
        // Not cancelable, so the list can only be closed with the OK button.
        dialog.setCancelable(false);

        dialog.show();

    }

    //highlighting the clicked date button
    public void addSelectedColours(View view){
        // Every enabled date button goes back to the default look; disabled ones keep the red text
        // set by setButtonColors.
        LinearLayout ll = (LinearLayout) findViewById(R.id.date_container);

        for (int i = 0; i < ll.getChildCount(); i++){
            TextView tv = (TextView) ll.getChildAt(i);

            if(tv.isEnabled()){
                tv.setBackgroundResource(R.drawable.date_default);
                tv.setTextColor(Color.parseColor("#0DAED9"));
            }
        }

        // The view passed in must be a TextView, as the cast shows.
        TextView clickedTV = (TextView) view;
        clickedTV.setBackgroundResource(R.drawable.date_active);
        clickedTV.setTextColor(Color.WHITE);

        ll.setBackgroundResource(R.drawable.textviewxml);

    }


    public void addSelectedColoursForChooseDay(){

        // Any button whose text is neither Today nor Tomorrow, so the Choose Day button even after
        // it shows a date, is drawn as active.
        LinearLayout ll = (LinearLayout) findViewById(R.id.date_container);

        for (int i = 0; i < ll.getChildCount(); i++){
            TextView tv = (TextView) ll.getChildAt(i);

            String btnValue = tv.getText() + "";

            if(btnValue.equalsIgnoreCase("Today") || btnValue.equalsIgnoreCase("Tomorrow")){
                tv.setBackgroundResource(R.drawable.date_default);
                tv.setTextColor(Color.parseColor("#0DAED9"));
            }else{
                tv.setBackgroundResource(R.drawable.date_active);
                tv.setTextColor(Color.parseColor("#ffffff"));

            }

        }

    }

    //Getting data on todays date
    public void getTodaysDate(View view) {
        // Showing a date resets the Choose Day label that may hold an earlier picked date.
        ll_timeslot.setVisibility(View.VISIBLE);
        choose_day.setText("Choose Day");
        addSelectedColours(view);

        // Set before the slot lists are chosen, so the date counts as picked even if an exception
        // below is swallowed.
        cartDeliveryDate = TodaysDate;

        try {
            // Today equal to the earliest date means only available slots are offered; otherwise
            // all slots. If selecteddate is null, the exception is caught and the spinner keeps
            // its old list.
            if (selecteddate.compareTo(TodaysDate) == 0) {

                isAll = false;
                ArrayAdapter<DeliveryTimigSlot> adapter = new ArrayAdapter<DeliveryTimigSlot>(context, R.layout.spinner_row, newdeliveryTimingslots);
                timeslots.setAdapter(adapter);


            } else {
                isAll = true;
                ArrayAdapter<DeliveryTimigSlot> adapter = new ArrayAdapter<DeliveryTimigSlot>(context, R.layout.spinner_row, alldeliveryTimingslots);
                timeslots.setAdapter(adapter);


            }
        } catch (Exception e) {

        }


    }

    //Getting data on tomorrow's date
    public void getTomorrowDate(View view) {
        ll_timeslot.setVisibility(View.VISIBLE);
        choose_day.setText("Choose Day");
        addSelectedColours(view);

        // Set before the null check, so the date counts as picked even when no slot list is
        // loaded.
        cartDeliveryDate = TomorrowDate;

        try {
            if (selecteddate != null) {
                // A cart that mixes midnight and non-midnight products always gets the list
                // without the exact midnight slot, whatever the earliest date is.
                if (!Cart.CheckForDeliveryMidnightMix()){
                    if (selecteddate.compareTo(TomorrowDate) == 0) {
                        isAll=false;
                        ArrayAdapter<DeliveryTimigSlot> adapter = new ArrayAdapter<DeliveryTimigSlot>(context, R.layout.spinner_row, newdeliveryTimingslots);
                        timeslots.setAdapter(adapter);


                    } else {
                        isAll=true;
                        ArrayAdapter<DeliveryTimigSlot> adapter = new ArrayAdapter<DeliveryTimigSlot>(context, R.layout.spinner_row, alldeliveryTimingslots);
                        timeslots.setAdapter(adapter);
                    }
                }
                else{
                    ArrayAdapter<DeliveryTimigSlot> adapter = new ArrayAdapter<DeliveryTimigSlot>(context, R.layout.spinner_row, deliverytimingslotExceptExactMidnight);
                    timeslots.setAdapter(adapter);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();


        }

    }

    //choosing the day
    public void selectDeliveryDate(View view) {


        // The Choose Day button is highlighted at once, before any date is confirmed.
        addSelectedColours(view);


        LayoutInflater li = LayoutInflater.from(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        View dialogView = li.inflate(R.layout.calendar_view_dialog, null);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        Calendar calendar1 = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // mMonth is made one-based, unlike the Calendar and DatePicker months.
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DAY_OF_YEAR, 2);
        TodayDate = calendar1.getTime();


        alertDialogBuilder.setView(dialogView);

        datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        // The earliest pickable day is two days from now, since today and tomorrow have their own
        // buttons.
        datePicker.setMinDate(c.getTimeInMillis());
        final Button select_date = (Button) dialogView.findViewById(R.id.select_date);
        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                yy = datePicker.getYear();
                mm = datePicker.getMonth();
                dd = datePicker.getDayOfMonth();
                // A fresh Calendar keeps the current time of day; the format/parse round trip
                // below strips it to midnight so the date can be compared with selecteddate.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, yy);
                calendar.set(Calendar.MONTH, mm);
                calendar.set(Calendar.DAY_OF_MONTH, dd);
                try {
                    CalenderDate = formatter.parse(formatter.format(calendar.getTime()));
                    TodayDate = formatter.parse(formatter.format(TodayDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Dates before the server's earliest date are refused and the dialog stays open;
                // picking exactly that date is accepted.
                if (CalenderDate.before(selecteddate)) {
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                    String date = dateFormat.format(selecteddate);
                    Toast.makeText(getApplicationContext(), "Please select date " + date + " or after " + date, Toast.LENGTH_LONG).show();
                } else {
                    ll_timeslot.setVisibility(View.VISIBLE);
                    // A picked day is always later than today, so the full slot list is offered.
                    cartDeliveryDate = CalenderDate;

                    isAll=true;
                    ArrayAdapter<DeliveryTimigSlot> adapter = new ArrayAdapter<DeliveryTimigSlot>(context, R.layout.spinner_row, alldeliveryTimingslots);
                    timeslots.setAdapter(adapter);
                    // getMonth is zero-based, so month index 2 is shown as 3.
                    choose_day.setText(dd + "/" + (mm + 1) + "/" + yy);

                    alertDialog.dismiss();
                }
            }
        });
        alertDialog = alertDialogBuilder.create();

        alertDialog.setInverseBackgroundForced(true);
        // Back reruns CalculateDeliveryCharge, which restores the default date selection and slot
        // list before the dialog closes.
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                switch (i) {
                    case KeyEvent.KEYCODE_BACK:
                        try {
                            CalculateDeliveryCharge();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        alertDialog.dismiss();
                        break;
                }

                // Returning true consumes every key event while the dialog is shown, not just
                // Back.
                return true;
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The static date and slot fields are cleared after the activity finishes, so a later
        // visit starts without them.
        super.onBackPressed();
        //Clearing all the data
        selecteddate = null;
        cartDeliveryDate = null;
        resultTimeSlotDelivery = null;
        timeSlot = null;

    }

    //Converting a UTC timestamp to a yyyy-MM-dd date in Asia/Calcutta time
    String parseDate(String date) {
        // Returns an empty string when parsing fails; callers then get a ParseException when they
        // parse that result.
        String parsedDate = "";
        try {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The input is read as UTC because of the trailing Z, then written as a date in India
            // time, so 20:00Z comes out as the next calendar day (20:00 + 5:30 = 01:30).
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
            outputFormat.setTimeZone(tz);

            Date dateFormat = inputFormat.parse(date);

            parsedDate = outputFormat.format(dateFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    //Checking delivery charge
    public String checkDeliveryCharge() {
        // Returns an empty string if serialising or the request throws.
        String resultCheckProduct = "";

        try {


            GsonBuilder gBuild = new GsonBuilder();
            // HTML escaping is turned off so characters such as & or < in the city or area are
            // sent as they are.
            Gson gson = gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer = gson.toJson(checkoutData);


            // Runs on the background thread of GetDeliveryChargeAsync.
            resultCheckProduct = ServerConnection.executePost1(context, jsonToSendOverServer, "/api/v3/checkdeliverytimeslotdiscountprice");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCheckProduct;
    }

//Sending promocode

    class SendPromoCodeAsync extends AsyncTask<String, Integer, String> {

        /**
         * success means a connection was found, even if the request or parsing later failed and
         * left promoCodeResponse null.
         */
        String connectedOrNot = "";
        String resultPromoCode = "";
        ProgressDialog progressDialog;
        PromoCodeResponse promoCodeResponse;

        @Override
        protected void onPreExecute() {
            // Cancelable, so the user can dismiss the spinner while the code is checked.
            progressDialog = ProgressDialog.show(CheckoutActivity.this, "", "");
            progressDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";

                    String city = AreaActivity.city;


                    // The city and the trimmed code are appended to the query as they are.
                    resultPromoCode = ServerConnection.executeGet(context, "/api/v3/checkpromocode?city=" + city + "&code=" + promocode);


                    Gson gson = new Gson();
                    promoCodeResponse = gson.fromJson(resultPromoCode, PromoCodeResponse.class);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            try {

                progressDialog.dismiss();
                // Any exception in this method, such as a null promoCodeResponse after a failed
                // request, is caught and printed, and the dialog has already been dismissed.
                if (connectedOrNot.equals("success")) {

                    // Only a code reply of success, ignoring case, applies the promo; any other
                    // reply shows the invalid message in the input field.
                    if (promoCodeResponse.getCode().equalsIgnoreCase("success")) {
                        // Stored before the amount is worked out; its being non-empty is what
                        // addCleverTapEvent reports as applied.
                        promocodekey = promocode;
                        // Flat-amount codes: the server value is the discount itself.
                        if (!promoCodeResponse.getPromocode().isPercentage()) {


                            // With free delivery, only ordervalue codes give a discount; other
                            // types would only reduce the delivery and convenience part, so their
                            // value is set to zero.
                            if (isfreeDelivery) {
                                if (promoCodeResponse.getPromocode().getPromocodetype().equalsIgnoreCase("ordervalue")) {
                                    String prormoval = promoCodeResponse.getPromocode().getPromocodevalue() + "";
                                    txtpromoval.setText(OZ.round(prormoval));
                                    promocodevalue = new BigDecimal(promoCodeResponse.getPromocode().getPromocodevalue());
                                } else{
                                    txtpromoval.setText("0");
                                    promocodevalue = new BigDecimal("0.0");
                                }

                            } else {
                                String prormoval = promoCodeResponse.getPromocode().getPromocodevalue() + "";
                                txtpromoval.setText(OZ.round(prormoval));
                                promocodevalue = new BigDecimal(promoCodeResponse.getPromocode().getPromocodevalue());
                            }

                            lldisplaypromocode.setVisibility(View.VISIBLE);

                            BigDecimal tot = Cart.GrandTotal();
                            BigDecimal calcAmt;

                            String Tot;
                            // For ordervalue codes the cart is discounted first, and delivery and
                            // convenience are added afterwards.
                            if(promoCodeResponse.getPromocode().getPromocodetype().equalsIgnoreCase("ordervalue")){
                                isordervalue=true;
                                    // Cart 500 with promo 600 is clamped to 0, so the total is 0 +
                                    // delivery + convenience, e.g. 0 + 40 + 0 = 40.
                                    calcAmt = tot.subtract(promocodevalue);
                                    if (calcAmt.compareTo(new BigDecimal("0.0")) == 0 || calcAmt.compareTo(new BigDecimal("0.0")) == -1) {
                                        calcAmt = new BigDecimal("0.0");
                                    }
                                tot = calcAmt.add(totalDeliveryCharge).add(conviniencecharge);
                                    Tot = tot + "";
                            }
                            else {
                                // Other codes only offset delivery plus convenience: delivery 40,
                                // promo 50, convenience 0 gives 0, so the total stays at the
                                // cart's 500.
                                calcAmt = totalDeliveryCharge.subtract(promocodevalue).add(conviniencecharge);
                                if (calcAmt.compareTo(new BigDecimal("0.0")) == 0 || calcAmt.compareTo(new BigDecimal("0.0")) == -1) {
                                    calcAmt = new BigDecimal("0.0");
                                }
                                tot = tot.add(calcAmt);
                                Tot = tot + "";
                            }
                            total_amt.setText(OZ.round(Tot));


                            ll_deals.setVisibility(View.VISIBLE);
                            ll_promo_code.setVisibility(View.GONE);
                            applypromocode.setText(R.string.promocodeapplied);
                            applypromocode.setEnabled(false);

                        } else {

                            // Percentage codes: the value is a percentage of the cart total,
                            // turned into an amount by calculatePromocodeValue.
                            if (isfreeDelivery) {
                                if (promoCodeResponse.getPromocode().getPromocodetype().equalsIgnoreCase("ordervalue")) {
                                    promocodevalue = calculatePromocodeValue(Cart.GrandTotal(), promoCodeResponse.getPromocode().getPromocodevalue());
                                    txtpromoval.setText(OZ.round(promocodevalue + ""));
                                } else {
                                    txtpromoval.setText("0");
                                    promocodevalue = new BigDecimal("0.0");
                                }
                            } else {
                                promocodevalue = calculatePromocodeValue(Cart.GrandTotal(), promoCodeResponse.getPromocode().getPromocodevalue());
                                txtpromoval.setText(OZ.round(promocodevalue + ""));
                            }

                            BigDecimal calcAmt = new BigDecimal("0.0");
                            BigDecimal tot = Cart.GrandTotal();

                            lldisplaypromocode.setVisibility(View.VISIBLE);
                            if(promoCodeResponse.getPromocode().getPromocodetype().equalsIgnoreCase("ordervalue")){
                                isordervalue=true;
                                // A percentage ordervalue discount is subtracted from the full
                                // total without a floor, e.g. 500 + 40 - 50 + 0 = 490.
                                tot=tot.add(totalDeliveryCharge).subtract(promocodevalue).add(conviniencecharge);
                            }
                            else {
                                calcAmt = totalDeliveryCharge.subtract(promocodevalue).add(conviniencecharge);
                                if (calcAmt.compareTo(new BigDecimal("0.0")) == 0 || calcAmt.compareTo(new BigDecimal("0.0")) == -1) {
                                    calcAmt = new BigDecimal("0.0");
                                }
                                tot = tot.add(calcAmt);
                            }
                            total_amt.setText(OZ.round(tot+""));

                            ll_deals.setVisibility(View.VISIBLE);
                            ll_promo_code.setVisibility(View.GONE);
                            applypromocode.setText(R.string.promocodeapplied);
                            applypromocode.setEnabled(false);


                        }
                    } else {
                        // The field shows the error text; SendPromocode refuses to send the field
                        // while it holds the literal invalid-code message.
                        editpromocode.setText(R.string.invalidpromocode);
                        editpromocode.setTextColor(ContextCompat.getColor(context,R.color.inavlidpromo));
                    }

                } else {
                    // Reached only when no connection was found.
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        private BigDecimal calculatePromocodeValue(BigDecimal grandTotal, double promocodeval) {

            BigDecimal promovalue = new BigDecimal("" + promocodeval);

            // Dividing by 100 always ends, so BigDecimal.divide without a scale does not throw;
            // cart 500 at 10.0 percent gives 500 * 10.0 / 100 = 50.
            return grandTotal.multiply(promovalue).divide(new BigDecimal("100"));

        }
    }
//getting delivery charge

    class GetDeliveryChargeAsync extends AsyncTask<String, Integer, String> {

        /**
         * Not cancelable, so the screen stays blocked until the reply is handled.
         */
        ProgressDialog progressDialog;
        String connectedOrNot = "";

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(CheckoutActivity.this, "Loading...", "Please Wait.");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    // Marked success before the request; if the request or parsing throws, the
                    // reply stays null and onPostExecute does nothing.
                    connectedOrNot = "success";

                    String resultGetDelivery = checkDeliveryCharge();

                    Gson gson = new Gson();
                    // Assigned on the background thread and read in onPostExecute on the UI
                    // thread.
                    resultTimeSlotDelivery = gson.fromJson(resultGetDelivery, ResultTimeSlotDelivery.class);


                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            try {

                progressDialog.dismiss();
                if (connectedOrNot.equals("success")) {
                    if (resultTimeSlotDelivery != null) {
                        // Only a SUCCESS code, ignoring case, builds the slots and charges; any
                        // other code leaves the screen with the cart total only and no date or
                        // slot to choose.
                        if (resultTimeSlotDelivery.getCode().equalsIgnoreCase("SUCCESS")) {
                            CalculateDeliveryCharge();
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    // With no connection, the user is sent to OppsActivity;
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of it forward and
                    // removes activities above it.
                    Intent opps = new Intent(context, OppsActivity.class);
                    opps.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(opps);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


}
