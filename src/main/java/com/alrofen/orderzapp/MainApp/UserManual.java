/*
 * Runs a four-page introduction in a ViewPager with a dot indicator and skip and next controls.
 * SwipeFragment builds each page from its position argument. selectedpa tracks the current page,
 * and setIndicator switches which controls are visible. skipclick, and nextclick once it passes
 * the last page, end the tutorial. If the activity was started with fromview "product", they only
 * finish it; otherwise they record the tutorial as viewed and open the login, area or home screen
 * depending on the saved UserDetails.
 */
package com.alrofen.orderzapp.MainApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.profile.UserDetails;

import java.util.ArrayList;

public class UserManual extends FragmentActivity {


    /**
     * Page count the pager reports. setDots, SwipeFragment and nextclick bound pages by
     * IMAGE_NAME.length instead, so the two must stay equal.
     */
    static final int NUM_ITEMS = 4;
    /**
     * Only the length of this array is read: it sets the dot count, the range of valid fragment
     * positions and the end-of-tutorial test.
     */
    public static final String[] IMAGE_NAME = {
            "slide1",
            "slide2",
            "slide3", "slide4"};
    /**
     * Static so that the static SwipeFragment can call getPackageName on it; it is only set in
     * onCreate, so pages depend on that having run.
     */
    static Context context;
    ImageView ozlogo;
    Button demo_con;
    LinearLayout dot_indicator, lyoutnext, layoutskip;
    View verticle_bar;
    Button slide_next, slide_skip, slide_skip1;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPager viewPager;
    /**
     * Holds the "fromview" extra; "product" makes skip and next only finish this activity.
     */
    String fromView = "";

    ArrayList<TextView> dots = new ArrayList<>();

    /**
     * Index of the visible page, updated by onPageSelected and by the pre-increment in nextclick.
     */
    int selectedpa = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manual);
        context = this;
        dot_indicator = (LinearLayout) findViewById(R.id.dot_indicator);
        lyoutnext = (LinearLayout) findViewById(R.id.lyoutnext);
        layoutskip = (LinearLayout) findViewById(R.id.layoutskip);
        demo_con = (Button) findViewById(R.id.demo_con);
        ozlogo = (ImageView) findViewById(R.id.ozlogo);
        verticle_bar = findViewById(R.id.verticle_bar);
        slide_next = (Button) findViewById(R.id.slide_next);
        slide_skip = (Button) findViewById(R.id.slide_skip);
        slide_skip1 = (Button) findViewById(R.id.slide_skip1);
        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(imageFragmentPagerAdapter);

        // setDots must run first, because setIndicator styles the entries of dots and would find
        // none otherwise.
        setDots();
        setIndicator(selectedpa);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedpa = position;
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (getIntent().getStringExtra("fromview") != null) {
            fromView = getIntent().getStringExtra("fromview");
        }


        Log.e("fromview", "" + fromView);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The font is loaded from assets on every resume and applied to the three buttons.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/century_gothic.ttf");
        slide_skip1.setTypeface(custom_font);
        slide_next.setTypeface(custom_font);
        slide_skip.setTypeface(custom_font);

    }

    /**
     * Marks the dot at index as active. Page 0 shows demo_con and the skip layout and hides the
     * dots and the next layout; every other page does the reverse.
     */
    private void setIndicator(int index) {
        for (int i = 0; i < dots.size(); i++) {
            if (i == index) {
                dots.get(i).setBackgroundResource(R.drawable.dot_active);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.dot);
            }
        }

        if (index == 0) {
            demo_con.setVisibility(View.VISIBLE);
            dot_indicator.setVisibility(View.GONE);
            layoutskip.setVisibility(View.VISIBLE);
            lyoutnext.setVisibility(View.GONE);

        } else {
            demo_con.setVisibility(View.GONE);
            dot_indicator.setVisibility(View.VISIBLE);
            layoutskip.setVisibility(View.GONE);
            lyoutnext.setVisibility(View.VISIBLE);

        }


    }

    /**
     * FragmentPagerAdapter calls getItem only for positions it has not yet created, and keeps
     * those fragments in the given FragmentManager.
     */
    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {

            return SwipeFragment.newInstance(position);
        }

    }

    /**
     * Adds one 15 by 15 dot per IMAGE_NAME entry with 7 margin on each side. LayoutParams take
     * pixels, so the dots do not scale with screen density.
     */
    private void setDots() {
        for (int i = 0; i < IMAGE_NAME.length; i++) {
            TextView dot = new TextView(context);
            dot.setBackgroundResource(R.drawable.dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    15, 15);
            params.setMargins(7, 0, 7, 0);
            dots.add(dot);
            dot.setLayoutParams(params);
            dot_indicator.addView(dot);
        }

        // Pins the R.id.linearLayout container to the bottom of its RelativeLayout parent.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.linearLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(params);
    }

    public static class SwipeFragment extends Fragment {
        /**
         * The page index travels in the "position" argument, so it is read back through
         * getArguments when the view is built.
         */
        static SwipeFragment newInstance(int position) {
            SwipeFragment swipeFragment = new SwipeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            swipeFragment.setArguments(bundle);

            return swipeFragment;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View swipeView = null;
            Bundle bundle = getArguments();
            int position = bundle.getInt("position");
            // A position outside IMAGE_NAME returns a null view; positions inside it but above 3
            // would also return null.
            if (position < IMAGE_NAME.length) {

                // Page 0 uses its layout as inflated, with no font or image changes.
                if (position == 0) {


                    swipeView = inflater.inflate(R.layout.swipe_fragment, container, false);
                } else if (position == 1) {
                    swipeView = inflater.inflate(R.layout.swipe_fragment1, container, false);
                    ImageView imageView = (ImageView) swipeView.findViewById(R.id.imageView1);
                    TextView productselectionmsg = (TextView) swipeView.findViewById(R.id.productselectionmsg);
                    TextView byproducts = (TextView) swipeView.findViewById(R.id.byproducts);
                    TextView txtbystore = (TextView) swipeView.findViewById(R.id.txtbystore);
                    TextView titleproductselection = (TextView) swipeView.findViewById(R.id.titleproductselection);

                    Typeface myTypeface = Typeface.createFromAsset(swipeView.getContext().getAssets(), "fonts/century_gothic.ttf");
                    productselectionmsg.setTypeface(myTypeface);
                    byproducts.setTypeface(myTypeface);
                    txtbystore.setTypeface(myTypeface);
                    titleproductselection.setTypeface(myTypeface);

                    // The drawable is looked up by name at run time in the package of the static
                    // context; getIdentifier returns 0 when no such drawable exists.
                    int imgResId = getResources().
                            getIdentifier("slidetwo", "drawable",
                                    context.getPackageName());
                    imageView.setImageResource(imgResId);
                } else if (position == 2) {
                    swipeView = inflater.inflate(R.layout.swipe_fragment2, container, false);
                    ImageView imageView = (ImageView) swipeView.findViewById(R.id.imageView2);
                    Typeface myTypeface = Typeface.createFromAsset(swipeView.getContext().getAssets(), "fonts/century_gothic.ttf");
                    TextView titleregionalspecialities = (TextView) swipeView.findViewById(R.id.titleregionalspecialities);
                    TextView txtspecialities = (TextView) swipeView.findViewById(R.id.txtspecialities);
                    titleregionalspecialities.setTypeface(myTypeface);
                    txtspecialities.setTypeface(myTypeface);
                    Log.e("package name", "" + context.getPackageName());
                    int imgResId = getResources().
                            getIdentifier("slidethree", "drawable",
                                    context.getPackageName());
                    imageView.setImageResource(imgResId);

                } else if (position == 3) {
                    swipeView = inflater.inflate(R.layout.swipe_fragment3, container, false);
                    ImageView imageView = (ImageView) swipeView.findViewById(R.id.imageView3);
                    TextView titlecontact = (TextView) swipeView.findViewById(R.id.titlecontact);
                    TextView txtchat = (TextView) swipeView.findViewById(R.id.txtchat);
                    TextView txtcall = (TextView) swipeView.findViewById(R.id.txtcall);

                    Typeface myTypeface = Typeface.createFromAsset(swipeView.getContext().getAssets(), "fonts/century_gothic.ttf");
                    titlecontact.setTypeface(myTypeface);
                    txtcall.setTypeface(myTypeface);
                    txtchat.setTypeface(myTypeface);

                    int imgResId = getResources().
                            getIdentifier("slidefour", "drawable",
                                    context.getPackageName());
                    imageView.setImageResource(imgResId);

                }


            } else {
                Log.e("enter into else", "else");
            }
            return swipeView;
        }
    }


    public void skipclick(View view) {
        Log.e("skip click", "skip");
        if (fromView.equalsIgnoreCase("product")) {
            finish();
        } else {

            UserDetails.setTutorialViewed(context, "yes");

            // Checks run in order. With no login method it opens LoginActivity; with city and area
            // both empty, AreaActivity; with both set, HomeActivity. If only one of them is set,
            // no screen is started. This activity is not finished in any of these cases.
            if (UserDetails.getLoginWith(context).equals("")) {
                Intent i = new Intent(context, LoginActivity.class);
                startActivity(i);

            } else if (UserDetails.getCity(context).equals("") && UserDetails.getArea(context).equals("")) {
                Intent i = new Intent(context, AreaActivity.class);
                startActivity(i);

            } else if (!UserDetails.getCity(context).equals("") && !UserDetails.getArea(context).equals("")) {
                Intent i = new Intent(context, HomeActivity.class);
                startActivity(i);

            }
        }
    }

    public void nextclick(View view) {
        Log.e("nect", "click");

        Log.e("selected page", "" + selectedpa);
        // Pre-increments before moving. For example, from page 2 it moves to 3, the last page, and
        // stays. From page 3 it becomes 4, which the ViewPager clamps to the last page, and the
        // test below then ends the tutorial.
        viewPager.setCurrentItem(++selectedpa);
        // Same exit path and screen choice as skipclick.
        if (selectedpa == IMAGE_NAME.length || selectedpa > IMAGE_NAME.length) {
            Log.e("skip click", "skip");
            if (fromView.equalsIgnoreCase("product")) {
                finish();
            } else {

                UserDetails.setTutorialViewed(context, "yes");

                if (UserDetails.getLoginWith(context).equals("")) {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);

                } else if (UserDetails.getCity(context).equals("") && UserDetails.getArea(context).equals("")) {
                    Intent i = new Intent(context, AreaActivity.class);
                    startActivity(i);

                } else if (!UserDetails.getCity(context).equals("") && !UserDetails.getArea(context).equals("")) {
                    Intent i = new Intent(context, HomeActivity.class);
                    startActivity(i);

                }
            }
        }
    }
}
