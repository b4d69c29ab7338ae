/*
 * Caches the views of a goods grid item in public fields for callers to fill. The lookups use the
 * same ids as ShopAdapter's item layout, but they run only when itemID is not 2. For itemID 2 the
 * holder only wraps the view and every field stays null, so callers must not touch the fields for
 * that type.
 */
package com.eldero.mengniu.ui.adapter.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.mengniu.R;

public class ShopViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_item_shop_title;
    public TextView tv_item_shop_spec;
    public TextView tv_item_shop_amount;
    public TextView tv_item_shop_price;
    public ImageView iv_item_shop_img;
    public LinearLayout actLl;
    public LinearLayout ll_item_grid_root;

    public ShopViewHolder(View itemView, int itemID) {
        super(itemView);
        if(itemID != 2){
            tv_item_shop_title = (TextView) itemView.findViewById(R.id.tv_item_shop_title);
            tv_item_shop_spec = (TextView)itemView.findViewById(R.id.tv_item_shop_spec);
            tv_item_shop_amount = (TextView)itemView.findViewById(R.id.tv_item_shop_amount);
            iv_item_shop_img = (ImageView)itemView.findViewById(R.id.iv_item_shop_img);
            ll_item_grid_root = (LinearLayout)itemView.findViewById(R.id.ll_item_grid_root);
            tv_item_shop_price = (TextView)itemView.findViewById(R.id.tv_item_shop_price);
            actLl = (LinearLayout)itemView.findViewById(R.id.tv_item_shop_act);
        }
    }

}
