/*
 * Holds the views of one order row for a RecyclerView, looking each one up once in the constructor
 * so a bound row can set them without searching the layout again.
 */
package com.eldero.mengniu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.mengniu.R;

public class OrderViewFooter extends RecyclerView.ViewHolder{
    public TextView tv_item_order_name;
    public TextView tv_item_order_period;
    public TextView tv_item_order_count;
    public TextView tv_item_order_price;
    public ImageView iv_item_order_image;
    public RelativeLayout rl_item_dateil_order;

    /**
     * Every lookup casts to a concrete widget type, so the inflated layout must give each of these
     * ids the matching widget; a mismatch fails here with a ClassCastException.
     */
    public OrderViewFooter(View itemView) {
        super(itemView);
        tv_item_order_name =(TextView) itemView.findViewById(R.id.tv_item_order_name);
        tv_item_order_period =(TextView) itemView.findViewById(R.id.tv_item_order_period);
        tv_item_order_count =(TextView) itemView.findViewById(R.id.tv_item_order_count);
        tv_item_order_price =(TextView) itemView.findViewById(R.id.tv_item_order_price);
        iv_item_order_image =(ImageView) itemView.findViewById(R.id.iv_item_order_image);
        rl_item_dateil_order =(RelativeLayout) itemView.findViewById(R.id.rl_item_dateil_order);
    }
}
