/*
 * Shows subcategories in a RecyclerView with the same row layout and three-panel scheme as the
 * provider list: a no-data message, a subcategory row with name and image, or a load-more button
 * on the last row. Unlike the provider list, the button appears only when that last entry is null,
 * so a real eleventh subcategory is still shown. The details line is hidden when each holder is
 * created, because subcategory rows carry only a name and an image. A tap starts the product
 * screen for a result from the HomeActivity context, sending the category id, the subcategory id
 * and the name.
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

import com.alrofen.orderzapp.HomeResult.Beans.SubCategory;
import com.alrofen.orderzapp.MainApp.HomeActivity;
import com.alrofen.orderzapp.MainApp.ViewProductActivity;
import com.alrofen.orderzapp.R;
import com.alrofen.orderzapp.data.LoadImage;

import java.util.ArrayList;

public class RecyclerViewSubCategoryAdapter extends RecyclerView.Adapter<RecyclerViewSubCategoryAdapter.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's; its size gives the row count, and a
     * trailing null in it marks the load-more slot.
     */
    ArrayList<SubCategory> data = new ArrayList<SubCategory>();
    Context context;
    String catID;
    /**
     * When true, every row shows only the no-data message, however many entries the list holds.
     */
    boolean isEmpty;
    /**
     * Runs when the load-more button is tapped; the host decides what to load.
     */
    private CallLoadMoreSub callLoadMore;

    public RecyclerViewSubCategoryAdapter(CallLoadMoreSub callLoadMoreSub, ArrayList<SubCategory> items, Context context, String catagoryId, boolean isEmpty) {
        this.data = items;
        this.context = context;
        this.catID = catagoryId;
        this.callLoadMore = callLoadMoreSub;
        this.isEmpty = isEmpty;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_content_details, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each branch sets all three panels' visibility, because a recycled holder may still show the
     * panel of its previous row.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.e("data size", "" + data.size());
        Log.e("isEmpty", "" + isEmpty);
        Log.e("position", "" + position);
        if (isEmpty) {
            holder.content.setVisibility(View.GONE);
            holder.more.setVisibility(View.GONE);
            holder.no_data.setVisibility(View.VISIBLE);
        } else {
            // Only the last row is checked for a null entry; every earlier row is read as a
            // subcategory.
            if (position == data.size() - 1) {
                int datasize = data.size();
                Log.e("data size in condition", "" + datasize);
                // With 11, 21, 31 and so on entries, a trailing null becomes the load-more button.
                // A single entry is never treated this way.
                if (datasize % 10 == 1 && datasize != 1 && data.get(position) == null) {
                    Log.e("enter condition", "Enter");
                    holder.content.setVisibility(View.GONE);
                    holder.more.setVisibility(View.VISIBLE);
                    holder.no_data.setVisibility(View.GONE);
                    // The listener is reset on each bind so the recycled button calls this
                    // adapter's callback.
                    holder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callLoadMore.loadMoreData();
                        }
                    });
                } else if (data.get(position) != null) {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.more.setVisibility(View.GONE);
                    holder.no_data.setVisibility(View.GONE);
                    holder.text_content_name.setText(data.get(position).getSub_categoryname());
                    new LoadImage().loadImage(context, R.drawable.logo, data.get(position).getSub_image(), holder.img_content_logo, null);
                } else {
                    holder.content.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);
                    holder.no_data.setVisibility(View.GONE);
                }

            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.GONE);
                holder.no_data.setVisibility(View.GONE);
                holder.text_content_name.setText(data.get(position).getSub_categoryname());
                new LoadImage().loadImage(context, R.drawable.logo, data.get(position).getSub_image(), holder.img_content_logo, null);
            }
        }

    }

    /**
     * Null placeholders are counted too, so a trailing null takes a row.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the row views once when the holder is created, makes the whole row clickable and
     * hides the details line for good.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final TextView text_content_name;
        public final ImageView img_content_logo;
        public final TextView text_content_details;
        public final TextView no_data;
        public final RelativeLayout content;
        public final Button more;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            text_content_name = (TextView) view.findViewById(R.id.text_content_name);
            img_content_logo = (ImageView) view.findViewById(R.id.img_content_logo);
            text_content_details = (TextView) view.findViewById(R.id.text_content_details);
            no_data = (TextView) view.findViewById(R.id.no_data);
            content = (RelativeLayout) view.findViewById(R.id.content);
            more = (Button) view.findViewById(R.id.loadmore);
            // No bind step makes this visible again, so recycled holders keep it hidden.
            text_content_details.setVisibility(View.GONE);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            Log.e("subcategory", "click");
            int i = getAdapterPosition();
            // Null entries, and rows no longer in the list, do not open anything.
            if (i != RecyclerView.NO_POSITION && data.get(i) != null) {
                String categoryId = catID;
                String cat_name = data.get(i).getSub_categoryname();
                String subcategoryid = data.get(i).getSub_categoryid();

                Intent productView = new Intent(context, ViewProductActivity.class);
                productView.putExtra("categoryId", categoryId);
                productView.putExtra("subcategoryid", subcategoryid);
                // isStore is "no" here and a subcategory id is sent instead of the provider and
                // branch ids; the subcategory name becomes the title.
                productView.putExtra("isStore", "no");
                productView.putExtra("title", cat_name);
                ((HomeActivity) context).startActivityForResult(productView, HomeActivity.VIEW_RESULT);
            }

        }
    }

    /**
     * Implemented by the host, which is called when the load-more button on the last row is
     * tapped.
     */
    public interface CallLoadMoreSub {
        public void loadMoreData();
    }
}
