/*
 * Shows the cart held in the static Cart.cartProducts list, grouped into one card per branch id,
 * with per-product plus and minus buttons, per-branch subtotals and a grand total. onCreate wires
 * the views and the Next button and, when a login is stored, starts LoginAsync to fetch the user's
 * record. Every onResume rebuilds the list through getUniqueBranchIDs, setCartData,
 * setSellerProduct and addListeners, and each button's view id is set to its product's index in
 * Cart.cartProducts so the click handlers can find it. The isfreeDelivery flag is set from the
 * user's order count and passed to the next screen as an intent extra.
 */
package com.alrofen.orderzapp.MainApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.alrofen.orderzapp.ProductResult.Beans.Configuration;
import com.alrofen.orderzapp.ProductResult.Beans.Discount;
import com.alrofen.orderzapp.ProductResult.Beans.LeadTime;
import com.alrofen.orderzapp.ProductResult.Beans.Price;
import com.alrofen.orderzapp.ProductResult.Beans.ProductCatlog;
import com.alrofen.orderzapp.ProductResult.Beans.ProductConfiguration;
import com.alrofen.orderzapp.ProductResult.Beans.ProductNotAvailable;
import com.alrofen.orderzapp.ProductResult.Beans.Weights;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.Utility.Cart;
import com.alrofen.orderzapp.Utility.CheckConnection;
import com.alrofen.orderzapp.Utility.OZ;
import com.alrofen.orderzapp.Utility.ServerConnection;
import com.alrofen.orderzapp.data.LoadImage;
import com.alrofen.orderzapp.profile.UserDetails;
import com.alrofen.orderzapp.profile.UserResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CartActivity extends BaseActivity
{
	Toolbar toolbar;
	TextView title;
	ActionBar actionBar;
	LinearLayout cart_item_list,empty_cart;
	Context context;
	/**
	 * Recomputed on every onResume; holds each branch id once, in the order the branch first
	 * appears in the cart.
	 */
	ArrayList<String> uniqueBranchIDS = null;
	/**
	 * Overwritten by each loop pass in setCartData, so afterwards it refers to the last branch
	 * card built.
	 */
	LinearLayout ll_cart_item = null;
	Button next;
	String branchid;
	RelativeLayout bottomAction,bottomBack;
	UserResponse userResponse;
	TextView totalPriceOfProvider,total_price;
	TextView text_free_delivery;
	/**
	 * Public and static; cleared and refilled on every Next tap with the cart products whose
	 * isMessage() is true.
	 */
	public static ArrayList<ProductCatlog> configProducts= new ArrayList<>();
	/**
	 * Only ever set to true in this class, so once a first-order check passes it stays true for
	 * the life of this activity.
	 */
	boolean isfreeDelivery=false;
	/**
	 * Product ids passed in by the caller; the default empty list means no row is marked out of
	 * stock.
	 */
	ArrayList<String> outofstockproductlist=new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_layout);
		context=this;
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		title=(TextView)findViewById(R.id.title);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.arrowleft);
		actionBar=getSupportActionBar();
		title.setText(R.string.mycart);
		title.setGravity(Gravity.START);

		// The extra is optional; when it is absent the empty list assigned at declaration stays in
		// place.
		if (getIntent().getSerializableExtra("productIDS") != null) {
			Log.e("enter", "enter");
			outofstockproductlist = (ArrayList<String>) getIntent().getSerializableExtra("productIDS");
		}

		cart_item_list=(LinearLayout)findViewById(R.id.cart_item_list);
		text_free_delivery=(TextView)findViewById(R.id.text_free_delivery);
		total_price=(TextView)findViewById(R.id.total_price);
		bottomAction =(RelativeLayout)findViewById(R.id.bottom_Action);
		bottomBack=(RelativeLayout)findViewById(R.id.bottom_back);
		empty_cart=(LinearLayout)findViewById(R.id.empty_cart);


		next=(Button)findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Runs before the size check and the isMessage scan, so both see the cart as it
				// stands after this call.
				Cart.DeleteZeroQuantityProduct();
				boolean activityConfig=false;
				configProducts.clear();
				// Any product with isMessage() routes to ConfigurationActivity instead of
				// checkout; e.g. a cart of three products where one has isMessage() true puts that
				// one product into configProducts and opens the configuration screen.
				if(Cart.cartProducts.size()>0)
				{
					for(int i=0;i<Cart.cartProducts.size();i++)
					{
						if (Cart.cartProducts.get(i).isMessage())
						{
							activityConfig=true;
							configProducts.add(Cart.cartProducts.get(i));
						}
					}
					if (activityConfig)
					{
						Intent configActivity = new Intent(CartActivity.this, ConfigurationActivity.class);
						configActivity.putExtra("isfreeDelivery",isfreeDelivery);
						startActivity(configActivity);
					}
					else
					{
						Intent checkoutActivity = new Intent(CartActivity.this, CheckoutActivity.class);
						checkoutActivity.putExtra("isfreeDelivery",isfreeDelivery);
						startActivity(checkoutActivity);
					}
				}
				else
				{
					// Same empty layout that onResume uses, with the grand total still written to
					// the bottom bar.
					empty_cart.setVisibility(View.VISIBLE);
					cart_item_list.removeAllViews();
					cart_item_list.setVisibility(View.GONE);
					bottomAction.setVisibility(View.GONE);
					bottomBack.setVisibility(View.VISIBLE);
					text_free_delivery.setVisibility(View.GONE);
					String totalPrice=""+ Cart.GrandTotal();
					total_price.setText(OZ.round(totalPrice));

					Toast.makeText(getApplicationContext(),"No products in the cart",Toast.LENGTH_LONG).show();
				}
			}
		});

		// The login call is made only when both a login method and a mobile number are stored; its
		// onPostExecute decides the free delivery banner later.
		if(!UserDetails.getLoginWith(getApplicationContext()).equals("") && !UserDetails.getMobileNo(context).equals(""))
		{
			LoginAsync task = new LoginAsync();
			// On API 11 and later the task goes to the thread pool so it does not wait behind
			// other AsyncTasks on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)	{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}
		else
		{
			// In this branch no LoginAsync was started and onCreate is the first place
			// userResponse could be set, so it is still null here and the banner ends up hidden.
			if(AreaActivity.city.equalsIgnoreCase("mumbai") || AreaActivity.city.equalsIgnoreCase("thane") || AreaActivity.city.equalsIgnoreCase("navi mumbai"))
			{
				if(userResponse!=null){
					if (userResponse.getUser().getOrdercount() == 0) {
						// 0 TO INDICATED THAT USER HAS NOT PLACED ANY ORDERS SO FAR
						isfreeDelivery = true;
						text_free_delivery.setVisibility(View.VISIBLE);
					} else {
						text_free_delivery.setVisibility(View.GONE);
					}
				}
				else
					text_free_delivery.setVisibility(View.GONE);
			}
		}

	}




	/**
	 * Uses a linear contains check per product, keeping first-seen order; e.g. branch ids A, B, A,
	 * C give [A, B, C]. An empty cart gives an empty list.
	 */
	public ArrayList<String> getUniqueBranchIDs()
	{
		ArrayList<String> brachIDs=new ArrayList<>();
		for(int i=0;i<Cart.cartProducts.size();i++)
		{
			if(!brachIDs.contains(Cart.cartProducts.get(i).getBranchid()))
			{
					brachIDs.add(Cart.cartProducts.get(i).getBranchid());
			}
		}

		return brachIDs;

	}



	@Override
	protected void onResume()
	{
		super.onResume();
		// Recomputed here rather than in onCreate so the list reflects Cart.cartProducts whenever
		// the screen comes back to the front.
		uniqueBranchIDS = getUniqueBranchIDs();
		// Cleared before rebuilding; without it every resume would append a second copy of each
		// branch card.
		cart_item_list.removeAllViews();
		if(uniqueBranchIDS.size()>0)
		{
			empty_cart.setVisibility(View.GONE);
			cart_item_list.setVisibility(View.VISIBLE);
			bottomAction.setVisibility(View.VISIBLE);
			bottomBack.setVisibility(View.GONE);

			// Unlike onCreate, a null userResponse here shows the free delivery banner; only a
			// loaded user with a nonzero order count hides it.
			if(AreaActivity.city.equalsIgnoreCase("mumbai") || AreaActivity.city.equalsIgnoreCase("navi mumbai") || AreaActivity.city.equalsIgnoreCase("thane"))
			{
				if(userResponse!=null){
					if (userResponse.getUser().getOrdercount() == 0) {
						// 0 TO INDICATED THAT USER HAS NOT PLACED ANY ORDERS SO FAR
						isfreeDelivery = true;
						text_free_delivery.setVisibility(View.VISIBLE);
					} else {
						text_free_delivery.setVisibility(View.GONE);
					}
				}
				else
					text_free_delivery.setVisibility(View.VISIBLE);
			}
			setCartData();
		}
		else {
			empty_cart.setVisibility(View.VISIBLE);
			bottomAction.setVisibility(View.GONE);
			bottomBack.setVisibility(View.VISIBLE);
			cart_item_list.setVisibility(View.GONE);
			text_free_delivery.setVisibility(View.GONE);
		}
		// Written in both branches so the bottom total matches the cart even when it is empty.
		String totalPrice=""+ Cart.GrandTotal();
		total_price.setText(OZ.round(totalPrice));

	}



	@Override
	public void onBackPressed() {
		// Only this path runs the zero-quantity cleanup; goBack calls the superclass method
		// directly and skips it.
		super.onBackPressed();
		Log.e("backpress2", "backpress2");
		Cart.DeleteZeroQuantityProduct();

	}

	/**
	 * Builds a new ProductCatlog from the given one, copying plain fields and creating new
	 * Weights, Price, ProductNotAvailable, ProductConfiguration, LeadTime and Discount objects
	 * rather than sharing the source's, then passes it to Cart.addToCart. The plus listener calls
	 * it once per tap and then reads Cart.productCount for the new count. A null argument does
	 * nothing.
	 */
	public void AddedToCart(ProductCatlog productCatlog)
	{
		if(productCatlog!=null)
		{
			ProductCatlog product = new ProductCatlog();
			// The date is set to midnight of the current day in the device's default time zone.
			Calendar date = Calendar.getInstance();
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);

			product.setDate(date);
			product.setArea(productCatlog.getArea());
			product.setProductid(productCatlog.getProductid());
			product.setProducticon(productCatlog.getProducticon());
			product.setProductdescription(productCatlog.getProductdescription());
			product.setAddress1(productCatlog.getAddress1());
			product.setAddress2(productCatlog.getAddress2());
			product.setBranchid(productCatlog.getBranchid());
			product.setCity(productCatlog.getCity());
			product.setCountry(productCatlog.getCountry());
			product.setFoodtype(productCatlog.getFoodtype());

			product.setLoyaltyscheme(productCatlog.isLoyaltyscheme());
			product.setNote(productCatlog.getNote());
			product.setPincode(productCatlog.getPincode());

			product.setPriority(productCatlog.getPriority());
			product.setProductname(productCatlog.getProductname());
			product.setProviderBrandName(productCatlog.getProviderBrandName());

			product.setProviderEmailId(productCatlog.getProviderEmailId());

			product.setProviderid(productCatlog.getProviderid());

			product.setProductlogo(productCatlog.getProductlogo());
			product.setProviderLogo(productCatlog.getProviderLogo());
			product.setQtyinmultiple(productCatlog.getQtyinmultiple());
			product.setSpecial_product(productCatlog.isSpecial_product());
			product.setState(productCatlog.getState());


			// Numbers are appended one by one into the new product's own list.
			if (!productCatlog.getContactSupportNo().isEmpty())
			{
				for (int j = 0; j < productCatlog.getContactSupportNo().size(); j++)
				{
					product.getContactSupportNo().add(productCatlog.getContactSupportNo().get(j));
				}
			}
			// Each nested object is copied only when the source has one; otherwise the new product
			// keeps what its constructor set.
			if (productCatlog.getWeights() != null)
			{
				Weights weights = new Weights();
				weights.setMax_weight(productCatlog.getWeights().getMax_weight());
				weights.setMin_weight(productCatlog.getWeights().getMin_weight());
				weights.setWeight(productCatlog.getWeights().getWeight());
				product.setWeights(weights);
			}
			if (productCatlog.getPrice() != null)
			{
				Price price = new Price();
				price.setUom(productCatlog.getPrice().getUom());
				price.setPrice(productCatlog.getPrice().getPrice());
				product.setPrice(price);
			}
			if (productCatlog.getProductnotavailable() != null)
			{
				ProductNotAvailable product_not_available = new ProductNotAvailable();
				product_not_available.setFrom(productCatlog.getProductnotavailable().getFrom());
				product_not_available.setTo(productCatlog.getProductnotavailable().getTo());
				product.setProductnotavailable(product_not_available);
			}
			if (productCatlog.getProductconfiguration() != null)
			{
				ProductConfiguration productConfiguration = new ProductConfiguration();
				productConfiguration.setCategoryid(productCatlog.getProductconfiguration().getCategoryid());
				productConfiguration.setCategoryname(productCatlog.getProductconfiguration().getCategoryname());
				// Configuration entries are copied element by element into a new list, each as a
				// new Configuration.
				if (productCatlog.getProductconfiguration().getConfiguration() != null)
				{
					ArrayList<Configuration> config = new ArrayList<>();
					for (int l = 0; l < productCatlog.getProductconfiguration().getConfiguration().size(); l++)
					{
						Configuration conf = new Configuration();
						conf.setDescription(productCatlog.getProductconfiguration().getConfiguration().get(l).getDescription());
						conf.setId(productCatlog.getProductconfiguration().getConfiguration().get(l).getId());
						conf.setProd_configname(productCatlog.getProductconfiguration().getConfiguration().get(l).getProd_configname());
						conf.setProd_configtype(productCatlog.getProductconfiguration().getConfiguration().get(l).getProd_configtype());
						config.add(conf);
					}
					productConfiguration.setConfiguration(config);
				}
				product.setProductconfiguration(productConfiguration);
			}
			if (productCatlog.getLeadtime() != null)
			{
				LeadTime lead = new LeadTime();
				lead.setOption(productCatlog.getLeadtime().getOption());
				lead.setValue(productCatlog.getLeadtime().getValue());
				product.setLeadtime(lead);
			}
			if (productCatlog.getDiscount() != null)
			{
				Discount discount = new Discount();
				discount.setCode(productCatlog.getDiscount().getCode());
				discount.setPercent(productCatlog.getDiscount().getPercent());
				product.setDiscount(discount);
			}

			Cart.addToCart(product);
		}

	}



	/**
	 * Inflates one cart_item_layout per branch id in uniqueBranchIDS order, fills it with that
	 * branch's rows and subtotal, and appends it to cart_item_list. An exception in one pass is
	 * swallowed; since addView is the last step, that branch's card is simply left out and later
	 * branches still appear.
	 */
	public void setCartData()
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for(int i=0;i<uniqueBranchIDS.size();i++)
		{
			try
			{
				branchid=uniqueBranchIDS.get(i);
				 ll_cart_item=(LinearLayout)inflater.inflate(R.layout.cart_item_layout,null);
				TextView text_provider_name=(TextView)ll_cart_item.findViewById(R.id.text_provider_name);
				totalPriceOfProvider=(TextView)ll_cart_item.findViewById(R.id.totalPriceOfProvider);//id for subtotal
				LinearLayout product_of_seller=(LinearLayout)ll_cart_item.findViewById(R.id.product_of_seller);
				// The returned provider name becomes the card header.
				String providerName=setSellerProduct(branchid, product_of_seller);
				String price=""+Cart.providerSubTotal(uniqueBranchIDS.get(i));
				totalPriceOfProvider.setText(OZ.round(price));
				text_provider_name.setText(providerName);

				cart_item_list.addView(ll_cart_item);
			}
			catch (Exception e){}
		}
	}


	/**
	 * Walks the whole cart and adds one row to product_of_seller for every product whose branch id
	 * equals branchId. Returns the brand name of the last matching product, or an empty string
	 * when none match.
	 */
	public String setSellerProduct(String branchId, LinearLayout product_of_seller)
	{
		String providername="";
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (int i=0;i<Cart.cartProducts.size();i++)
			{
				if(Cart.cartProducts.get(i).getBranchid().equals(branchId))
				{
					RelativeLayout ll_cart_seller=(RelativeLayout)inflater.inflate(R.layout.cart_product_layout,null);
					ImageView img_product_logo=(ImageView)ll_cart_seller.findViewById(R.id.img_product_logo);
					TextView text_product_name=(TextView)ll_cart_seller.findViewById(R.id.text_product_name);
					TextView text_unit=(TextView)ll_cart_seller.findViewById(R.id.text_unit);
					TextView text_price=(TextView)ll_cart_seller.findViewById(R.id.text_price);
					ImageView image_substract_product=(ImageView)ll_cart_seller.findViewById(R.id.image_substract_product);
					TextView no_of_products_of_seller=(TextView)ll_cart_seller.findViewById(R.id.no_of_products_of_seller);
					ImageView image_add_product=(ImageView)ll_cart_seller.findViewById(R.id.image_add_product);
					ImageView outofstock=(ImageView)ll_cart_seller.findViewById(R.id.outofstock);

					text_product_name.setText(Cart.cartProducts.get(i).getProductname());
					// getWeights and getPrice are read without null checks; a NullPointerException
					// here reaches setCartData's catch, which drops the whole branch card.
					text_unit.setText(Cart.cartProducts.get(i).getWeights().getMin_weight()+" "+Cart.cartProducts.get(i).getPrice().getUom());
					String price=Cart.cartProducts.get(i).getPrice().getPrice();
					text_price.setText(OZ.round(price));

					no_of_products_of_seller.setText(""+Cart.cartProducts.get(i).getProductCount());

					// The index i in Cart.cartProducts is stored as the view id; e.g. the third
					// cart product gets id 2, and the listeners use that id to look it up again.
					image_add_product.setId(i);
					image_substract_product.setId(i);

					providername=Cart.cartProducts.get(i).getProviderBrandName();

					new LoadImage().loadImage(context,R.drawable.logo,Cart.cartProducts.get(i).getProductlogo(),img_product_logo,null);

					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					param.setMargins(5,5,5,5);
					ll_cart_seller.setLayoutParams(param);
					product_of_seller.addView(ll_cart_seller);

					// A product listed as out of stock shows the out-of-stock image, has its count
					// set to 0 through Cart.setProductCountOfProduct, and gets no listeners, so
					// its plus and minus buttons do nothing.
					if (outofstockproductlist.size() != 0) {
						Log.e("size of products", "" + outofstockproductlist.size());
						if (outofstockproductlist.contains(Cart.cartProducts.get(i).getProductid())) {
							String productID=Cart.cartProducts.get(i).getProductid();
							Log.e("contain", "contain");
							Log.e("match found", "match");
							outofstock.setVisibility(View.VISIBLE);
							Cart.setProductCountOfProduct(productID,0);
						}

						else
							addListeners(image_add_product, image_substract_product, no_of_products_of_seller);
					}
					else
					{
						addListeners(image_add_product, image_substract_product, no_of_products_of_seller);
					}
				}
			}


		return providername;
	}

	/**
	 * Attaches the plus and minus handlers for one row; both read the product index from the
	 * button's view id and refresh the row count, the branch subtotal and the grand total.
	 */
	public void addListeners(final ImageView image_add_product,final ImageView image_substract_product,final TextView no_of_products_of_seller)
	{

		image_add_product.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Climbs seven parents from the plus button to the branch card, then takes child
				// 0, its child 1 and that one's child 1 to reach the subtotal TextView. This
				// depends on the exact nesting in cart_item_layout and cart_product_layout;
				// changing either layout breaks these casts.
				TextView providerSubTotal = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) image_add_product.getParent().getParent().getParent().getParent().getParent().getParent().getParent()).getChildAt(0)).getChildAt(1)).getChildAt(1);
				//id for subtotal
				int Id=image_add_product.getId();
				// A max weight of 0 means no limit; e.g. with max 5, a count of 5 shows the toast
				// and adds nothing, while a count of 4 adds one more.
				String max_wt= Cart.cartProducts.get(Id).getWeights().getMax_weight();
				// Integer.parseInt requires the stored max weight to be a whole-number string.
				int maxwt=Integer.parseInt(max_wt);
				int productcount=Cart.productCount(Cart.cartProducts.get(Id).getProductid());
				if((productcount>=maxwt) && (maxwt!= 0))
				{
					Toast.makeText(getApplicationContext(),"Max weight is"+max_wt, Toast.LENGTH_SHORT).show();
				}
				else
				{
					AddedToCart(Cart.cartProducts.get(Id));
					no_of_products_of_seller.setText("" + Cart.productCount(Cart.cartProducts.get(Id).getProductid()));
					String providersubtotal = "" + Cart.providerSubTotal(Cart.cartProducts.get(Id).getBranchid());
					providerSubTotal.setText("" + OZ.round(providersubtotal));
					String gt = "" + Cart.GrandTotal();
					// The analytics event is sent after the cart is updated; metadata and
					// permission exceptions are printed and ignored so the total below is still
					// refreshed.
					try {
						CleverTapAPI cleverTap = CleverTapAPI.getInstance(CartActivity.this);
						HashMap<String, Object> addToCart = new HashMap<String, Object>();
						addToCart.put("Product name", Cart.cartProducts.get(Id).getProductname());
						addToCart.put("Price", Cart.cartProducts.get(Id).getPrice().getPrice());
						addToCart.put("Quantity", Cart.productCount(Cart.cartProducts.get(Id).getProductid()));
						addToCart.put("Provider Name", Cart.cartProducts.get(Id).getProviderBrandName());
						cleverTap.event.push("Added to Cart", addToCart);
					}
					catch (CleverTapMetaDataNotFoundException e) { e.printStackTrace();
					} catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
						cleverTapPermissionsNotSatisfied.printStackTrace();
					}

					total_price.setText(OZ.round(gt));
				}

			}
		});

		image_substract_product.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Walks up from this row's plus button, not the minus button, reaching the same
				// subtotal TextView by the same path.
				TextView providerSubTotal = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout) image_add_product.getParent().getParent().getParent().getParent().getParent().getParent().getParent()).getChildAt(0)).getChildAt(1)).getChildAt(1);
				int Id = image_substract_product.getId();
				// Products are removed by product id, and the same index Id is read again
				// afterwards for the count, subtotal and event data.
				Cart.DeleteProduct(Cart.cartProducts.get(Id).getProductid());
				no_of_products_of_seller.setText("" + Cart.productCount(Cart.cartProducts.get(Id).getProductid()));
				String providersubtotal = "" + Cart.providerSubTotal(Cart.cartProducts.get(Id).getBranchid());
				providerSubTotal.setText("" + OZ.round(providersubtotal));
				String gt = "" + Cart.GrandTotal();
				total_price.setText(OZ.round(gt));

				// The removal event is pushed after the labels are updated, with the same
				// exception handling as the add event.
				try {
					CleverTapAPI cleverTap = CleverTapAPI.getInstance(CartActivity.this);
					HashMap<String, Object> removefromcart = new HashMap<String, Object>();
					removefromcart.put("Product name", Cart.cartProducts.get(Id).getProductname());
					removefromcart.put("Price", Cart.cartProducts.get(Id).getPrice().getPrice());
					removefromcart.put("Provider Name", Cart.cartProducts.get(Id).getProviderBrandName());
					cleverTap.event.push("Remove from Cart", removefromcart);
				}
				catch (CleverTapMetaDataNotFoundException e) { e.printStackTrace();
				} catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
					cleverTapPermissionsNotSatisfied.printStackTrace();
				}
			}

		});


	}

	/**
	 * The toolbar back arrow runs the same cleanup as the back key, then finishes; true is
	 * returned for every item, so no other handler sees the selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case android.R.id.home:
				Cart.DeleteZeroQuantityProduct();
				Log.e("backpress", "backpress");
				finish();
				break;
		}
		return true;
	}
	/**
	 * CLEAR_TASK together with NEW_TASK clears the current task, leaving HomeActivity as its only
	 * activity.
	 */
	public void goToHome(View v){
		Intent goHome=new Intent(getApplicationContext(), HomeActivity.class);
		goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(goHome);
	}
	/**
	 * Calls the superclass directly, so the override above and its Cart.DeleteZeroQuantityProduct
	 * call are bypassed.
	 */
	public void goBack(View v){
		Log.e("backpress1", "backpress1");
		super.onBackPressed();
	}

	/**
	 * Signs the stored user in on a background thread, storing the parsed reply in the activity's
	 * userResponse field; onPostExecute then saves the user data and gift count and sets the free
	 * delivery flag and banner.
	 */
	public class LoginAsync extends AsyncTask<String,Integer,String>
	{
		ProgressDialog progressDlg;
		String connectedOrNot;
		String response;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Without a connection no request is made and the result is "error".
			CheckConnection cc = new CheckConnection(getApplicationContext());
			if (cc.isConnectingToInternet()){
				connectedOrNot="success";
				String code = UserDetails.getCountryCode(context);
				String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

				// A stored mobile number with no country code gets a default code saved before the
				// request is built.
				if (!UserDetails.getMobileNo(getApplicationContext()).equalsIgnoreCase("") && code.equalsIgnoreCase(""))
				{
					UserDetails.setCountryCode(context, "91");
				}

				code = UserDetails.getCountryCode(context);
				// The body is built by string concatenation as
				// {"mobileno":"<code><number>","deviceid":"<ANDROID_ID>"}, with country code and
				// number joined and no escaping, and is posted to /api/v3/user/signin.
				String str_param = "{\"mobileno\":\"" + code + UserDetails.getMobileNo(getApplicationContext()) + "\",\"deviceid\":\"" + android_id + "\"}";
				response = ServerConnection.executePost1(context, str_param, "/api/v3/user/signin");
				Log.e("login response",response);
				try {
					// Written on the background thread and read in onPostExecute on the UI thread;
					// a parse failure leaves it null.
					userResponse = new Gson().fromJson(response, UserResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					userResponse=null;
				}

			}
			else{
				connectedOrNot="error";
			}
			return connectedOrNot;
		}

		@Override
		protected void onPostExecute(String result){
			// A null response shows the connection message whatever the result string is, so the
			// success branch below is reached only with a parsed reply.
			if(userResponse==null)
			{
				Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
			}
			else if(result.equalsIgnoreCase("success")) {
				UserDetails.setUserLoggedInData(context,userResponse);
				if (userResponse!=null) {
					// Only a "success" code stores the gift count and decides free delivery; any
					// other code shows the server's message instead.
					if (userResponse.getCode().equalsIgnoreCase("success")) {
						UserDetails.setGiftCount(context, userResponse.getUser().getGiftcount());
						// Outside these three cities the banner is hidden, while isfreeDelivery
						// keeps whatever value it already had.
						if(AreaActivity.city.equalsIgnoreCase("mumbai") || AreaActivity.city.equalsIgnoreCase("navi mumbai") || AreaActivity.city.equalsIgnoreCase("thane"))
						{
							if (userResponse.getUser().getOrdercount() == 0)
							{
								// 0 TO INDICATED THAT USER HAS NOT PLACED ANY ORDERS SO FAR
								isfreeDelivery = true;
								text_free_delivery.setVisibility(View.VISIBLE);
							}
							else
								text_free_delivery.setVisibility(View.GONE);
						}
						else
							text_free_delivery.setVisibility(View.GONE);
					}
					else {
						Toast.makeText(getApplicationContext(),userResponse.getMessage(),Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(getApplicationContext(),"Server is not responding please try letter",Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
