/*
 * Shows one editable card per product in CartActivity.configProducts, each with a message field
 * and a special-instruction field, and writes every edit straight back into that shared static
 * list. The cards are rebuilt in onResume, so changes made to the list elsewhere show up when the
 * screen returns. On Next, checkConfigurableProduct copies each non-null message and instruction
 * into Cart by product id, and then CheckoutActivity opens with the isfreeDelivery flag received
 * from the caller.
 */
package com.alrofen.orderzapp.MainApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.data.LoadImage;

import java.util.ArrayList;

public class ConfigurationActivity extends BaseActivity {

    Context context;
    Toolbar toolbar;
    EditText text_spl_instruction;
    EditText text_msg;
    LinearLayout ll_cofiguration;
    TextView title;
    Button next;
    TextView msg_on_cake;
    ActionBar actionBar;
    /**
     * Received from the caller and passed unchanged to CheckoutActivity.
     */
    boolean isfreeDelivery = false;
    /**
     * Holds the message fields of the current cards in list order. It is cleared together with the
     * views on each rebuild, so it never holds fields from an earlier pass.
     */
    ArrayList<EditText> edittextlist = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuration_layout);

        context = this;
        isfreeDelivery = getIntent().getBooleanExtra("isfreeDelivery", false);
        ll_cofiguration = (LinearLayout) findViewById(R.id.ll_cofiguration);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        next = (Button) findViewById(R.id.next);
        title = (TextView) findViewById(R.id.title);
        title.setTextColor(Color.parseColor("#898989"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrowleft);
        actionBar = getSupportActionBar();

        title.setText(R.string.cakecustomization);
    }

    /**
     * Rebuilding here rather than in onCreate refills the fields from configProducts each time the
     * screen comes back, for example after returning from checkout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setConfigProduct();
    }

    public void setConfigProduct() {

        // Old cards and their watchers are dropped first. Without this, each resume would add a
        // second set of cards.
        ll_cofiguration.removeAllViews();
        edittextlist.clear();

        // Each pass builds one card. If one product fails, the error is printed and that card is
        // skipped, so the other cards still appear.
        for (int i = 0; i < CartActivity.configProducts.size(); i++) {
            try {

                LinearLayout ll_product_layout = (LinearLayout) ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.configuration_item1, null);
                ImageView config_product_logo = (ImageView) ll_product_layout
                        .findViewById(R.id.config_product_logo);
                TextView config_product_name = (TextView) ll_product_layout
                        .findViewById(R.id.config_product_name);
                TextView quantity = (TextView) ll_product_layout.findViewById(R.id.quantity);
                // These activity fields end up pointing at the last card's views. The watchers
                // below use the loop index, not these fields.
                text_spl_instruction = (EditText) ll_product_layout.findViewById(R.id.text_spl_instruction);
                text_msg = (EditText) ll_product_layout.findViewById(R.id.text_msg);
                text_spl_instruction.clearFocus();
                text_msg.clearFocus();
                text_spl_instruction.setId(i);
                text_msg.setId(i);
                edittextlist.add(text_msg);
                // Saved values are written back before the watchers are attached, so restoring
                // them does not fire the watchers.
                if(CartActivity.configProducts.get(i).getMessageOnCake()!=null){
                    text_msg.setText(CartActivity.configProducts.get(i).getMessageOnCake());
                }
                if(CartActivity.configProducts.get(i).getSpecialInstrunction()!=null){
                    text_spl_instruction.setText(CartActivity.configProducts.get(i).getSpecialInstrunction());
                }
                msg_on_cake = (TextView) ll_product_layout.findViewById(R.id.msg_on_cake);

                new LoadImage().loadImage(context, R.drawable.logo,
                        CartActivity.configProducts.get(i).getProductlogo(), config_product_logo, null);
                config_product_name.setText(CartActivity.configProducts.get(i).getProductname());
                // For example, a minimum weight of 1 with uom kg shows "1 kg".
                quantity.setText(CartActivity.configProducts.get(i).getWeights().getMin_weight() + " " + CartActivity.configProducts.get(i).getPrice().getUom());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, not dp.
                params.setMargins(5, 5, 5, 5);
                ll_product_layout.setLayoutParams(params);
                ll_cofiguration.addView(ll_product_layout);


                // Copied to a final local so each watcher keeps its own card's index after the
                // loop moves on.
                final int finalI = i;
                TextWatcher textWatcherforMeassge=new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    // Any non-blank text is stored trimmed, so typing "  Happy " stores "Happy".
                    // Clearing the field sets a stored non-empty message back to null, and
                    // checkConfigurableProduct then skips it.
                    @Override
                    public void afterTextChanged(Editable editable) {

                        String msg= editable.toString().trim();
                        if(msg.length()>=1){
                            Log.e("msg"+msg,"productid"+ finalI);
                            CartActivity.configProducts.get(finalI).setMessageOnCake(msg);
                        }else if(msg.length()==0 ){
                            if(CartActivity.configProducts.get(finalI).getMessageOnCake()!=null && !CartActivity.configProducts.get(finalI).getMessageOnCake().isEmpty()){
                                CartActivity.configProducts.get(finalI).setMessageOnCake(null);
                            }
                        }

                    }
                };
                  text_msg.addTextChangedListener(textWatcherforMeassge);

                TextWatcher textWatcherforSpecialInstrunction=new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    // Same rule as the message watcher, applied to the special instruction.
                    @Override
                    public void afterTextChanged(Editable editable) {

                        String specialInstrunction= editable.toString().trim();
                        if(specialInstrunction.length()>=1){
                            Log.e("splc fins",specialInstrunction);
                            CartActivity.configProducts.get(finalI).setSpecialInstrunction(specialInstrunction);
                        }else if(specialInstrunction.length()==0 ){
                            if(CartActivity.configProducts.get(finalI).getSpecialInstrunction()!=null && !CartActivity.configProducts.get(finalI).getSpecialInstrunction().isEmpty()){
                                CartActivity.configProducts.get(finalI).setSpecialInstrunction(null);
                            }
                        }
                    }

                };
                 text_spl_instruction.addTextChangedListener(textWatcherforSpecialInstrunction);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only non-null values are pushed. A value set back to null makes no Cart call here, so this
     * method leaves Cart's entry for that product unchanged.
     */
    public  void checkConfigurableProduct(){
        for(int i=0;i<CartActivity.configProducts.size();i++){

            if(CartActivity.configProducts.get(i).getMessageOnCake()!=null) {
                String productId=CartActivity.configProducts.get(i).getProductid();
                String msg= CartActivity.configProducts.get(i).getMessageOnCake();
                Cart.setMessageOnProduct(productId,msg);
            }
            if(CartActivity.configProducts.get(i).getSpecialInstrunction()!=null) {
                String productId=CartActivity.configProducts.get(i).getProductid();
                String instruncion= CartActivity.configProducts.get(i).getSpecialInstrunction();
                Cart.setSpecialInstrunction(productId,instruncion);
            }
        }
    }


    /**
     * Values are copied into Cart before CheckoutActivity starts. This screen is not finished, so
     * it stays on the back stack.
     */
    public void showNext(View view) {
        checkConfigurableProduct();

        Intent chekckout = new Intent(context, CheckoutActivity.class);
        chekckout.putExtra("isfreeDelivery", isfreeDelivery);
        startActivity(chekckout);
    }

    /**
     * The Up arrow closes the screen. true is returned for every item.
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
}
