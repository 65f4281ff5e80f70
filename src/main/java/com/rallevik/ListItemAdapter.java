/*
 * Binds each Item of a list to a row that shows its text and its two city values. The list is held
 * by reference, so the adapter shows whatever its owner has put in it by the time the adapter is
 * attached.
 */
package com.rallevik;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ListItemAdapter  extends RecyclerView.Adapter<ListItemAdapter.MyViewHolder> {
    ArrayList<Item> itemsList;
    Context context;

    /**
     * The list is not copied; ListActivity fills this same instance from its background task
     * before attaching the adapter.
     */
    public ListItemAdapter(Context context, ArrayList items) {
        this.context = context;
        this.itemsList = items;
    }

    @Override
    public ListItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemAdapter.MyViewHolder holder, int position) {
        // position indexes the list directly, so the rows appear in the order the items were
        // added.
        Item item = itemsList.get(position);
        holder.lblItemText.setText(item.getText());
        holder.lblPriceFirst.setText(item.getPriceFirstCity());
        holder.lblPriceSecond.setText(item.getPriceSecondCity());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Holds the row's three text views, found once when the row is inflated, so binding only has
     * to set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        TextView lblItemText,lblPriceFirst,lblPriceSecond;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            lblItemText = view.findViewById(R.id.lblItemText);
            lblPriceFirst = view.findViewById(R.id.lblItemFirstPrice);
            lblPriceSecond = view.findViewById(R.id.lblItemSecondPrice);
        }
    }

}
