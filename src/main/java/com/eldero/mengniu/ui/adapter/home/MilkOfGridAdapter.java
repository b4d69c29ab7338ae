/*
 * Binds MilkOfGrid goods to grid cells from item_shop_grid, showing the image, the name, the spec
 * in brackets, a hot badge, the price and a column of promotion tags. onInitializeView caches the
 * cell's views and setData fills them, reading both the discount and the tag types from the item's
 * activity object. updateActs clears and rebuilds the tag column, using getActTag for each label
 * and createAct for each square, with colour and sizes taken from fields set once in the
 * constructor.
 */
package com.eldero.mengniu.ui.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.goods.GoodsActivities;
import com.eldero.mengniu.model.goods.MilkOfGrid;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.mengniu.view.pull2refresh.SimpleBaseAdapter;
import com.eldero.widget.adapter.BaseViewHolder;

public class MilkOfGridAdapter extends SimpleBaseAdapter<MilkOfGrid> {
    /**
     * Shared by every tag: the white text colour and a 17dp square side in pixels, resolved once
     * rather than for each row.
     */
    private int white;
    private int actSize;
    private int actMargin;

    public MilkOfGridAdapter(Context context) {
        super(context);
        white = context.getResources().getColor(R.color.white);
        actSize = PxConvertUtil.dip2px(context,17);
        // 3dp in pixels, the top margin of each tag.
        actMargin = PxConvertUtil.dip2px(context,3);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<MilkOfGrid>(parent, R.layout.item_shop_grid) {
            private TextView titleTv;
            private TextView specTv;
            private TextView amountTv;
            private TextView priceTv;
            private ImageView imgIv;
            private ImageView hotIv;
            private LinearLayout actLl;

            @Override
            public void setData(MilkOfGrid object) {
                super.setData(object);
                displayImage(object.getMainImageUrl(), imgIv, 0, R.drawable.img_default, R.drawable.img_default);

                titleTv.setText(object.getGoodsName());
                specTv.setText("(" + object.getSpec() + ")");
                // Only the string "0" hides the badge; null or any other value shows it, and
                // INVISIBLE keeps its space so the layout does not shift.
                hotIv.setVisibility("0".equals(object.getIsHot()) ? View.INVISIBLE : View.VISIBLE);

                //价格
                double discountPrice = object.getGoodsListActivityDto().getDiscountPrice();
                // A zero discount means there is no promotion price, so only the regular price is
                // shown and the second price view is taken out of the layout. Otherwise, for
                // example with discount 8.8 on price 10, amountTv shows ￥ with the formatted 8.8
                // and priceTv shows ￥ with the formatted 10, struck through.
                if(discountPrice ==0){
                    amountTv.setText("￥"+MoneyFormatUtil.getDf(object.getGoodsPrice()));
                    priceTv.setVisibility(View.GONE);
                }else{
                    amountTv.setText("￥"+MoneyFormatUtil.getDf(discountPrice));
                    priceTv.setText("￥"+MoneyFormatUtil.getDf(object.getGoodsPrice()));
                    // The strike-through flag is added to the paint's other flags.
                    priceTv.getPaint().setFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    priceTv.setVisibility(View.VISIBLE);
                }

                updateActs(actLl, object.getGoodsListActivityDto());
            }

            // Caches the cell's views; setData reads every field set here, so it depends on this
            // having run first.
            @Override
            public void onInitializeView() {
                super.onInitializeView();
                titleTv = findViewById(R.id.tv_item_shop_title);
                specTv = findViewById(R.id.tv_item_shop_spec);
                amountTv = findViewById(R.id.tv_item_shop_amount);
                priceTv = findViewById(R.id.tv_item_shop_price);
                imgIv = findViewById(R.id.iv_item_shop_img);
                actLl = findViewById(R.id.tv_item_shop_act);
                hotIv = findViewById(R.id.iv_item_shop_hot);
            }
        };
    }
    private void updateActs(LinearLayout activitiesLl, GoodsActivities goodsActivities) {
        // Cells are recycled, so earlier tags are removed before new ones are added; a null or
        // empty type list leaves the column empty.
        activitiesLl.removeAllViews();
        String allTypes = goodsActivities.getAllTypes();
        if (!TextUtils.isEmpty(allTypes)) {
            String[] allTypesSp = allTypes.split(",");
            if (allTypesSp != null && allTypesSp.length != 0) {
                int size = allTypesSp.length;
                boolean hasMore = false;
                // Only four slots are drawn; when there are more types the last slot shows an
                // ellipsis, so five codes give three labels and "...".
                if (size > 4) {
                    hasMore = true;
                    size = 4;
                }
                for (int i = 0; i < size; i++) {
                    String tag;
                    if (hasMore && i + 1 == size) {
                        tag = "...";
                    } else {
                        tag = getActTag(allTypesSp[i]);
                    }
                    TextView tv = createAct();
                    tv.setText(tag);
                    activitiesLl.addView(tv);
                }
            }
        }
    }

    /**
     * Turns a type code into its label; codes other than "0" to "3" map to an empty string, so
     * their tag is an unlabeled square.
     */
    private String getActTag(String type) {
        String s = "";
        switch (type) {
            case "0":
                s = "特";
                break;
            case "1":
                s = "减";
                break;
            case "2":
                s = "赠";
                break;
            case "3":
                s = "惠";
                break;
        }
        return s;
    }

    /**
     * Each tag is a fixed square with 10sp centred text and a top margin, so tags stack with a
     * small gap above each one.
     */
    private TextView createAct() {
        TextView tv = new TextView(context);
        tv.setTextSize(10);
        tv.setTextColor(white);
        tv.setBackgroundResource(R.color.goods_activities_theme);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(actSize, actSize);
        params.setMargins(0, actMargin, 0, 0);
        tv.setLayoutParams(params);
        return tv;
    }
}
