/*
 * Shows providers in a RecyclerView, one home_content_details row per list entry, and opens the
 * product screen for the provider that is tapped. onBindViewHolder gives each row one of three
 * panels: a no-data message, provider content, or, on the last row only, a load-more button that
 * hands control back to the host through CallLoadMore. The constructor keeps the caller's list
 * reference, so entries the host adds to it show up after the adapter is notified. Taps go through
 * ViewHolder.onClick, which casts the context to HomeActivity to start the product screen for a
 * result, so the context must be a HomeActivity.
 */
package com.alrofen.orderzapp.HomeResult.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrofen.orderzapp.HomeResult.Beans.Provider;
import com.alrofen.orderzapp.MainApp.HomeActivity;
import com.alrofen.orderzapp.MainApp.ViewProductActivity;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.data.LoadImage;

import java.util.ArrayList;

public class RecyclerViewProviderAdapter extends RecyclerView.Adapter<RecyclerViewProviderAdapter.ViewHolder> {

    /**
     * The constructor replaces this list; its size gives both the row count and the load-more
     * test.
     */
    ArrayList<Provider> data=new ArrayList<Provider>();
    Context context;
    String catID;
    /**
     * When true, every row shows only the no-data message, so the list needs at least one entry
     * for the message to appear.
     */
    boolean isEmpty;
    /**
     * Runs when the load-more button is tapped; the host decides what to load.
     */
    private CallLoadMore callLoadMore;
    public RecyclerViewProviderAdapter(CallLoadMore callLoadMore,ArrayList<Provider> items,Context context,String catagoryId,boolean isempty) {
        this.callLoadMore=callLoadMore;
        this.data = items;
        this.context=context;
        this.catID=catagoryId;
        this.isEmpty=isempty;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_content_details, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each branch sets the visibility of all three panels because holders are recycled, and a
     * panel left visible by an earlier row would otherwise show through.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.e("adapter","onBindViewHolder");
        if(isEmpty)
        {
            holder.content.setVisibility(View.GONE);
            holder.more.setVisibility(View.GONE);
            holder.no_data.setVisibility(View.VISIBLE);
        }
        else {
            // Only the last row can become the load-more button or a blank null slot; every
            // earlier row is read as a provider.
            if(position==data.size()-1)
            {
                int datasize=data.size();
                // With 11 entries, 11 % 10 is 1, so the last row (index 10) becomes the button
                // whatever that entry holds; with 10 or 12 entries it shows as a normal provider,
                // and a one-entry list never gets the button.
                if(datasize%10==1 && datasize!=1)
                {
                    holder.content.setVisibility(View.GONE);
                    holder.more.setVisibility(View.VISIBLE);
                    holder.no_data.setVisibility(View.GONE);
                    // The listener is set again on every bind, so a recycled button always calls
                    // this adapter's callback.
                    holder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callLoadMore.loadMoreData();
                        }
                    });
                }
                else if(data.get(position)!=null)
                {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.more.setVisibility(View.GONE);
                    holder.no_data.setVisibility(View.GONE);
                    holder.text_content_name.setText(data.get(position).getProviderbrandname());
                    holder.text_content_details.setText(data.get(position).getArea());
                    new LoadImage().loadImage(context, R.drawable.logo, data.get(position).getProvidericon(), holder.img_content_logo, null);
                }else {
                    holder.content.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);
                    holder.no_data.setVisibility(View.GONE);
                    Log.e("null obj","null");
                }

            }
            else{
                holder.content.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.GONE);
                holder.no_data.setVisibility(View.GONE);
                holder.text_content_name.setText(data.get(position).getProviderbrandname());
                holder.text_content_details.setText(data.get(position).getArea());

                new LoadImage().loadImage(context, R.drawable.logo, data.get(position).getProvidericon(), holder.img_content_logo, null);
            }
        }


    }

    /**
     * Null entries are counted too, so a trailing null placeholder gets its own row.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the row views once when the holder is created and makes the whole row clickable.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final TextView text_content_name;
        public final ImageView img_content_logo;
        public final TextView text_content_details;
        public final RelativeLayout content;
        public final Button more;
        public final TextView no_data;
        public ViewHolder(View view) {
            super(view);
            mView = view;
            text_content_name = (TextView) view.findViewById(R.id.text_content_name);
            img_content_logo = (ImageView) view.findViewById(R.id.img_content_logo);
            text_content_details = (TextView) view.findViewById(R.id.text_content_details);
            content=(RelativeLayout)view.findViewById(R.id.content);
            more=(Button)view.findViewById(R.id.loadmore);
            this.no_data=(TextView)view.findViewById(R.id.no_data);
            view.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {
            int i = getAdapterPosition();
            // A null entry, or a row no longer in the list, opens nothing.
            if (i != RecyclerView.NO_POSITION && data.get(i) != null) {
                String categoryId = catID;
                String brachid = data.get(i).getBranchid();
                String providerid = data.get(i).getProviderid();
                String providername = data.get(i).getProviderbrandname();
                Intent productView = new Intent(context,ViewProductActivity.class);
                productView.putExtra("categoryId",categoryId);
                productView.putExtra("brachid",brachid);
                productView.putExtra("providerid",providerid);
                // isStore is "yes" here and the branch and provider ids are sent, while the
                // subcategory adapter sends "no" with a subcategory id; the brand name goes out
                // both as providername and as title.
                productView.putExtra("isStore","yes");
                productView.putExtra("providername",providername);
                productView.putExtra("title",providername);
                ((HomeActivity)context).startActivityForResult(productView,HomeActivity.VIEW_RESULT);
            }

        }
    }
    /**
     * Implemented by the host, which is called when the last row's load-more button is tapped.
     */
    public interface CallLoadMore{
        public void loadMoreData();
    }
}
