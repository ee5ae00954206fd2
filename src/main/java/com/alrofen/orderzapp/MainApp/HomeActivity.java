/*
 * Drives the home screen: it loads the category list for the chosen city and area from the server
 * into the shared Data.data holder, then builds one tab per category in a ViewPager, showing
 * provider or subcategory fragments depending on the search mode. Loading runs in BasicData, whose
 * success path rebuilds the tabs, may open the referral screen and starts an install-status check
 * that can chain into a guest-referral post and an analytics event. Static fields such as pageno,
 * catId, callFor and isstore, plus AreaActivity's static location fields, are shared state that
 * CreateUrl reads when it builds the request URL. Drawer actions pass through login and
 * mobile-validation checks, then sign in again with LoginAsync before opening chat or referral,
 * and a voice order goes from speech recognition through a confirmation dialog to
 * saveRecordedOrderAsync.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.demach.konotor.Konotor;
import com.alrofen.orderzapp.HomeResult.Adapter.PagerAdapter;
import com.alrofen.orderzapp.HomeResult.Beans.HomeResult;
import com.alrofen.orderzapp.HomeResult.Beans.HomeResultList;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Referral.Beans.ReferGuestFriendResult;
import com.alrofen.orderzapp.Referral.Beans.ReferalInfo;
import com.alrofen.orderzapp.Referral.Beans.ReferalInstalledInformation;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.Data;
import com.alrofen.orderzapp.data.LoadImage;
import com.alrofen.orderzapp.profile.SignUpBean;
import com.alrofen.orderzapp.profile.SignupResult;
import com.alrofen.orderzapp.profile.User;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The public handlers below that take a single View have the signature a layout onClick attribute
 * requires; none of them is called from inside this class.
 */
public class HomeActivity extends BaseActivity {
    public ViewPager viewPager;
    public static AppBarLayout id_appbar;
    /**
     * Search mode flag holding "YES" for store mode or "No" for product mode; being static, it
     * keeps its value across instances of this activity for as long as the process lives.
     */
    static String isstore = "No";
    /**
     * Page index sent as the pageno query parameter by CreateUrl; every full reload resets it to 0
     * first.
     */
    public static int pageno = 0;
    /**
     * Shared request state read by CreateUrl; catId feeds the categoryid parameter, and both are
     * cleared before a fresh whole-list load.
     */
    public static String catId = "", callFor = "";
    public static int VIEW_RESULT = 11;
    public static String PACKAGE_NAME;
    public static int setPage = 0;
    DrawerLayout drawerLayout;
    LinearLayout search_by_container;
    TabLayout id_tabs;
    FrameLayout header;
    TextView search_by_text;
    public ImageView image;
    ArrayList<String> selectSearch = new ArrayList<>();
    /**
     * Request code for AreaActivity; a RESULT_OK reply triggers a full reload with the paging and
     * category state cleared.
     */
    int AREA_RESULT = 10;
    public static boolean areaChanged = false;
    /**
     * Request code used when LoginActivity is started from the referral, voice order and chat
     * entry points; onActivityResult opens order history when it returns RESULT_OK.
     */
    int activityOrderHistory = 1;
    String from;
    String action;
    Context context;
    RelativeLayout dr_referral_btn;
    /**
     * Set only from the priority query parameter of a deep link in onCreate; when present and
     * non-empty, CreateUrl appends it to the request.
     */
    String priority;
    PagerAdapter pagerAdapter;
    /**
     * Category id from the launching intent; setStoreData and setSubCatData select the tab whose
     * category id matches it, ignoring case.
     */
    String catID;
    /**
     * Rebuilt on each ResultReferFriend call to hold the install information that gets serialized
     * and posted.
     */
    ReferalInfo referaldata;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Request code for the speech recognizer; its result is handled in onActivityResult and passed
     * to showAlert.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // getStringExtra returns null when the EXIT extra is absent, so the equals call throws
            // and the catch below lets a normal launch continue; only an explicit "yes" closes the
            // activity before any layout is set.
            if (getIntent().getStringExtra("EXIT").equals("yes")){
                HomeActivity.this.finish();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Kept for the inner AsyncTasks and listeners, which pass it to UserDetails and
        // ServerConnection from their callbacks.
        context = this;
        setContentView(R.layout.home_activity);
        action = getIntent().getAction();
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // Clears the shared static paging and category state left by an earlier instance so the
        // first load asks for the whole list from page 0.
        pageno = 0;
        catId = "";
        callFor = "";
        // Product mode is forced unless the launch carries byViewMore, in which case the mode left
        // in the static isstore is kept.
        if (getIntent().getStringExtra("byViewMore") == null) {
            isstore = "No";
        }
        if (getIntent().getStringExtra("catID") != null) {
            catID = getIntent().getStringExtra("catID");
            Log.e("category name", catID);

        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        search_by_container = (LinearLayout) findViewById(R.id.search_by_container);
        search_by_text = (TextView) findViewById(R.id.search_by_text);
        header = (FrameLayout) findViewById(R.id.header);
        id_appbar = (AppBarLayout) findViewById(R.id.id_appbar);
        id_tabs = (TabLayout) findViewById(R.id.id_tabs);
        // Each time the user settles on a new tab, the header banner is swapped to that category's
        // image through setBanner.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setBanner(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        image = (ImageView) findViewById(R.id.image);
        search_by_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the mode picker; INVISIBLE is treated like GONE so one tap always shows
                // it from any hidden state.
                if (search_by_container.getVisibility() == View.GONE || search_by_container.getVisibility() == View.INVISIBLE) {
                    search_by_container.setVisibility(View.VISIBLE);
                } else {
                    search_by_container.setVisibility(View.GONE);
                }
            }
        });
        selectSearch.add("Search By Store");
        selectSearch.add("Search By Products");


        // The label reflects the current mode; the check ignores case, so "YES" and "yes" both
        // select store mode.
        if (isstore.equalsIgnoreCase("YES")) {
            search_by_text.setText("Search By Store");
        } else {
            search_by_text.setText("Search By Products");
        }

        DrawerFragment drawerFragment = (DrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.drawer);
        // The drawer fragment is wired to the toolbar first, then setDrawer fills the area label
        // inside the same DrawerLayout.
        drawerFragment.setUp((DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setDrawer(drawerLayout);

        // A null action means an ordinary in-app launch; only ACTION_VIEW, a deep link, is handled
        // and any other action loads nothing here.
        if (action != null) {
            if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
                pageno = 0;
                Uri uri = getIntent().getData();
                uri.getQueryParameter("isStore");
                // The deep link's city and area replace the stored location, so the request below
                // is built for the linked place rather than the saved one.
                String city = uri.getQueryParameter("city");
                String area = uri.getQueryParameter("area");
                priority = uri.getQueryParameter("priority");

                UserDetails.setCity(context, city);
                UserDetails.setArea(context, area);
                // Coordinates are stored as "0" because the link carries only names, which makes
                // CreateUrl send latitude=0 and longitude=0.
                UserDetails.setLatitude(context, "0");
                UserDetails.setLongitude(context, "0");
                // CreateUrl reads the static AreaActivity fields, so they are refreshed here from
                // the values just stored.
                AreaActivity.city = UserDetails.getCity(context);
                AreaActivity.area = UserDetails.getArea(context);
                BasicData task=new BasicData("WHOLE");
                // From Honeycomb on, execute runs tasks one at a time on a shared serial executor,
                // so the thread pool is used to let this load run alongside other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    task.execute();
                }

            }
        } else {
            // When category data is already cached in Data.data, the tabs are rebuilt from it
            // without a network call; an absent or empty list falls through to a fresh BasicData
            // load.
            if (Data.data != null && Data.data.getResult().size() != 0) {
                CheckForFirstTimeAppInstallAsync task=new CheckForFirstTimeAppInstallAsync();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    task.execute();
                }
                setViewPager();
                if (UserDetails.isMobileValidated(getApplicationContext())) {
                    // Opens the referral screen on every fifth counted visit or if it was never
                    // seen; for example a count of 10 qualifies and is reset to 0, a count of 0
                    // does not, and a count of 7 qualifies only while the referral flag is unset.
                    if ((UserDetails.getUserAppVisit(context) % 5 == 0 && UserDetails.getUserAppVisit(context) != 0) || !UserDetails.isReferalVisited(context)) {
                        Intent referalActivity = new Intent(HomeActivity.this, ReferralActivity.class);
                        startActivity(referalActivity);
                        UserDetails.setUserAppVisit(context, 0);
                        UserDetails.setReferalVisited(context, "yes");
                    }
                }
            } else {
                BasicData task=new BasicData("WHOLE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    task.execute();
                }
            }
        }
        // The analytics profile is pushed only for users whose mobile number is validated.
        if (UserDetails.isMobileValidated(context)){
            UpdateClevertapProfile();
        }
    }

    /**
     * Pushes the user's name, email and phone from UserDetails to the CleverTap profile together
     * with opt-in flags for the three message channels.
     */
    private void UpdateClevertapProfile() {
        CleverTapAPI cleverTap = null;
        try {
            cleverTap = CleverTapAPI.getInstance(context);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
        UserResponse userResponse = UserDetails.getUserLoggedInData(getApplicationContext());
        String s = userResponse.getUser().getUserid()+"@users.example";
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put("Name", UserDetails.getUserName(context));
        profileUpdate.put("Email", UserDetails.getEmail(context)); // Email address of the user
        String mobNo = UserDetails.getMobileNo(context);
        profileUpdate.put("Phone", mobNo);
        // These three flags switch on email, push and SMS messaging for this profile on every
        // push.
        profileUpdate.put("MSG-email", true);  // Enable email notifications
        profileUpdate.put("MSG-push", true);  // Enable push notifications
        profileUpdate.put("MSG-sms", true);  // Enable sms notifications
        cleverTap.profile.push(profileUpdate);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            TextView dr_cartcount = (TextView) findViewById(R.id.dr_cartcount);
            // Concatenating with an empty string turns the integer cart size into text; the whole
            // block is wrapped so a missing drawer view does not stop onResume.
            dr_cartcount.setText("" + Cart.TotalCartSize());
            ImageView gifticonindrawer = (ImageView) findViewById(R.id.gifticonindrawer);
            if (UserDetails.getGiftCount(context) == 0) {
                gifticonindrawer.setVisibility(View.GONE);
            } else {
                gifticonindrawer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refreshed on each resume so a city or area chosen on another screen shows in the drawer
        // on return.
        TextView area = (TextView) drawerLayout.findViewById(R.id.selected_area);
        area.setText(AreaActivity.area + ", " + AreaActivity.city);
        // Coming back from the product view rebuilds the tabs in the current mode, and the static
        // flag is cleared first so later resumes skip the rebuild.
        if (ViewProductActivity.isFromView) {
            if (ViewProductActivity.isFromView) {
                ViewProductActivity.isFromView = false;
                if (isstore.equals("YES")) {
                    search_by_text.setText("Search By Store");
                    setStoreData();
                } else {
                    search_by_text.setText("Search By Products");
                    setSubCatData();
                }
            }
        }

        // Each identity field defaults to an empty string, so the chat library receives empty
        // values rather than null for a user who has not signed in.
        String userName = "";
        String uniqueID = "";
        String emailid = "";
        if (UserDetails.getUserName(context) != null) {
             userName = UserDetails.getUserName(context);
        }
        if (UserDetails.getMobileNo(context) != null) {
            uniqueID = UserDetails.getMobileNo(context);
        }
        if (UserDetails.getEmail(context) != null) {
            emailid = UserDetails.getEmail(context);
        }
        // The chat library is configured again on every resume, so changes to name, mobile number
        // or email made on other screens are picked up.
        Konotor.getInstance(getApplicationContext())
                .withUserName(userName)
                .withIdentifier(uniqueID)
                .withUserEmail(emailid)
                .withSupportName("Support Team")
                .withFeedbackScreenTitle("Talk to us")
                .withWelcomeMessage("Hi there !")
                .withNoPictureMessaging(false)
                .withUsesCustomSupportImage(false)
                .withCustomNotificationIcon(R.drawable.ozluanchlogo)
                .withOneWayInbox(false)
                .withNoNotificationSound(false)
                .withDefaultPriority(0)
                .init("YOUR_KONOTOR_APP_ID", "YOUR_KONOTOR_APP_KEY");
        Konotor.getInstance(getApplicationContext()).getUnreadMessageCount();
    }

    /**
     * Fills the drawer's area label from the AreaActivity statics and caches the referral button,
     * which showReferral disables and LoginAsync enables again.
     */
    public void setDrawer(DrawerLayout drawerLayout) {
        TextView area = (TextView) drawerLayout.findViewById(R.id.selected_area);
        dr_referral_btn = (RelativeLayout) findViewById(R.id.dr_referral_btn);

        area.setText(AreaActivity.area + ", " + AreaActivity.city);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful area change clears paging, category and callFor state and reloads the whole
        // category list for the new place.
        if (requestCode == AREA_RESULT) {
                if (resultCode == RESULT_OK) {
                    pageno = 0;
                    catId = "";
                    callFor = "";

                    BasicData task=new BasicData("WHOLE");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        task.execute();
                    }

                }
        } else if (requestCode == VIEW_RESULT) {
                // Unlike the area branch, this reload leaves callFor as it is.
                if (resultCode == RESULT_OK) {
                    pageno = 0;
                    catId = "";
                    BasicData task=new BasicData("WHOLE");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        task.execute();
                    }
                }
        }

        // Any LoginActivity started with this code, from referral, voice order or chat, leads to
        // the order history screen when login returns RESULT_OK.
        if(requestCode == activityOrderHistory){
            if(resultCode == RESULT_OK){
                Intent intent = new Intent(getApplicationContext(), OrderHistoryActivity.class);
                startActivity(intent);
            }
        }
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && data != null) {
                // The recognizer returns its candidate transcriptions as a list; only the first
                // entry is shown for confirmation.
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Log.e("speak by u", result.get(0));
                showAlert(result.get(0));
            }
        }
    }

    /**
     * Shows the recognized text unchanged, but what gets sent on YES is the prefixed orderstring1;
     * the dialog closes right after the upload task starts, without waiting for it.
     */
    private void showAlert(final String orderstring) {
        final String orderstring1 = "your order is: " + orderstring;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.place_recorded_order_alert_layout);
        TextView textorder = (TextView) dialog.findViewById(R.id.textorder);
        textorder.setText(orderstring);
        Button yes = (Button) dialog.findViewById(R.id.dialogButtonYES);
        Button no = (Button) dialog.findViewById(R.id.dialogButtonNO);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecordedOrderAsync task=new saveRecordedOrderAsync(orderstring1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    task.execute();
                }
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setTitle("Confimation!!!");
        // Not cancelable, so back or an outside touch cannot close it; the user must choose YES or
        // NO.
        dialog.setCancelable(false);
        dialog.show();
    }


    public void changeArea(View v) {
        // A non-empty cart needs confirmation because Change replaces the cart with an empty list
        // before AreaActivity opens; with an empty cart the picker opens at once.
        if (Cart.cartProducts.size() > 0) {
            final android.support.v7.app.AlertDialog.Builder changeLocation = new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("Change Location")
                    .setMessage("On changing location you will lose all your items from your cart.")
                    .setPositiveButton("Change", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Cart.cartProducts = new ArrayList<>();
                            Intent areaIntent = new Intent(getApplicationContext(), AreaActivity.class);
                            areaIntent.putExtra("callFor", "area");
                            startActivityForResult(areaIntent, AREA_RESULT);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            changeLocation.show();
        } else {
            Intent areaIntent = new Intent(getApplicationContext(), AreaActivity.class);
            areaIntent.putExtra("callFor", "area");
            startActivityForResult(areaIntent, AREA_RESULT);
        }
    }

    public void showTutorial(View v) {
        Intent intent = new Intent(getApplicationContext(), UserManual.class);
        intent.putExtra("fromview", "product");
        startActivity(intent);
    }

    public void showReferral(View v) {
        // An empty login-method value means the user is not signed in, so LoginActivity is opened
        // for a result instead of the referral flow.
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(login, activityOrderHistory);
        } else {
            if (!UserDetails.isMobileValidated(getApplicationContext())) {
                Intent mobilevalidate = new Intent(getApplicationContext(), MObileValidatorActivity.class);
                mobilevalidate.putExtra("activity", "home");
                startActivity(mobilevalidate);
            } else {
                // Disabled so repeated taps cannot start several sign-in tasks; LoginAsync enables
                // it again in onPostExecute.
                dr_referral_btn.setEnabled(false);
                LoginAsync task=new LoginAsync("referral");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    task.execute();
                }

            }
        }
    }

    public void recordOrder(View v) {
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(login, activityOrderHistory);
        } else {
            promptSpeechInput();
        }
    }

    /**
     * Asks the system recognizer for free-form speech in the device's default locale; the answer
     * comes back through onActivityResult under REQ_CODE_SPEECH_INPUT.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        // A device without a recognizer throws ActivityNotFoundException, which is turned into a
        // short toast instead of a crash.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void openChatWindow(View view) {
        if (UserDetails.getLoginWith(getApplicationContext()).isEmpty()) {
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(login, activityOrderHistory);
        } else {
            if (!UserDetails.isMobileValidated(getApplicationContext())) {
                Intent mobilevalidate = new Intent(getApplicationContext(), MObileValidatorActivity.class);
                mobilevalidate.putExtra("activity", "home");
                startActivity(mobilevalidate);
            } else {
                LoginAsync task=new LoginAsync("chat");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    task.execute();
                }
            }
        }
    }

    public void showOrderHistory(View v) {
        Intent intent = new Intent(getApplicationContext(), OrderHistoryActivity.class);
        startActivity(intent);
    }

    public void showOrderStatus(View v) {
        Intent intent = new Intent(getApplicationContext(), OrderStatusActivity.class);
        intent.putExtra("activity", "home");
        startActivity(intent);
    }

    public void showNotifications(View v) {
        Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
        startActivity(intent);
    }

    public void showContactUs(View v) {
        Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
        startActivity(intent);
    }

    public void showUserProfile(View v) {
        Intent profile = new Intent(getApplicationContext(), UserProfileActivity.class);
        startActivity(profile);
    }

    public void showCart(View view) {
        Intent cart = new Intent(getApplicationContext(), CartActivity.class);
        startActivity(cart);
    }

    public void setByStore(View v) {
        search_by_container.setVisibility(View.GONE);
        search_by_text.setText("Search By Store");
        isstore = "YES";
        callFor = "provider";
        setStoreData();
    }

    public void setByProduct(View v) {
        search_by_container.setVisibility(View.GONE);
        search_by_text.setText("Search By Products");
        isstore = "No";
        callFor = "subcategory";
        setSubCatData();
    }

    /**
     * Clears the saved city, state, area and coordinates and opens LocationActivity; with items in
     * the cart the user must confirm first, and confirming also empties the cart.
     */
    public void useGpsLocation(View v) {
        if (Cart.cartProducts.size() > 0) {
            final android.support.v7.app.AlertDialog.Builder changeLocation = new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("Change Location")
                    .setMessage("On changing location you will lose all your items from your cart.")
                    .setPositiveButton("Change", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Cart.cartProducts = new ArrayList<>();
                            UserDetails.setCity(context, "");
                            UserDetails.setState(context, "");
                            UserDetails.setArea(context, "");
                            UserDetails.setLatitude(context, "");
                            UserDetails.setLongitude(context, "");
                            Intent location = new Intent(context, LocationActivity.class);
                            startActivity(location);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            changeLocation.show();
        } else {
            UserDetails.setCity(context, "");
            UserDetails.setState(context, "");
            UserDetails.setArea(context, "");
            UserDetails.setLatitude(context, "");
            UserDetails.setLongitude(context, "");
            Intent location = new Intent(context, LocationActivity.class);
            startActivity(location);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_search:
                Intent searchIntent = new Intent(getApplicationContext(), SearchActivity.class);
                // With CLEAR_TOP, an existing SearchActivity in the back stack is brought forward
                // and the activities above it are closed.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(searchIntent);
                break;
        }
        // Returns true for every item, so the base class never sees menu selections other than
        // search.
        return true;
    }

    /**
     * Rebuilds the tabs from Data.data in the mode held by isstore, compared ignoring case;
     * Data.data must already be loaded.
     */
    public void setViewPager() {
        if (isstore.equalsIgnoreCase("yes")) {
            setStoreData();
        } else {
            setSubCatData();
        }
    }

    /**
     * Builds the relative category request from the AreaActivity location statics, the shared
     * paging and category state, the device id and the deep-link priority; BasicData passes the
     * result to ServerConnection.executeGet.
     */
    public String CreateUrl() throws UnsupportedEncodingException {
        // The gcmid parameter is always sent empty from this method.
        String regid = "";
        String device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Each missing or empty static location field is filled from the values saved in
        // UserDetails before the URL is built.
        if (AreaActivity.city == null || AreaActivity.city.isEmpty()) {
            AreaActivity.city = UserDetails.getCity(getApplicationContext());
        }
        if (AreaActivity.area == null || AreaActivity.area.isEmpty()) {
            AreaActivity.area = UserDetails.getArea(getApplicationContext());
        }
        if (AreaActivity.state == null || AreaActivity.state.isEmpty()) {
            AreaActivity.state = UserDetails.getState(getApplicationContext());
        }
        if (AreaActivity.latitude == null || AreaActivity.latitude.isEmpty()) {
            AreaActivity.latitude = UserDetails.getLatitude(getApplicationContext());
        }
        if (AreaActivity.longitude == null || AreaActivity.longitude.isEmpty()) {
            AreaActivity.longitude = UserDetails.getLongitude(getApplicationContext());
        }
        // Only city and area are URL-encoded; URLEncoder turns "New Delhi" into "New+Delhi", while
        // latitude and longitude go in unencoded.
        String city = URLEncoder.encode(AreaActivity.city, "UTF-8"), area = URLEncoder.encode(AreaActivity.area, "UTF-8");
        String callServerURL = "";

        // callFor is cleared before the checks, so which URL gets built depends on catId and
        // priority.
        callFor = "";
        if (catId.isEmpty() && callFor.isEmpty()) {
            // With a deep-link priority the same query gains a trailing priority parameter, for
            // example "...&gcmid=&priority=2".
            if (priority != null && priority.length() != 0) {
                callServerURL = "/api/v4/getproviderbycategory?city="
                        + city + "&pageno=" + pageno + "&area=" + area
                        + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude
                        + "&deviceid=" + device_id + "&gcmid=" + regid + "&priority=" + priority;
            } else {
                callServerURL = "/api/v4/getproviderbycategory?city="
                        + city + "&pageno=" + pageno + "&area=" + area
                        + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude
                        + "&deviceid=" + device_id + "&gcmid=" + regid;
            }
        } else if (!catId.isEmpty() && !callFor.isEmpty()) {
            if (priority != null && priority.length() != 0) {
                callServerURL = "/api/v4/getproviderbycategory?city="
                        + city + "&pageno=" + pageno + "&callFor=" + callFor
                        + "&categoryid=" + catId + "&area=" + area
                        + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude
                        + "&deviceid=" + device_id + "&gcmid=" + regid + "priority=" + priority;
            } else {
                callServerURL = "/api/v4/getproviderbycategory?city="
                        + city + "&pageno=" + pageno + "&callFor=" + callFor
                        + "&categoryid=" + catId + "&area=" + area
                        + "&latitude=" + AreaActivity.latitude + "&longitude=" + AreaActivity.longitude
                        + "&deviceid=" + device_id + "&gcmid=" + regid;
            }
        }
        return callServerURL;
    }

    /**
     * Replaces the pager's adapter with one ProviderListFragment per category in Data.data,
     * passing each category as JSON plus its index, and selects the tab matching catID.
     */
    public void setStoreData() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        int tabposition = 0;
        setBanner(0);
        // Each category is serialized with Gson into the fragment's "data" argument, so each
        // fragment gets its own copy instead of reading Data.data directly.
        for (int i = 0; i < Data.data.getResult().size(); i++)
        {
            String data = new Gson().toJson(Data.data.getResult().get(i), HomeResultList.class);
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            bundle.putInt("page", i);
            if(catID != null){
                // The match ignores case, and with several matches the last one wins; with no
                // match or a null catID the first tab is selected.
                if (Data.data.getResult().get(i).getCategoryid().equalsIgnoreCase(catID)){
                    tabposition=i;
                    Log.e("tabposition",""+tabposition);
                }
            }

            ProviderListFragment fragment = new ProviderListFragment();
            fragment.setArguments(bundle);
            // The adapter is attached and the tab strip rebuilt after each fragment is added, so
            // the tabs always mirror the pages added so far.
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.addFragment(fragment, Data.data.getResult().get(i).getCategoryname());
            pagerAdapter.notifyDataSetChanged();
            TabLayout tabLayout = (TabLayout) findViewById(R.id.id_tabs);
            tabLayout.setupWithViewPager(viewPager);
        }
        // Applied after the loop, once every page exists, so any matching index is in range.
        viewPager.setCurrentItem(tabposition);
    }

    /**
     * Same tab building as setStoreData but with SubCategoryListFragment pages, used for product
     * mode.
     */
    public void setSubCatData() {
        int tabposition = 0;
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        setBanner(0);
        for (int i = 0; i < Data.data.getResult().size(); i++) {
            String data = new Gson().toJson(Data.data.getResult().get(i), HomeResultList.class);
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            bundle.putInt("page", i);
            if(catID != null){
                if (Data.data.getResult().get(i).getCategoryid().equalsIgnoreCase(catID)){
                    tabposition=i;
                }
            }

            SubCategoryListFragment subfragment = new SubCategoryListFragment();
            subfragment.setArguments(bundle);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.addFragment(subfragment, Data.data.getResult().get(i).getCategoryname());
            pagerAdapter.notifyDataSetChanged();
            TabLayout tabLayout = (TabLayout) findViewById(R.id.id_tabs);
            tabLayout.setupWithViewPager(viewPager);
        }
        viewPager.setCurrentItem(tabposition);
    }


    /**
     * Loads the banner image of the category at position into the header image and app bar,
     * passing a local drawable along with it; any failure, such as a null Data.data or an
     * out-of-range position, is printed and the current banner stays.
     */
    public void setBanner(int position) {
        try {
            new LoadImage().loadImage(getApplicationContext(), R.drawable.farsan, Data.data.getResult()
                    .get(position).getBannerimage(), image, id_appbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports this install to the server on a background thread and, on a parsed reply, stores the
     * result and marks the guest install as reported so CheckForFirstTimeAppInstallAsync does not
     * send it again.
     */
    class ReferGuestFriendAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot = "";

        ReferGuestFriendResult referGuestFriendResult;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String resultreferfrind = "";
            try {
                // With no connection the request is skipped and "error" leads to a toast; a thrown
                // exception keeps "success" but leaves the result null, so nothing is stored.
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    resultreferfrind = ResultReferFriend();
                    referGuestFriendResult = new Gson().fromJson(resultreferfrind, ReferGuestFriendResult.class);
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
                if (connectedOrNot.equals("success")) {
                    if (referGuestFriendResult != null) {
                        UserDetails.setReferalGuestResponse(context, referGuestFriendResult.getResult());
                        UserDetails.setReferGuestFriendInstall(context, "yes");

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
     * Builds the install report (status "install", a messaging registration id, the device id and
     * any stored referral id), posts it to the guest-referral endpoint and returns the raw reply,
     * or an empty string on failure.
     */
    private String ResultReferFriend() {
        String resultreferfrind = "";
        try {
            String gcmid = "";
            referaldata = new ReferalInfo();
            ReferalInstalledInformation referalInstalledInformation = new ReferalInstalledInformation();
            referalInstalledInformation.setStatus("install");
            // gcmid always starts empty, so registration always runs; register is a blocking
            // network call, which is allowed here because the method runs inside doInBackground,
            // and an IOException leaves the id empty.
            if (gcmid == null || gcmid.isEmpty()) {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                try {
                    gcmid = gcm.register(SENDER_ID);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            referalInstalledInformation.setGcmid(gcmid);
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            referalInstalledInformation.setDeviceid(android_id);
            // The referred id is set only when one is stored; otherwise the field is left at the
            // bean's default.
            if (UserDetails.getReferralID(context) != null) {
                referalInstalledInformation.setReferredid(UserDetails.getReferralID(context));
            }
            referaldata.setInstalledInfo(referalInstalledInformation);
            final GsonBuilder gBuild = new GsonBuilder();
            // HTML escaping is turned off so characters such as = and < are written as they are
            // instead of as Gson's default unicode escapes.
            final Gson gson = gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer = gson.toJson(referaldata);
            resultreferfrind = ServerConnection.executePost1(context, jsonToSendOverServer, "/api/v3/refereguestfriends");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultreferfrind;
    }


    /**
     * Uploads a confirmed voice order under a progress dialog; the user sees a toast only on a
     * failure, a missing connection or an unparseable reply, and nothing on success.
     */
    class saveRecordedOrderAsync extends AsyncTask<String, Integer, String>
    {
        String connectedOrNot = "";
        String recordedOrder;
        SignupResult saveOrderResult;
        ProgressDialog progressDialog;
        public saveRecordedOrderAsync(String recordedOrder) {
            this.recordedOrder = recordedOrder;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog can be dismissed by the user, but the upload keeps running and
            // onPostExecute still calls dismiss on it.
            progressDialog = ProgressDialog.show(HomeActivity.this, "", "");
            progressDialog.setCancelable(true);
            Log.e("async called", "call");
        }

        @Override
        protected String doInBackground(String... strings) {
        try{
            if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                connectedOrNot = "success";
                String resultTosendRecordedMessage = sendRecordedOrder(recordedOrder);
                Log.e("result", resultTosendRecordedMessage);
                saveOrderResult = new Gson().fromJson(resultTosendRecordedMessage, SignupResult.class);
            } else {
                connectedOrNot = "error";
            }
            }catch (Exception e){
                e.printStackTrace();
            }
        return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {

        try{
            progressDialog.dismiss();
            // A null parsed result means the reply was empty or not valid JSON; a reply whose code
            // is not "success" shows the server's own message.
            if (connectedOrNot.equals("success")) {
                if (saveOrderResult == null) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please try again later", Toast.LENGTH_SHORT).show();
                } else if (!saveOrderResult.getCode().equalsIgnoreCase("success")) {
                    Toast.makeText(getApplicationContext(), saveOrderResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        }
    }

    /**
     * Sends the order text along with the user's email and the mobile number joined to its country
     * code, and returns the raw server reply or an empty string if anything throws.
     */
    public String sendRecordedOrder(String recordedOrder) {
        String resultCheckProduct = "";
        final User user = new User();
        try {
            user.setEmailid(UserDetails.getEmail(context));
            // Country code and number are joined without a separator, for example "91" and "12345"
            // give "9112345".
            String mobNo = UserDetails.getCountryCode(context) + UserDetails.getMobileNo(context);
            user.setMobileno(mobNo);
            user.setMessage(recordedOrder);
            final GsonBuilder gBuild = new GsonBuilder();
            final Gson gson = gBuild.disableHtmlEscaping().create();
            String jsonToSendOverServer = gson.toJson(user);
            Log.e("data for recorded order", new Gson().toJson(user));
            resultCheckProduct = ServerConnection.executePost1(context, jsonToSendOverServer, "/api/v3/savevoiceorder");
            Log.e("result of record order", resultCheckProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCheckProduct;
    }

    /**
     * Asks the server whether this device id has an install on record; when it does not, the guest
     * referral is reported once and an Install event goes to analytics.
     */
    class CheckForFirstTimeAppInstallAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot = "";
        SignUpBean checkForInstall;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // The JSON body is assembled by hand from the device id, which is not escaped.
                    String data = "{\"deviceid\":\"" + android_id + "\"}";
                    String resultforCheckInstall = ServerConnection.executePost1(context, data, "/api/v4/installstatus");
                    checkForInstall = new Gson().fromJson(resultforCheckInstall, SignUpBean.class);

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
                // A null result from an offline or failed call and a non-success code both end
                // here with no action; a true result means the install is already known and also
                // does nothing.
                if (checkForInstall != null && checkForInstall.getCode().equalsIgnoreCase("success")) {
                    if (checkForInstall.isResult() == true) {

                    } else {
                        // The stored flag set by ReferGuestFriendAsync stops a second referral
                        // report for the same install.
                        if (!UserDetails.isReferGuestFriendInstall(context)) {
                            ReferGuestFriendAsync task=new ReferGuestFriendAsync();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            {
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            else
                            {
                                task.execute();
                            }

                        }
                        try {

                            // The Install event is pushed on every run that finds no install on
                            // record, whether or not the referral report was sent this time.
                            final CleverTapAPI cleverTap = CleverTapAPI.getInstance(HomeActivity.this);
                            cleverTap.event.push("Install");

                        } catch (CleverTapMetaDataNotFoundException e) {
                            e.printStackTrace();
                        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                            cleverTapPermissionsNotSatisfied.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Signs in again with the stored mobile number and device id, updates the gift count, then
     * opens the chat screen or the referral screen according to calledActivity.
     */
    public class LoginAsync extends AsyncTask<String, Integer, String> {
        String connectedOrNot = "", response;
        UserResponse userResponse;
        ProgressDialog progressDlg;
        String calledActivity="";

        public LoginAsync(String calledActivity){
            this.calledActivity=calledActivity;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet()) {
                    connectedOrNot = "success";
                    String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                    String code = UserDetails.getCountryCode(context);
                    // A stored mobile number with an empty country code gets "91" saved as its
                    // code; for example "12345" with no code is sent as "9112345".
                    if (!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("") && code.equalsIgnoreCase("")) {
                        UserDetails.setCountryCode(context, "91");
                    }
                    code = UserDetails.getCountryCode(context);

                    // Built by hand as JSON with the country code and mobile number joined into
                    // one mobileno value.
                    String data = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) + "\",\"deviceid\":\"" + android_id + "\"}";
                    response = ServerConnection.executePost1(context, data, "/api/v3/user/signin");
                    userResponse = new Gson().fromJson(response, UserResponse.class);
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
            // Enabled again on every outcome, undoing the disable in showReferral; a chat sign-in
            // passes through here too.
            dr_referral_btn.setEnabled(true);
            if (connectedOrNot.equalsIgnoreCase("success")) {
                if (userResponse != null) {
                    if (userResponse.getCode().equalsIgnoreCase("success")) {
                        // The gift count is refreshed before navigating so onResume's gift icon
                        // check sees the new value.
                        UserDetails.setGiftCount(context, userResponse.getUser().getGiftcount());

                        // Only "chat" and "referral" lead anywhere; any other calledActivity value
                        // just updates the gift count.
                        if (calledActivity.equalsIgnoreCase("chat")) {
                            Konotor.getInstance(getApplicationContext()).launchFeedbackScreen(HomeActivity.this);
                        }else{
                            if (calledActivity.equalsIgnoreCase("referral")){
                                Intent referalActivity = new Intent(HomeActivity.this, ReferralActivity.class);
                                startActivity(referalActivity);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), userResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.e("server not responding", "login");
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the category list for the current location behind a blocking progress dialog, storing
     * it in Data.data; the result string is "success", "nullHandler" when no city is known, or
     * "error" when offline or on any exception.
     */
    public class BasicData extends AsyncTask<String, Integer, String> {

        String connectedOrNot;
        ProgressDialog progressDialog;
        String callType;
        public BasicData(String callType) {
            this.callType = callType;
        }
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot interact with the screen until the load finishes
            // and onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(HomeActivity.this, "Loading..",
                    "Please wait");
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (new CheckConnection(getApplicationContext()).isConnectingToInternet())
                {
                    connectedOrNot = "success";
                    // Without a city the request is not sent, and onPostExecute opens AreaActivity
                    // to have one chosen.
                    if (AreaActivity.city != null)
                    {
                        String resultGetCategory = ServerConnection.executeGet(context, CreateUrl());
                        // The shared Data.data is overwritten with the parsed reply; setViewPager
                        // and setBanner read it from there afterwards.
                        Data.data = new Gson().fromJson(resultGetCategory, HomeResult.class);
                        Data.setFirstLoad();
                    }
                    else
                    {
                        connectedOrNot = "nullHandler";
                    }
                } else {
                    connectedOrNot = "error";
                }

            } catch (Exception e) {
                // Unlike the other tasks here, an exception also turns the result into "error", so
                // a failed load or parse shows the connection toast instead of building tabs.
                e.printStackTrace();
                connectedOrNot = "error";
            }
            return connectedOrNot;
        }

        @Override
        protected void onPostExecute(String connectedOrNot) {
            try {
                // The dialog is dismissed before branching so it never stays on screen, whatever
                // the outcome.
                progressDialog.dismiss();
                if (connectedOrNot.equals("success")) {
                    setViewPager();
                    if (UserDetails.isMobileValidated(getApplicationContext())) {
                        // Same referral rule as in onCreate: every fifth counted visit or a
                        // referral screen never seen, with the counter then reset to 0.
                        if (((UserDetails.getUserAppVisit(context) % 5 == 0) && UserDetails.getUserAppVisit(context) != 0) || (!UserDetails.isReferalVisited(context))) {
                            Intent referalActivity = new Intent(HomeActivity.this, ReferralActivity.class);
                            startActivity(referalActivity);
                            UserDetails.setUserAppVisit(context, 0);
                            UserDetails.setReferalVisited(context, "yes");
                        }
                    }
                    // The install-status check runs after each successful load, the same as in
                    // onCreate when cached data was used.
                    CheckForFirstTimeAppInstallAsync task=new CheckForFirstTimeAppInstallAsync();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        task.execute();
                    }

                }
                else if(connectedOrNot.equals("nullHandler"))
                {
                    // Opened for a result under AREA_RESULT so that choosing an area starts
                    // another full load through onActivityResult.
                    Intent areaIntent = new Intent(getApplicationContext(), AreaActivity.class);
                    areaIntent.putExtra("callFor", "area");
                    startActivityForResult(areaIntent, AREA_RESULT);
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
