/*
 * Binds Custom products to grid rows built from the custom_item layout: each holder finds its four
 * views once and then fills them with the image, the name, the standard in brackets and a
 * formatted price.
 */
package com.eldero.mengniu.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.mengniu.R;
import com.eldero.mengniu.model.goods.Custom;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.mengniu.view.pull2refresh.SimpleBaseAdapter;
import com.eldero.widget.adapter.BaseViewHolder;

public class CustomAdapter extends SimpleBaseAdapter<Custom> {

    public CustomAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<Custom>(parent, R.layout.custom_item) {
            private TextView titleTv;
            private TextView specTv;
            private TextView amountTv;
            private ImageView imgIv;


            // setData reads the views cached here, so it relies on this having run first.
            @Override
            public void onInitializeView() {
                super.onInitializeView();
                titleTv = findViewById(R.id.tv_item_shop_title);
                specTv = findViewById(R.id.tv_item_shop_spec);
                amountTv = findViewById(R.id.tv_item_shop_amount);
                imgIv = findViewById(R.id.iv_item_shop_img);
            }

            @Override
            public void setData(Custom object) {
                super.setData(object);
                displayImage(object.getImage(), imgIv, 0, R.drawable.img_default, R.drawable.img_default);
                titleTv.setText(object.getName());
                specTv.setText("(" + object.getStandard() + ")");
                // A discount price of exactly zero means no discount, so the regular price is
                // shown; for example price 12.5 with discount 0 formats 12.5, while a discount of
                // 9.9 formats 9.9.
                amountTv.setText(MoneyFormatUtil.getDf(object.getDiscountPrice() == 0 ? object.getPrice() : object.getDiscountPrice()));
            }
        };
    }
}
