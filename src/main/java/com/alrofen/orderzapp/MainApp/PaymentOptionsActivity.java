/*
 * Lets the user choose how to pay for the current cart, then places the order on the server and
 * hands off to the card, net-banking or order-status screens. onCreate computes the displayed
 * total from CheckoutActivity's static charges, snapshots the cart into the COD-check body and
 * draws the option list. onResume rebuilds the option list by country code and gift flag, loads
 * saved cards, and signs in again so the server's payment-mode check can narrow the list. Picking
 * an option sets paymentOption and opt, then either sends the user to mobile validation or calls
 * sendCardDetails, which builds the order and runs placeOrderAsync. For online modes
 * placeOrderAsync chains IsLoggedinAsync, which opens the payment screen chosen by opt; for COD it
 * goes straight to the order-status screen.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.OZConstants;
import com.alrofen.orderzapp.OrderStatus.OrderResponse;
import com.alrofen.orderzapp.PlaceOrder.CheckCODAvailbalePostData;
import com.alrofen.orderzapp.PlaceOrder.CheckCODData;
import com.alrofen.orderzapp.PlaceOrder.CheckCODResponse;
import com.alrofen.orderzapp.PlaceOrder.DeliveryAddress;
import com.alrofen.orderzapp.PlaceOrder.PlaceOrderData;
import com.alrofen.orderzapp.PlaceOrder.PlaceOrderObject;
import com.alrofen.orderzapp.PlaceOrder.TimeSlot;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.RecipientAddress.RecipientDeliveryAddress;
import com.alrofen.orderzapp.Referral.Beans.ReferGuestFriendResult;
import com.alrofen.orderzapp.Referral.Beans.ReferalGuestResponse;
import com.alrofen.orderzapp.Referral.Beans.ReferalInfo;
import com.alrofen.orderzapp.Referral.Beans.ReferalInstalledInformation;
import com.alrofen.orderzapp.SavedPaymentOption.MyPaymentOption;
import com.alrofen.orderzapp.SavedPaymentOption.SavedPaymentOption;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.OZ;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaymentOptionsActivity extends BaseActivity {

    /**
     * The activity itself, kept for UserDetails lookups, inflaters and dialogs built inside
     * callbacks and tasks.
     */
    Context context;
    /**
     * Label of the last chosen option (CC, DC, NB or COD), or "savedcards" after a saved card is
     * tapped; IsLoggedinAsync reads it after the order is created to pick the payment screen.
     */
    String opt;
    TextView order_amt;
    /**
     * Request body for the payment-mode check, built once in onCreate by setValueForCheckinghCOD
     * and posted by checkCODAvailableOrNot.
     */
    CheckCODAvailbalePostData checkCOD;
    /**
     * Parsed reply of the payment-mode check; written on a background thread, then read in
     * onPostExecute and in the out-of-stock dialog's click handler.
     */
    CheckCODResponse checkCODResponse;
    /**
     * Labels of the rows currently offered; setList draws one row per entry and tags each row with
     * its index, so a click reads back paymetOPtions.get(index) and the rows must be redrawn
     * whenever the list changes.
     */
    ArrayList<String> paymetOPtions = new ArrayList<>();
    LinearLayout amtzerocontainer, llsavedPaymentOption;
    /**
     * Display labels that double as keys: goWithOption and IsLoggedinAsync compare opt against
     * them with equals, so a changed label changes both what is shown and what is matched.
     */
    final String CC = "Credit Card", DC = "Debit Card", NB = "Net Banking", COD = "Cash on Delivery";
    /**
     * Order body built by sendCardDetails and serialized by placeOrder on the background thread.
     */
    PlaceOrderObject placeorder;
    /**
     * Last create-order reply; static, so it outlives this activity instance. IsLoggedinAsync
     * reads its order id after placeOrderAsync fills it.
     */
    public static OrderResponse orderStatusResponse;
    /**
     * Reply of the is-logged-in check made by IsLoggedinAsync; LoginAsync keeps its sign-in reply
     * in its own field of the same name, which hides this one.
     */
    public static UserResponse userResponse;
    /**
     * Payment mode sent in the order: "cod" for cash on delivery, "paytm" for every online mode
     * and saved cards, and "" after back is pressed. placeOrderAsync branches on it.
     */
    String paymentOption = "";
    RelativeLayout paymentContainer;
    LinearLayout paymentOptionList;
    LinearLayout loadingContainer;// starting progressbar
    String orderinstrunction;
    boolean isclaimforgift;
    /**
     * Saved card tapped last, read by IsLoggedinAsync to fill the saved-card extras.
     */
    MyPaymentOption myPaymentOption;
    /**
     * Sender id passed to GoogleCloudMessaging.register in ResultReferFriend.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Set once the payment-mode check has answered. After that LoginAsync skips the check, and
     * onResume leaves the list alone for country code 91 without a gift, so the list the check
     * chose stays for the rest of this activity's life.
     */
    boolean isCODMessageSeenByUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //controls
        paymentContainer = (RelativeLayout) findViewById(R.id.paymentContainer);
        loadingContainer = (LinearLayout) findViewById(R.id.loadingContainer);
        amtzerocontainer = (LinearLayout) findViewById(R.id.amtzerocontainer);
        paymentOptionList = (LinearLayout) findViewById(R.id.paymentOptionList);
        llsavedPaymentOption = (LinearLayout) findViewById(R.id.savedPaymentOption);
        order_amt = (TextView) findViewById(R.id.order_amt);


        // Order instruction from the previous screen; it is sent later as the gift message when
        // the order is not a gift.
        if (getIntent().getStringExtra("orderinstrunction") != null) {
            orderinstrunction = getIntent().getStringExtra("orderinstrunction");
            Log.e("orderinstrunction", orderinstrunction);
        }

        // The flag arrives as a string extra. Boolean.parseBoolean turns anything but a
        // case-insensitive "true" into false, and without the extra the field keeps its default of
        // false.
        if (getIntent().getStringExtra("isclaimforgift") != null) {
            isclaimforgift = Boolean.parseBoolean(getIntent().getStringExtra("isclaimforgift"));
        }
        // Shows the loading panel until LoadListAsync calls setList, which swaps in the option
        // panel.
        showDefaultScreen();
        // Any exception while totalling leaves the amount text as the layout set it, and the
        // method still goes on to the COD body and the list.
        try {
            BigDecimal totalamt = new BigDecimal("0.0");
            // Two ways of totalling, chosen by CheckoutActivity.isordervalue: when false the promo
            // comes off the charges, when true it comes off the cart total.
            if (!CheckoutActivity.isordervalue) {
                Log.e("del value", "delivery");
                // Charges minus promo plus convenience, floored at zero, then added to the cart
                // total. Example: delivery 50, promo 80 and convenience 10 give -20, which is
                // floored to 0, so a cart of 500 shows 500.
                totalamt = CheckoutActivity.totalDeliveryCharge.subtract(CheckoutActivity.promocodevalue);
                totalamt = totalamt.add(CheckoutActivity.conviniencecharge);

                // BigDecimal.compareTo returns 0 or -1 for zero or below, so this floors the sum
                // at zero.
                if (totalamt.compareTo(new BigDecimal("0.0")) == 0 || totalamt.compareTo(new BigDecimal("0.0")) == -1) {
                    Log.e("total amt", totalamt + "");
                    totalamt = new BigDecimal("0.0");
                }
                BigDecimal amount = Cart.GrandTotal();
                amount = amount.add(totalamt);
                String totDeliveryCharges = amount + "";

                // Floors the final amount too, should the cart total itself be zero or below.
                if (amount.compareTo(new BigDecimal("0.0")) == 0 || amount.compareTo(new BigDecimal("0.0")) == -1) {
                    Log.e("total amt", amount + "");
                    amount = new BigDecimal("0.0");
                    totDeliveryCharges = amount + "";

                }
                order_amt.setText(OZ.round(totDeliveryCharges));
            } else {
                Log.e("order value", "order amt");
                totalamt = new BigDecimal("0.0");

                BigDecimal amount = Cart.GrandTotal();
                // Here the promo comes off the cart total before the floor, and the charges are
                // added after it. Example: cart 500, promo 80, convenience 10 and delivery 50 give
                // 420, then 480. With a promo of 600 the cart part floors to 0 and 60 is shown.
                amount = amount.subtract(CheckoutActivity.promocodevalue);
                if (amount.compareTo(new BigDecimal("0.0")) == 0 || amount.compareTo(new BigDecimal("0.0")) == -1) {
                    Log.e("total amt", amount + "");
                    amount = new BigDecimal("0.0");
                }

                amount = amount.add(CheckoutActivity.conviniencecharge).add(CheckoutActivity.totalDeliveryCharge);
                order_amt.setText(OZ.round(amount + ""));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        /**async for diaplay the services*/
        setValueForCheckinghCOD();
        // The task does nothing in the background; it only defers setList to a later main-thread
        // turn, which draws whatever paymetOPtions holds by then.
        LoadListAsync task = new LoadListAsync();
        // From Honeycomb on, execute() runs tasks one after another on a single thread. The thread
        // pool lets this task run beside other tasks started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        else
            task.execute();


    }

    /**
     * Loads the user's saved cards from the payment SDK wallet and draws one row per card in
     * llsavedPaymentOption. A non-cancelable spinner blocks the screen until the wallet answers.
     * onResume calls this each time the mobile number is validated.
     */
    private void showSavedCards() {
        final ProgressDialog savecardprogressDialog = ProgressDialog.show(PaymentOptionsActivity.this, "", "Please Wait...");
        savecardprogressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        savecardprogressDialog.setCancelable(false);
        Log.e("show saved cards", "cards");
        final CitrusClient citrusClient = CitrusClient.getInstance(getApplicationContext());
        citrusClient.enableLog(true);

        // The client is initialized on every call, before the user is bound.
        citrusClient.init("YOUR_CITRUS_SIGNUP_ID", "YOUR_CITRUS_SIGNUP_SECRET", "YOUR_CITRUS_SIGNIN_ID",
                "YOUR_CITRUS_SIGNIN_SECRET", "YOUR_CITRUS_VANITY", OZConstants.FLAVOUR);

        final UserResponse userResponse = UserDetails.getUserLoggedInData(getApplicationContext());
        Log.e("user detail", new Gson().toJson(UserDetails.getUserLoggedInData(getApplicationContext())));

        // The SDK user is keyed by an email made from the app's user id and a fixed suffix, paired
        // with the stored mobile number.
        final String emailid = userResponse.getUser().getUserid() + "@oz.com";
        Log.e("userid", userResponse.getUser().getUserid());
        Log.e("email", emailid);
        citrusClient.bindUser(emailid, UserDetails.getMobileNo(getApplicationContext()),
                new com.citrus.sdk.Callback<String>() {
                    @Override
                    public void success(String s) {
                        try {
                            Log.e("success", s);
                            // The wallet is requested only after binding succeeds; a bind error
                            // dismisses the spinner and shows nothing.
                            citrusClient.getWallet(new com.citrus.sdk.Callback<List<PaymentOption>>() {
                                @Override
                                public void success(List<PaymentOption> paymentOptions) {
                                    Log.e("payment opt", new Gson().toJson(paymentOptions));
                                    Log.e("payment opt size", paymentOptions.size() + "");
                                    // Round-trips the SDK options through JSON by wrapping the
                                    // array under "paymentoptionList". The app's bean list
                                    // therefore keeps the same order, and index p names the same
                                    // card in both lists.
                                    SavedPaymentOption savedPaymentOptions = new Gson().fromJson("{\"paymentoptionList\":" + new Gson().toJson(paymentOptions) + "}", SavedPaymentOption.class);
                                    Log.e("savedPaymentOptions", new Gson().toJson(savedPaymentOptions));
                                    // Clears earlier rows, since onResume calls this method again
                                    // each time the screen comes back.
                                    llsavedPaymentOption.removeAllViews();

                                    LayoutInflater inflater1 = (LayoutInflater) context
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // The spinner is dismissed when the last index is handled,
                                    // whether that row succeeds or throws, or below when the
                                    // wallet is empty.
                                    for (int p = 0; p < paymentOptions.size(); p++) {
                                        try {
                                            Log.e("come", "in this");
                                            RelativeLayout savedcarddetail = (RelativeLayout) inflater1.inflate(R.layout.savedcarddetaillayout, null);



                                            TextView savedcardno = (TextView) savedcarddetail.findViewById(R.id.savedcardno);
                                            ImageView cardImg = (ImageView) savedcarddetail.findViewById(R.id.cardImg);

                                            TextView cardname = (TextView) savedcarddetail.findViewById(R.id.cardname);
                                            Button btnuseSavedCard = (Button) savedcarddetail.findViewById(R.id.btnuseSavedCard);

                                           String cardType = savedPaymentOptions.getPaymentoptionList().get(p).getName();
                                            // Drops the last six characters of the option name for
                                            // display. A name shorter than six characters throws
                                            // here, and the per-card catch skips that card (and
                                            // dismisses the spinner if it is the last one).
                                            cardType=cardType.substring(0, cardType.length()-6);
                                            cardname.setText(cardType);
                                            savedcardno.setText(savedPaymentOptions.getPaymentoptionList().get(p).getCardNumber());
                                            cardImg.setImageDrawable(paymentOptions.get(p).getOptionIcon(getApplicationContext()));
                                            // doOnlinePayment casts the row's tag to
                                            // MyPaymentOption, so the tag must be the app's bean,
                                            // not the SDK option.
                                            btnuseSavedCard.setTag(savedPaymentOptions.getPaymentoptionList().get(p));

                                            Log.e("snns", paymentOptions.get(p).getOptionIcon(getApplicationContext()) + "");
                                            savedcarddetail.setTag(savedPaymentOptions.getPaymentoptionList().get(p));
                                            llsavedPaymentOption.addView(savedcarddetail);

                                            if (p == paymentOptions.size() - 1) {
                                                savecardprogressDialog.dismiss();
                                            }



                                            // A tap anywhere on the row starts payment with this
                                            // card.
                                            savedcarddetail.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    doOnlinePayment(v);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (p == paymentOptions.size() - 1) {
                                                savecardprogressDialog.dismiss();
                                            }
                                        }
                                    }

                                    // With no cards the loop never reaches a last index, so the
                                    // spinner is dismissed here.
                                    if (paymentOptions.size() == 0) {
                                        Log.e("size", "0");
                                        savecardprogressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void error(CitrusError error) {
                                    // A wallet failure dismisses the spinner, and rows from an
                                    // earlier call stay in place because only the success path
                                    // clears them.
                                    savecardprogressDialog.dismiss();
                                    Log.e("wallet error", error.getMessage());
                                }

                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(CitrusError error) {
                        savecardprogressDialog.dismiss();
                        Log.e("error", error.getMessage());
                    }

                });
    }

    /**
     * Click handler for a saved-card row. It marks the choice as "savedcards" with the online mode
     * "paytm", then either sends the user to mobile validation or places the order.
     */
    public void doOnlinePayment(View v) {
        opt = "savedcards";
        paymentOption = "paytm";
        // An empty mobile number, or one not yet validated, opens MObileValidatorActivity instead.
        // No order is placed on that path, and onResume does not place one on return.
        if (UserDetails.getMobileNo(getApplicationContext()).isEmpty() || !UserDetails.isMobileValidated(context)) {
            Intent mobileValidator = new Intent(PaymentOptionsActivity.this, MObileValidatorActivity.class);
            mobileValidator.putExtra("forreferral", "REFERRAL");
            if (UserDetails.getUserName(context) != null && !UserDetails.getUserName(context).isEmpty())
                mobileValidator.putExtra("name", UserDetails.getUserName(context));


            mobileValidator.putExtra("callFrom", "MOBILE");
            startActivity(mobileValidator);
            Log.e("mobile validator", "validator");
        } else {
            Log.e("mobile no", "" + UserDetails.getMobileNo(getApplicationContext()));
            sendCardDetails();
        }
         // Stored after sendCardDetails starts the order task, which is still in time:
         // IsLoggedinAsync reads it in onPostExecute, which runs on the main thread only after
         // this handler returns.
         myPaymentOption = (MyPaymentOption) v.getTag();
        Log.e("mypaymentoption", new Gson().toJson(myPaymentOption));
    }

    /**
     * Fills checkCOD with the delivery city, each cart product id and count, the promo code when
     * it is not blank, and the midnight flag. The COD check sends it to learn which payment modes
     * and products the server will accept.
     */
    private void setValueForCheckinghCOD() {

        checkCOD = new CheckCODAvailbalePostData();
        CheckCODData checkCODData = new CheckCODData();
        DeliveryAddress deliveryAddr = new DeliveryAddress();
        checkCODData.setCity(UserDetails.getDeliveryAddress(context).getCity());

        ArrayList<com.alrofen.orderzapp.PlaceOrder.Cart> carts = new ArrayList<>();
        for (int i = 0; i < Cart.cartProducts.size(); i++) {
            com.alrofen.orderzapp.PlaceOrder.Cart cart = new com.alrofen.orderzapp.PlaceOrder.Cart();
            cart.setProductid(Cart.cartProducts.get(i).getProductid());
            cart.setQty(Cart.cartProducts.get(i).getProductCount());
            carts.add(cart);
        }
        // A code of only spaces counts as none and is left out of the body.
        if (CheckoutActivity.promocodekey.trim().length() != 0) {
            checkCODData.setPromocodes(CheckoutActivity.promocodekey);
        }

        // The else-if is simply the opposite case, so the flag is always set explicitly to true or
        // false.
        if (CheckoutActivity.ismidnighttimeslot) {
            checkCODData.setMidnightdelivery(true);
        } else if (!CheckoutActivity.ismidnighttimeslot) {
            checkCODData.setMidnightdelivery(false);
        }

        checkCODData.setCart(carts);

        checkCOD.setOrderdata(checkCODData);
        Log.e("checkcod data", new Gson().toJson(checkCOD));
    }

    /**
     * Rebuilds the offered labels from the stored country code and CheckoutActivity.isGift. Once
     * the mobile number is validated, it also reloads saved cards and signs in again so LoginAsync
     * can run the payment-mode check.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // Saved cards need a bound SDK user, which needs a validated mobile number.
        if (!UserDetails.getMobileNo(getApplicationContext()).isEmpty() && UserDetails.isMobileValidated(context)) {

             showSavedCards();

        }

        if (UserDetails.getCountryCode(context) != null && !UserDetails.getCountryCode(context).equalsIgnoreCase("")) {
            // For 91 without a gift the list is left as it is: LoginAsync clears it and the
            // payment-mode check refills it from the server's answer.
            if (UserDetails.getCountryCode(context).trim().equalsIgnoreCase("91")) {

                // A gift order is never offered COD here.
                if (CheckoutActivity.isGift) {
                    paymetOPtions.clear();
                    paymetOPtions.add(CC);
                    paymetOPtions.add(DC);
                    paymetOPtions.add(NB);
                } else {

                    Log.e("91", "91");
                }

            } else {

                // Any other country code gets the three online modes, gift or not.
                paymetOPtions.clear();
                paymetOPtions.add(CC);
                paymetOPtions.add(DC);
                paymetOPtions.add(NB);
            }

        } else {

            if (CheckoutActivity.isGift) {
                paymetOPtions.clear();
                paymetOPtions.add(CC);
                paymetOPtions.add(DC);
                paymetOPtions.add(NB);
            } else {
                // No stored country code and no gift is the only case here that adds COD without
                // asking the server.
                paymetOPtions.clear();
                paymetOPtions.add(CC);
                paymetOPtions.add(DC);
                paymetOPtions.add(NB);
                paymetOPtions.add(COD);
            }

        }

        // Signing in again is what triggers the COD check in LoginAsync; without a validated
        // number the list built above is final.
        if (!UserDetails.getMobileNo(getApplicationContext()).isEmpty() && UserDetails.isMobileValidated(context)) {

            LoginAsync task = new LoginAsync();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            else
                task.execute();


        }

    }

    /**
     * Button handler that chooses cash on delivery directly, without the option list. It sets only
     * paymentOption, not opt.
     */
    public void showNext(View view) {
        paymentOption = "cod";

        // Same mobile-number gate as goWithOption: without a validated number the validator opens
        // and no order is placed.
        if (UserDetails.getMobileNo(getApplicationContext()).isEmpty() || !UserDetails.isMobileValidated(context)) {
            Intent mobileValidator = new Intent(PaymentOptionsActivity.this, MObileValidatorActivity.class);
            mobileValidator.putExtra("forreferral", "REFERRAL");
            if (UserDetails.getUserName(context) != null && !UserDetails.getUserName(context).isEmpty())
                mobileValidator.putExtra("name", UserDetails.getUserName(context));


            mobileValidator.putExtra("callFrom", "MOBILE");
            startActivity(mobileValidator);
            Log.e("mobile validator", "validator");
        } else {
            Log.e("mobile no", "" + UserDetails.getMobileNo(getApplicationContext()));
            sendCardDetails();
        }
    }

    /**
     * Redraws paymentOptionList from paymetOPtions and reveals the option panel; every change to
     * the list must be followed by this call.
     */
    public void setList() {

        showPaymentScreen();
        paymentOptionList.removeAllViews();

        LayoutInflater inflater1 = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int p = 0; p < paymetOPtions.size(); p++) {
            try {
                Log.e("come", "in this");

                // Inflated without a parent, so layout attributes on the row's root are ignored
                // and addView applies its defaults.
                RelativeLayout paymentopt = (RelativeLayout) inflater1.inflate(R.layout.payment_option, null);
                // The tag is the index into paymetOPtions that goWithOption reads back.
                paymentopt.setTag(p);
                TextView opt = (TextView) paymentopt.findViewById(R.id.paymentOpt);
                opt.setText(paymetOPtions.get(p));
                paymentOptionList.addView(paymentopt);
                paymentopt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = (int) v.getTag();
                        goWithOption(id);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            // The up arrow calls the superclass back handling directly, so this class's
            // onBackPressed, which clears paymentOption, does not run on this path.
            case android.R.id.home:
                super.onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * List adapter that builds the same rows as setList: one per label, its index as tag and
     * goWithOption as the click handler. getView inflates a fresh row on each call and does not
     * reuse convertView.
     */
    public class MyAdapter extends ArrayAdapter {
        Context context;
        int resourse;
        ArrayList<String> list;
        LayoutInflater inflater;

        public MyAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            this.context = context;
            this.resourse = resource;
            this.list = objects;
            // getLayoutInflater is the enclosing activity's, since this is an inner class.
            this.inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout option = (RelativeLayout) inflater.inflate(resourse, null);
            TextView paymentopt = (TextView) option.findViewById(R.id.paymentOpt);
            paymentopt.setText(list.get(position));
            option.setTag(position);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = (int) view.getTag();
                    goWithOption(id);
                }
            });

            return option;
        }
    }

    /**
     * Shows the loading panel and hides the options; showPaymentScreen does the reverse.
     */
    public void showDefaultScreen() {
        loadingContainer.setVisibility(View.VISIBLE);
        paymentContainer.setVisibility(View.GONE);
    }

    public void showPaymentScreen() {
        loadingContainer.setVisibility(View.GONE);
        paymentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Raw AsyncTask whose background step returns null; its onPostExecute runs setList on the main
     * thread.
     */
    public class LoadListAsync extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            setList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after the activity starts finishing, so a later read of the field does not see a
        // stale mode.
        paymentOption = "";
    }

    /**
     * Row click handler. It maps the row's label to a payment mode, "cod" for COD and "paytm" for
     * credit card, debit card and net banking, then checks the mobile number before placing the
     * order. Example: with the list [CC, DC, NB], tapping index 2 sets opt to "Net Banking" and
     * the mode to "paytm".
     */
    public void goWithOption(int id) {

        // Keeps the label in opt so IsLoggedinAsync can later pick the card or net-banking screen.
        opt = paymetOPtions.get(id);

        if (opt.equals(COD)) {
            paymentOption = "cod";
            if (UserDetails.getMobileNo(getApplicationContext()).isEmpty() || !UserDetails.isMobileValidated(context)) {
                Intent mobileValidator = new Intent(PaymentOptionsActivity.this, MObileValidatorActivity.class);
                mobileValidator.putExtra("forreferral", "REFERRAL");
                if (UserDetails.getUserName(context) != null && !UserDetails.getUserName(context).isEmpty())
                    mobileValidator.putExtra("name", UserDetails.getUserName(context));

                mobileValidator.putExtra("callFrom", "MOBILE");
                startActivity(mobileValidator);
                Log.e("mobile validator", "validator");
            } else {
                Log.e("mobile no", "" + UserDetails.getMobileNo(getApplicationContext()));
                sendCardDetails();
            }
        } else if (opt.equals(CC)) {
            paymentOption = "paytm";
            if (UserDetails.getMobileNo(getApplicationContext()).isEmpty() || !UserDetails.isMobileValidated(context)) {
                Intent mobileValidator = new Intent(PaymentOptionsActivity.this, MObileValidatorActivity.class);
                mobileValidator.putExtra("forreferral", "REFERRAL");
                if (UserDetails.getUserName(context) != null && !UserDetails.getUserName(context).isEmpty())
                    mobileValidator.putExtra("name", UserDetails.getUserName(context));


                mobileValidator.putExtra("callFrom", "MOBILE");
                startActivity(mobileValidator);
                Log.e("mobile validator", "validator");
            } else {
                Log.e("mobile no", "" + UserDetails.getMobileNo(getApplicationContext()));
                sendCardDetails();
            }
        } else if (opt.equals(DC)) {
            paymentOption = "paytm";
            if (UserDetails.getMobileNo(getApplicationContext()).isEmpty() || !UserDetails.isMobileValidated(context)) {
                Intent mobileValidator = new Intent(PaymentOptionsActivity.this, MObileValidatorActivity.class);
                mobileValidator.putExtra("forreferral", "REFERRAL");
                if (UserDetails.getUserName(context) != null && !UserDetails.getUserName(context).isEmpty())
                    mobileValidator.putExtra("name", UserDetails.getUserName(context));


                mobileValidator.putExtra("callFrom", "MOBILE");
                startActivity(mobileValidator);
                Log.e("mobile validator", "validator");
            } else {
                Log.e("mobile no", "" + UserDetails.getMobileNo(getApplicationContext()));
                sendCardDetails();
            }
        } else if (opt.equals(NB)) {
            paymentOption = "paytm";
            if (UserDetails.getMobileNo(getApplicationContext()).isEmpty() || !UserDetails.isMobileValidated(context)) {
                Intent mobileValidator = new Intent(PaymentOptionsActivity.this, MObileValidatorActivity.class);
                mobileValidator.putExtra("forreferral", "REFERRAL");
                if (UserDetails.getUserName(context) != null && !UserDetails.getUserName(context).isEmpty())
                    mobileValidator.putExtra("name", UserDetails.getUserName(context));


                mobileValidator.putExtra("callFrom", "MOBILE");
                startActivity(mobileValidator);
                Log.e("mobile validator", "validator");
            } else {
                Log.e("mobile no", "" + UserDetails.getMobileNo(getApplicationContext()));
                sendCardDetails();
            }
        }
    }

    /**
     * Builds the create-order body from static checkout state, the stored delivery address, the
     * recipient (for gifts) and the cart, then starts placeOrderAsync. It posts the order for
     * every mode, online ones included, before any payment screen opens.
     */
    public void sendCardDetails() {
        placeorder = new PlaceOrderObject();
        DeliveryAddress deliveryAddr = new DeliveryAddress();
        deliveryAddr = UserDetails.getDeliveryAddress(context);

        Date deliverydate = CheckoutActivity.cartDeliveryDate;
        SimpleDateFormat formatter;
        // Year first, then month and day, each padded to two digits and separated by slashes.
        formatter = new SimpleDateFormat("yyyy/MM/dd");
        String deliverydateincart = formatter.format(deliverydate);
        Log.e("deliverydateincart", deliverydateincart);
        PlaceOrderData placeOrderData = new PlaceOrderData();
        placeOrderData.setDelivery_date(deliverydateincart);
        Log.e("delivery chrage", CheckoutActivity.totalDeliveryCharge + "");
        // Only the plain delivery charge is sent; promo and convenience amounts are not added
        // here.
        placeOrderData.setDeliverycharge(CheckoutActivity.totalDeliveryCharge + "");
        placeOrderData.setPaymentmode(paymentOption);

        if (CheckoutActivity.promocodekey.trim().length() != 0) {
            placeOrderData.setPromocode(CheckoutActivity.promocodekey);
        }

        // Copies fields into a fresh address, with the state taken from AreaActivity rather than
        // from the stored address.
        DeliveryAddress deliveryAddress = new DeliveryAddress();
        Log.e("area", deliveryAddr.getArea() + "");
        Log.e("pincode", deliveryAddr.getZipcode() + "");
        deliveryAddress.setArea(deliveryAddr.getArea());
        deliveryAddress.setCity(deliveryAddr.getCity());
        deliveryAddress.setAddress1(deliveryAddr.getAddress1());
        deliveryAddress.setAddress2(deliveryAddr.getAddress2());
        deliveryAddress.setZipcode(deliveryAddr.getZipcode());
        deliveryAddress.setState(AreaActivity.state);
        placeOrderData.setDelivery_address(deliveryAddress);
        // isclaimforgift comes from the intent and is false when the extra was absent.
        placeOrderData.setRedeemgift(isclaimforgift);

        if (CheckoutActivity.ismidnighttimeslot) {
            placeOrderData.setMidnightdelivery(true);
        } else if (!CheckoutActivity.ismidnighttimeslot) {
            placeOrderData.setMidnightdelivery(false);
        }

        // For a gift the recipient comes from RecipientsAddressActivity's static field; otherwise
        // the delivery address is reused as the recipient address.
        if (CheckoutActivity.isGift) {
            Log.e("gift", "gift");
            RecipientDeliveryAddress recipientDeliveryAddress = RecipientsAddressActivity.recipientDeliveryAddress;
            DeliveryAddress recipientaddress = new DeliveryAddress();// recipient address
            recipientaddress.setArea(recipientDeliveryAddress.getRecipientarea());
            recipientaddress.setCity(recipientDeliveryAddress.getRecipientcity());

            Log.e("gift", recipientDeliveryAddress.getRecipientaddress1() + "----" + recipientDeliveryAddress.getRecipientlandmark());
            if (recipientDeliveryAddress.getRecipientaddress1() == null && recipientDeliveryAddress.getRecipientlandmark() == null) {

            } else if (recipientDeliveryAddress.getRecipientaddress1().trim().equalsIgnoreCase("") && recipientDeliveryAddress.getRecipientlandmark().trim().equalsIgnoreCase("")) {
                recipientaddress.setAddress1("");
            } else {
                recipientaddress.setAddress1(recipientDeliveryAddress.getRecipientaddress1() + "," + recipientDeliveryAddress.getRecipientlandmark());
            }

            recipientaddress.setAddress2(recipientDeliveryAddress.getRecipientaddress2());
            recipientaddress.setZipcode(recipientDeliveryAddress.getRecipientzipcode());
            recipientaddress.setState(AreaActivity.state);

            placeOrderData.setRecipient_address(recipientaddress);

            placeOrderData.setRecipientmobileno(recipientDeliveryAddress.getRecipientphoneno());
            placeOrderData.setRecipientemail(recipientDeliveryAddress.getRecipientemailid());
            placeOrderData.setRecipientname(recipientDeliveryAddress.getRecipientname());
            // The gift message is set only when the recipient has one.
            if (recipientDeliveryAddress.getRecipientmeassage() != null) {
                placeOrderData.setGiftmessage(recipientDeliveryAddress.getRecipientmeassage());
            }

        } else {
            Log.e("not gift", "not gift");
            // Non-gift orders send the delivery address as the recipient, with empty recipient
            // contact fields.
            DeliveryAddress deliveryAdd = new DeliveryAddress();
            Log.e("else", deliveryAddr.getArea() + "");
            Log.e("else", deliveryAddr.getZipcode() + "");

            deliveryAdd.setArea(deliveryAddr.getArea());
            deliveryAdd.setCity(deliveryAddr.getCity());
            deliveryAdd.setAddress1(deliveryAddr.getAddress1());
            deliveryAdd.setAddress2(deliveryAddr.getAddress2());
            deliveryAdd.setZipcode(deliveryAddr.getZipcode());
            deliveryAdd.setState(AreaActivity.state);

            placeOrderData.setRecipient_address(deliveryAdd);
            placeOrderData.setDelivery_address(deliveryAddress);
            placeOrderData.setRecipientmobileno("");
            placeOrderData.setRecipientemail("");

            // For non-gift orders the order instruction travels in the gift message field, or ""
            // when there is none.
            if (orderinstrunction != null) {
                placeOrderData.setGiftmessage(orderinstrunction + "");
            } else {
                placeOrderData.setGiftmessage("");
            }


            placeOrderData.setRecipientname("");
        }

        // Both bounds are sent as strings made by concatenation, so each goes in the form its
        // toString gives.
        TimeSlot carttimeslot = new TimeSlot();
        carttimeslot.setTo(CheckoutActivity.selectedDeliveryTimeSlot.getTo() + "");
        carttimeslot.setFrom(CheckoutActivity.selectedDeliveryTimeSlot.getFrom() + "");
        placeOrderData.setTime_slots(carttimeslot);

        // Unlike the COD-check body, each line carries an empty general instruction, plus the
        // product's own instruction and cake message when set.
        ArrayList<com.alrofen.orderzapp.PlaceOrder.Cart> carts = new ArrayList<>();
        for (int i = 0; i < Cart.cartProducts.size(); i++) {
            com.alrofen.orderzapp.PlaceOrder.Cart cart = new com.alrofen.orderzapp.PlaceOrder.Cart();
            cart.setProductid(Cart.cartProducts.get(i).getProductid());
            cart.setQty(Cart.cartProducts.get(i).getProductCount());
            cart.setInstruction("");
            if (Cart.cartProducts.get(i).getSpecialInstrunction() != null) {
                Log.e("i", Cart.cartProducts.get(i).getSpecialInstrunction());
                cart.setInstructionforproduct(Cart.cartProducts.get(i).getSpecialInstrunction());
            }

            if (Cart.cartProducts.get(i).getMessageOnCake() != null) {
                cart.setMessageonproduct(Cart.cartProducts.get(i).getMessageOnCake());
            }
            carts.add(cart);
        }
        placeOrderData.setCart(carts);
        // Name and email go in only when stored and non-empty.
        if (UserDetails.getUserName(context) != null && !UserDetails.getUserName(context).isEmpty())
            placeOrderData.setName(UserDetails.getUserName(context));
        if (UserDetails.getEmail(context) != null && !UserDetails.getEmail(context).isEmpty())
            placeOrderData.setEmail(UserDetails.getEmail(context));
        placeorder.setOrderdata(placeOrderData);
        Log.e("place order", new Gson().toJson(placeorder, PlaceOrderObject.class));
        placeOrderAsync task = new placeOrderAsync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        else
            task.execute();
    }

    /**
     * Serializes placeorder and posts it to the create-order endpoint. It runs on
     * placeOrderAsync's background thread and returns "" if building or sending throws.
     */
    public String placeOrder() {
        String resultCheckProduct = "";
        final GsonBuilder gBuild;
        final Gson gson;
        String jsonToSendOverServer;

        try {

            gBuild = new GsonBuilder();
            gson = gBuild.disableHtmlEscaping().create();
            jsonToSendOverServer = gson.toJson(placeorder);

            resultCheckProduct = ServerConnection
                    .executePost1(context, jsonToSendOverServer, "/api/v3/createOrder");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCheckProduct;
    }

    /**
     * Same pattern as placeOrder, but posts checkCOD to the payment-option endpoint; it returns ""
     * on any exception.
     */
    public String checkCODAvailableOrNot() {
        String resultCheckProduct = "";
        final GsonBuilder gBuild;
        final Gson gson;
        String jsonToSendOverServer;

        try {

            gBuild = new GsonBuilder();
            gson = gBuild.disableHtmlEscaping().create();
            jsonToSendOverServer = gson.toJson(checkCOD);
            // The log uses a default Gson, which does escape HTML characters, so the logged text
            // can differ from the body sent.
            Log.e("check for cod", new Gson().toJson(checkCOD));
            resultCheckProduct = ServerConnection
                    .executePost1(context, jsonToSendOverServer, "/api/v3/paymentoption");
            Log.e("resultCheckProduct", resultCheckProduct);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCheckProduct;
    }

    /**
     * Posts the order off the main thread behind a spinner and routes on the server's code:
     * success or partial go on to payment or to the order-status screen, empty sends the user to
     * pick a new address, and anything else shows the server's message.
     */
    class placeOrderAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Dismissing this cancelable spinner does not cancel the task; onPostExecute still
            // runs.
            progressDialog = ProgressDialog.show(PaymentOptionsActivity.this, "", "");
            progressDialog.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                CheckConnection cd = new CheckConnection(getApplicationContext());
                if (cd.isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String resultplaceorder = placeOrder();
                    Log.e("resultplaceorder", resultplaceorder);
                    // Parsed into the static field that onPostExecute and IsLoggedinAsync read.
                    orderStatusResponse = new Gson().fromJson(resultplaceorder, OrderResponse.class);

                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                progressDialog.dismiss();
                if (s.equals("success")) {
                    if (orderStatusResponse != null) {
                        // Codes are compared case-insensitively, and "Success", "partial" and
                        // "empty" each get their own branch.
                        if (orderStatusResponse.getCode().equalsIgnoreCase("Success")) {
                            // Online modes first confirm the session with IsLoggedinAsync, which
                            // then opens the payment screen; the cart is not cleared on this path.
                            if (paymentOption.equalsIgnoreCase("paytm")) {
                                IsLoggedinAsync task = new IsLoggedinAsync();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                else
                                    task.execute();
                            } else {

                                try {
                                    // Analytics failures from missing metadata or permissions are
                                    // caught and logged, so the order still proceeds to the status
                                    // screen.
                                    CleverTapAPI cleverTap = CleverTapAPI.getInstance(context);
                                    HashMap<String, Object> orderPlace = new HashMap<String, Object>();
                                    Log.e("orderid", orderStatusResponse.getOrder().getOrderid());
                                    Log.e("delivery date", orderStatusResponse.getOrder().getOrder_placeddate());
                                    Log.e("order amount", orderStatusResponse.getOrder().getTotal_order_price() + "");

                                    orderPlace.put("OrderId", orderStatusResponse.getOrder().getOrderid());
                                    orderPlace.put("Delivery date", orderStatusResponse.getOrder().getOrder_placeddate());
                                    orderPlace.put("Order Amount", orderStatusResponse.getOrder().getTotal_order_price());
                                    orderPlace.put("Payment Type", "COD");
                                    cleverTap.event.push("Order placed", orderPlace);
                                    Log.e("order place", "clevrtap1");

                                } catch (CleverTapMetaDataNotFoundException e) {
                                    e.printStackTrace();

                                } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                                    cleverTapPermissionsNotSatisfied.printStackTrace();
                                }
                                Intent OrderStatus = new Intent(getApplicationContext(), OrderStatusActivity.class);
                                OrderStatus.putExtra("activity", "OrderStatus");
                                startActivity(OrderStatus);


                                // The cart and gift state are cleared only after a COD order is
                                // accepted.
                                Cart.cartProducts.clear();
                                Log.e("cart cleared", "cleared");
                                CheckoutActivity.isGift = false;
                                RecipientsAddressActivity.recipientDeliveryAddress = null;
                                Toast.makeText(getApplicationContext(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            Log.e("result", "result");

                        } else if (orderStatusResponse.getCode().equalsIgnoreCase("partial")) {
                            if (paymentOption.equalsIgnoreCase("paytm")) {
                                IsLoggedinAsync task = new IsLoggedinAsync();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                else
                                    task.execute();
                            } else {

                                try {
                                    CleverTapAPI cleverTap = CleverTapAPI.getInstance(context);
                                    HashMap<String, Object> orderPlace = new HashMap<String, Object>();
                                    orderPlace.put("OrderId", orderStatusResponse.getOrder().getOrderid());
                                    orderPlace.put("Delivery date", orderStatusResponse.getOrder().getOrder_placeddate());
                                    orderPlace.put("Order Amount", orderStatusResponse.getOrder().getTotal_order_price());
                                    orderPlace.put("Payment Type", "COD");
                                    cleverTap.event.push("Order placed", orderPlace);
                                    Log.e("order place", "clevrtap2");


                                } catch (CleverTapMetaDataNotFoundException e) {
                                    e.printStackTrace();

                                } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                                    cleverTapPermissionsNotSatisfied.printStackTrace();
                                }
                                Intent OrderStatus = new Intent(getApplicationContext(), OrderStatusActivity.class);
                                OrderStatus.putExtra("activity", "OrderStatus");
                                startActivity(OrderStatus);


                                Cart.cartProducts.clear();
                                Log.e("cart cleared", "cleared");

                                Toast.makeText(getApplicationContext(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            Log.e("result", "result");
                            Toast.makeText(getApplicationContext(), "Some products are removed from cart", Toast.LENGTH_LONG).show();

                        } else if (orderStatusResponse.getCode().equalsIgnoreCase("empty")) {
                            // An "empty" reply means nothing can be delivered to the chosen
                            // address. The non-cancelable dialog only offers going back to
                            // AddressActivity, and CLEAR_TOP drops the screens above it if it is
                            // already in the stack.
                            new android.app.AlertDialog.Builder(PaymentOptionsActivity.this)
                                    .setTitle("Empty cart")
                                    .setCancelable(false)
                                    .setMessage("Cart will be cleared because of delivery is not available in selected address.Please change your address")
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent home = new Intent(PaymentOptionsActivity.this, AddressActivity.class);
                                            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(home);
                                        }
                                    })

                                    .create()
                                    .show();
                        } else {
                            Toast.makeText(getApplicationContext(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        // Runs after any parsed reply, whatever its code, until the referral
                        // result has been recorded once. It uses plain execute(), so it waits
                        // behind other serially executed tasks.
                        if (!UserDetails.isReferGuestFriendOrderPlace(context)) {
                            ReferGuestFriendAsync referGuestFriendAsync = new ReferGuestFriendAsync();
                            referGuestFriendAsync.execute();
                        }
                    } else {
                        Log.e("placeOrderAsync", "ORDER");
                        Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirms the session with a GET before an online payment and opens the screen chosen by opt.
     * If the server does not report success it runs LoginAsync instead, which signs in again but
     * opens no payment screen.
     */
    class IsLoggedinAsync extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog1;
        String connectedOrNot = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog1 = ProgressDialog.show(PaymentOptionsActivity.this, "", "Please Wait...");
            dialog1.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                CheckConnection check = new CheckConnection(getApplicationContext());
                if (check.isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String response = ServerConnection.executeGet(context, "/api/v3/isloggedin");
                    // Writes the static userResponse, not LoginAsync's field.
                    userResponse = new Gson().fromJson(response, UserResponse.class);

                    Log.e("userresponse", response);
                } else {
                    connectedOrNot = "error";

                }
            } catch (Exception e) {
                Log.e("locationResult error", "#########" + e);

            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            dialog1.dismiss();
            if (s.equalsIgnoreCase("success")) {
                if (userResponse != null) {
                    if (userResponse.getCode().equalsIgnoreCase("success")) {
                        Log.e("orderId", orderStatusResponse.getOrder().getOrderid());

                        // CC and DC both open PayByCardActivity and are told apart by the payBy
                        // extra; NB opens the bank list.
                        if (opt.equals(CC)) {
                            paymentOption = "paytm";
                            Intent i = new Intent(getApplicationContext(), PayByCardActivity.class);
                            i.putExtra("payBy", "CC");
                            startActivity(i);
                        } else if (opt.equals(DC)) {
                            paymentOption = "paytm";
                            Intent i = new Intent(getApplicationContext(), PayByCardActivity.class);
                            i.putExtra("payBy", "DC");
                            startActivity(i);
                        } else if (opt.equals(NB)) {
                            Intent i = new Intent(getApplicationContext(), NetBankingListActivity.class);
                            startActivity(i);
                        } else  {
                            Log.e("enter into saved cards", "cards");
                            paymentOption = "paytm";
                            Intent i = new Intent(getApplicationContext(), PayByCardActivity.class);
                            i.putExtra("payBy", "svaedcard");
                            i.putExtra("CardExpiry",myPaymentOption.getCardExpiry());
                            i.putExtra("CardExpiryMonth",myPaymentOption.getCardExpiryMonth());
                            i.putExtra("CardExpiryYear",myPaymentOption.getCardExpiryYear());
                            i.putExtra("CardHolderName",myPaymentOption.getCardHolderName());
                            i.putExtra("CardNumber",myPaymentOption.getCardNumber());
                            i.putExtra("CardScheme", myPaymentOption.getCardScheme());
                            i.putExtra("FirstName", myPaymentOption.getFirstName());
                            i.putExtra("Name", myPaymentOption.getName());
                            Log.e("name",myPaymentOption.getName());
                            i.putExtra("Token", myPaymentOption.getToken());
                            startActivity(i);
                        }
                    }
                    else
                    {
                        LoginAsync task = new LoginAsync();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        else
                            task.execute();
                    }
                } else {
                    Log.e("ISLOGGEDIN", "ORDER");
                    Toast.makeText(getApplicationContext(), "Server is not responding please try again letter", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Signs in again with the stored country code, mobile number and device id, and saves the gift
     * count. For country 91 without a gift it runs the payment-mode check, once per activity.
     */
    public class LoginAsync extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDlg;
        String connectedOrNot;
        String response;
        /**
         * Hides the outer static userResponse, so results here stay in this task.
         */
        UserResponse userResponse;

        @Override
        protected void onPreExecute() {
            progressDlg = ProgressDialog.show(PaymentOptionsActivity.this, "", "Loading");
            // A non-cancelable spinner covers the whole sign-in.
            progressDlg.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            CheckConnection cd = new CheckConnection(getApplicationContext());

            if (cd.isConnectingToInternet()) {
                connectedOrNot = "success";
                String code = UserDetails.getCountryCode(context);
                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // When there is a mobile number but no country code, 91 is stored as the default
                // before the code is read again.
                if (!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("")) {
                    if (code.equalsIgnoreCase("")) {
                        UserDetails.setCountryCode(context, "91");
                    }
                }
                code = UserDetails.getCountryCode(context);

                // The JSON is built by hand, and the country code and number are joined with no
                // separator: code "91" and number "12345" send "9112345".
                String data = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) + "\",\"deviceid\":\"" + android_id + "\"}";
                Log.e("data", data);

                response = ServerConnection.executePost1(context, data, "/api/v3/user/signin");
                Log.e(" LoginAsync response", response);
                try {
                    // A reply that cannot be parsed leaves userResponse null, which onPostExecute
                    // reports as a connection problem.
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
        protected void onPostExecute(String s) {
            try {
                progressDlg.dismiss();
                // Checked first, so being offline (which also leaves it null) and an unreadable
                // reply show the same toast.
                if (userResponse == null) {
                    Log.e("null1", "null1");
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equalsIgnoreCase("success")) {
                    if (userResponse != null) {
                        if (userResponse.getCode().equalsIgnoreCase("success")) {

                            UserDetails.setGiftCount(context, userResponse.getUser().getGiftcount());

                            if (UserDetails.getCountryCode(context) != null && !UserDetails.getCountryCode(context).equalsIgnoreCase("")) {
                                Log.e("enter into condition", "cod check");
                                // Country 91 without a gift is the only case that asks the server
                                // which modes are allowed; the seen flag limits this to once.
                                if (UserDetails.getCountryCode(context).trim().equalsIgnoreCase("91") && !CheckoutActivity.isGift) {

                                    Log.e("91", "91");
                                    if (!isCODMessageSeenByUser) {
                                        // The rows already drawn are cleared with the list, so
                                        // none is left pointing past it until the check refills it.
                                        paymetOPtions.clear();
                                        setList();
                                        /**async for diaplay the services*/
                                        CheckCODISAvailableOrNotAsync checkCODISAvailableOrNotAsync = new CheckCODISAvailableOrNotAsync();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                            checkCODISAvailableOrNotAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                        else
                                            checkCODISAvailableOrNotAsync.execute();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), userResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("LOGINASYNC", "ORDER");
                        Toast.makeText(getApplicationContext(), "Server is not responding please try letter", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts checkCOD and applies the answer. Out-of-stock products send the user back to the cart;
     * otherwise paymentmode picks the offered rows, and a promo notice may follow.
     */
    class CheckCODISAvailableOrNotAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PaymentOptionsActivity.this, "", "");
            progressDialog.setCancelable(true);
            Log.e("async called", "call");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                CheckConnection cd = new CheckConnection(getApplicationContext());
                if (cd.isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String resultTocheckCOD = checkCODAvailableOrNot();
                    Log.e("resultTocheckCOD", resultTocheckCOD);
                    checkCODResponse = new Gson().fromJson(resultTocheckCOD, CheckCODResponse.class);
                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                progressDialog.dismiss();
                if (s.equals("success")) {
                    if (checkCODResponse != null) {
                        if (checkCODResponse.getCode().equalsIgnoreCase("success")) {
                            // Marked seen on any parsed reply, success or not, so LoginAsync does
                            // not ask again.
                            isCODMessageSeenByUser = true;
                            // Any out-of-stock id stops here. The dialog's only button opens
                            // CartActivity with those ids and finishes this screen, so no payment
                            // mode is applied.
                            if (checkCODResponse.getOutofstock().size() != 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Some of the products are out of stock");
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        ArrayList<String> productsIDS = new ArrayList<String>();
                                        // Copied into an ArrayList, which is Serializable, so the
                                        // ids can travel as one intent extra.
                                        productsIDS.addAll(checkCODResponse.getOutofstock());
                                        Intent cart = new Intent(PaymentOptionsActivity.this, CartActivity.class);
                                        cart.putExtra("productIDS", productsIDS);
                                        cart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(cart);
                                        finish();

                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();

                            } else {

                                // "both" offers all four modes, "cod" only COD, and "online" the
                                // three online modes. Any other value leaves the list as
                                // LoginAsync cleared it, with no rows.
                                if (checkCODResponse.getPaymentmode().equalsIgnoreCase("both")) {
                                    paymetOPtions.clear();
                                    paymetOPtions.add(CC);
                                    paymetOPtions.add(DC);
                                    paymetOPtions.add(NB);
                                    paymetOPtions.add(COD);

                                    setList();

                                    Log.e("both", "both");

                                } else if (checkCODResponse.getPaymentmode().equalsIgnoreCase("cod")) {


                                    // The server's message is shown in a non-cancelable dialog
                                    // whose button only closes it; the rows are redrawn behind it.
                                    final Dialog dialog = new Dialog(context);
                                    dialog.setContentView(R.layout.checkcodmessagelayout);
                                    Button ok = (Button) dialog.findViewById(R.id.dialogButtonOK);
                                    TextView msg = (TextView) dialog.findViewById(R.id.checkcodmessage);
                                    msg.setText(checkCODResponse.getMessage());

                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.setCancelable(false);
                                    dialog.setTitle("Message");
                                    dialog.show();


                                    paymetOPtions.clear();
                                    paymetOPtions.add(COD);
                                    setList();
                                    Log.e("cod", "cod");

                                } else if (checkCODResponse.getPaymentmode().equalsIgnoreCase("online")) {
                                    final Dialog dialog = new Dialog(context);
                                    dialog.setContentView(R.layout.checkcodmessagelayout);
                                    Button ok = (Button) dialog.findViewById(R.id.dialogButtonOK);
                                    TextView msg = (TextView) dialog.findViewById(R.id.checkcodmessage);
                                    msg.setText(checkCODResponse.getMessage());

                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.setCancelable(false);
                                    dialog.setTitle("Message");
                                    dialog.show();

                                    paymetOPtions.clear();
                                    paymetOPtions.add(CC);
                                    paymetOPtions.add(DC);
                                    paymetOPtions.add(NB);
                                    setList();
                                    Log.e("online", "online");
                                }

                                // When the server says the promo code cannot be applied, a notice
                                // is shown. Its button only closes it, and the order body is not
                                // changed here.
                                if (!checkCODResponse.isApplypromocode()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(R.string.promocodemessage);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        } else {
                            // A non-success code still shows out-of-stock products first, and
                            // otherwise only the server's message, so the list stays empty in that
                            // case.
                            isCODMessageSeenByUser = true;

                            if (checkCODResponse.getOutofstock().size() != 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Some of the products are out of stock");
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        ArrayList<String> productsIDS = new ArrayList<String>();
                                        productsIDS.addAll(checkCODResponse.getOutofstock());
                                        Intent cart = new Intent(PaymentOptionsActivity.this, CartActivity.class);
                                        cart.putExtra("productIDS", productsIDS);
                                        cart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(cart);
                                        finish();

                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();

                            } else {
                                Toast.makeText(getApplicationContext(), checkCODResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }


                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Server is not responding", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the placed order to the referral endpoint. On a parsed reply it stores the result
     * and sets the flag that stops placeOrderAsync from sending it again.
     */
    class ReferGuestFriendAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot = "";
        ReferGuestFriendResult referGuestFriendResult;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                CheckConnection cd = new CheckConnection(getApplicationContext());
                if (cd.isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String resultReferFriend = ResultReferFriend();
                    referGuestFriendResult = new Gson().fromJson(resultReferFriend, ReferGuestFriendResult.class);
                    Log.e("resultReferFriend", resultReferFriend);
                } else {
                    connectedOrNot = "error";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (s.equals("success")) {
                    if (referGuestFriendResult != null) {
                        UserDetails.setReferalGuestResponse(context, referGuestFriendResult.getResult());
                        // Stored as "yes"; placeOrderAsync reads it through
                        // isReferGuestFriendOrderPlace.
                        UserDetails.setReferGuestFriendOrderPlace(context, "yes");
                        Log.e("result saved", "saved");
                    } else {
                        Log.e("ReferGuestFriendAsync", "ORDER");
                        Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_LONG).show();

                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the referral body with status "orderplace", the GCM registration id, the device id,
     * the referred-friends id from any stored guest response and the referral id, then posts it.
     * It runs on a background thread because GCM registration blocks, and returns "" on any
     * exception.
     */
    private String ResultReferFriend() {
        String resultreferfrind = "";
        final GsonBuilder gBuild;
        final Gson gson;
        String jsonToSendOverServer;
        try {

            String GCMID = "";
            ReferalInfo referaldata = new ReferalInfo();
            ReferalInstalledInformation referalInstalledInformation = new ReferalInstalledInformation();
            referalInstalledInformation.setStatus("orderplace");
            {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                // A failed registration is logged, and the id is sent as "".
                try {
                    Log.e("regid", gcm.register(SENDER_ID));
                    GCMID = gcm.register(SENDER_ID);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            referalInstalledInformation.setGcmid(GCMID);
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            referalInstalledInformation.setDeviceid(android_id);


            if (UserDetails.getReferalGuestResponse(context) != null) {
                ReferalGuestResponse referalGuestResponse = new ReferalGuestResponse();
                referalInstalledInformation.setReferredFriendsid(UserDetails.getReferalGuestResponse(context).getReferredFriendsid());
            }
            if (UserDetails.getReferralID(context) != null) {
                // An empty stored referral id is sent as "NotReferred"; a null one leaves the
                // field unset.
                if (UserDetails.getReferralID(context).length() != 0)
                    referalInstalledInformation.setReferredid(UserDetails.getReferralID(context));// set referral id
                else
                    referalInstalledInformation.setReferredid("NotReferred");


            }

            referaldata.setInstalledInfo(referalInstalledInformation);// set referal info

            gBuild = new GsonBuilder();
            gson = gBuild.disableHtmlEscaping().create();
            jsonToSendOverServer = gson.toJson(referaldata);
            Log.e("checkoutData", new Gson().toJson(referaldata));
            resultreferfrind = ServerConnection
                    .executePost1(context, jsonToSendOverServer, "/api/v3/refereguestfriends");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultreferfrind;
    }
}
