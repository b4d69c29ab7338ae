/*
 * Binds ShopInfo.Rows goods entries into grid item views for a RecyclerView list. The constructor
 * converts the tag size and margin to pixels once. Each holder looks up its views in
 * onInitializeView, and setData then fills the prices, title, spec, hot badge and image, and wires
 * a click that opens the goods detail screen. setData also rebuilds the row of activity tags
 * through updateActs, which creates each tag with createAct and labels it with getActTag.
 */
package com.eldero.mengniu.ui.adapter.shop;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ShopInfo;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.mengniu.view.pull2refresh.SimpleBaseAdapter;
import com.eldero.widget.adapter.BaseViewHolder;

public class ShopAdapter extends SimpleBaseAdapter<ShopInfo.Rows> {

    /**
     * Text colour of every activity tag, resolved from resources once.
     */
    private int white;
    /**
     * Side length in pixels of the square activity tags, converted from 17dp.
     */
    private int actSize;
    private int actMargin;

    public ShopAdapter(Context context) {
        super(context);
        white = context.getResources().getColor(R.color.white);
        actSize = PxConvertUtil.dip2px(context, 17);
        // 2dp in pixels, the top margin of each activity tag.
        actMargin = PxConvertUtil.dip2px(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Holders are recycled, so each bind overwrites the text, visibility and click listener
        // left by the previous item.
        return new BaseViewHolder<ShopInfo.Rows>(parent, R.layout.item_shop_grid) {
            private TextView tv_item_shop_title;
            private TextView tv_item_shop_spec;
            private TextView tv_item_shop_amount;
            private TextView tv_item_shop_price;
            private ImageView iv_item_shop_img;
            private LinearLayout tv_item_shop_act;
            private LinearLayout ll_item_grid_root;
            private ImageView iv_item_shop_hot;

            @Override
            public void onInitializeView() {
                super.onInitializeView();
                tv_item_shop_title = findViewById(R.id.tv_item_shop_title);
                tv_item_shop_spec = findViewById(R.id.tv_item_shop_spec);
                tv_item_shop_amount = findViewById(R.id.tv_item_shop_amount);
                tv_item_shop_price = findViewById(R.id.tv_item_shop_price);
                iv_item_shop_img = findViewById(R.id.iv_item_shop_img);
                tv_item_shop_act = findViewById(R.id.tv_item_shop_act);
                ll_item_grid_root = findViewById(R.id.ll_item_grid_root);
                iv_item_shop_hot = findViewById(R.id.iv_item_shop_hot);
            }

            @Override
            public void setData(final ShopInfo.Rows object) {
                super.setData(object);
                // A new listener is attached on each bind, so a click uses the goods id and set
                // flag of the row now shown, along with the location code last stored in
                // LocationUtil at the time of the click.
                ll_item_grid_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityGoto.getInstance().gotoGoodsDetailActivity(ShopAdapter.this.context, object.getGoodsId(), object.getIsSet(), LocationUtil.getLastLocalCode());
                    }
                });
                updateActs(tv_item_shop_act, object.getGoodsListActivityDto());
                // A zero discount price shows only the goods price and hides the second price
                // view. Otherwise the discounted price comes first and the original price follows,
                // struck through.
                if(object.getDiscountPrice() == 0){//undiscounted price
                    tv_item_shop_amount.setText("\uffe5" + MoneyFormatUtil.getDf(object.getGoodsPrice()));
                    tv_item_shop_price.setVisibility(View.GONE);
                }else {
                    tv_item_shop_amount.setVisibility(View.VISIBLE);
                    tv_item_shop_amount.setText("\uffe5" + MoneyFormatUtil.getDf(object.getDiscountPrice()));//discounted price
                    tv_item_shop_price.setText("\uffe5" + MoneyFormatUtil.getDf(object.getGoodsPrice()));
                    // The strike-through flag is added to the paint's other flags.
                    tv_item_shop_price.getPaint().setFlags(tv_item_shop_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_item_shop_price.setVisibility(View.VISIBLE);
                }

                // The hot flag is compared through its string form, so only a value whose text is
                // "0" hides the badge. INVISIBLE keeps the badge's space so the layout does not
                // shift.
                iv_item_shop_hot.setVisibility("0".equals(String.valueOf(object.getIsHot())) ? View.INVISIBLE : View.VISIBLE);
                tv_item_shop_title.setText(object.getGoodsName());
                tv_item_shop_spec.setText("(" + object.getGoodsSpec() + ")");
                // The image is loaded by the base adapter, with img_default given for both
                // drawable arguments.
                ShopAdapter.this.displayImage(object.getMainImageUrl(), iv_item_shop_img, 0, R.drawable.img_default, R.drawable.img_default);
            }
        };
    }

    /**
     * Rebuilds the tag row from the comma-separated codes in getAllTypes. With null codes the row
     * is left empty.
     */
    private void updateActs(LinearLayout activitiesLl, ShopInfo.GoodsListActivityDto goodsActivities) {
        // Cleared first because the layout belongs to a recycled holder and would otherwise keep
        // the previous item's tags.
        activitiesLl.removeAllViews();
        String allTypes = goodsActivities.getAllTypes();
        if (allTypes == null) return;
        String[] allTypesSp = allTypes.split(",");
        if(allTypesSp == null || allTypesSp.length == 0) return;
        String tag;
        int length = allTypesSp.length;
        // at most four tags; the last one becomes "..." when there are more
        boolean showMore = false;
        if(length > 4){
            showMore = true;
            length = 4;
        }
        for(int i = 0; i < length; i++){
            // Worked example: the codes "0,1,2,3,1" give five parts, so length drops to 4. The row
            // then shows the labels for "0", "1" and "2", followed by "..." in the fourth slot,
            // and the fourth code itself is never shown.
            if(showMore && (i + 1 == length)){
                tag = "...";
            }else {
                tag = getActTag(allTypesSp[i]);
            }
            TextView tv = createAct();
            tv.setText(tag);
            activitiesLl.addView(tv);
        }
    }

    /**
     * Maps the codes "0" through "3" to one-character labels. Any other code, including one with
     * spaces around it, yields an empty label but still gets a tag view.
     */
    private String getActTag(String s) {
        String tag;
        switch (s){
            case "0": tag =  "特";break;
            case "1": tag =  "减";break;
            case "2": tag =  "赠";break;
            case "3": tag =  "惠";break;
            default: tag = "";break;
        }
        return tag;
    }

    /**
     * Builds a fresh square tag on each call, actSize wide and high, with 10sp centred white text
     * on the goods_activities_theme colour and actMargin above it. Tags are not reused across
     * binds.
     */
    private TextView createAct(){
        TextView tv = new TextView(context);
        tv.setTextSize(10f);
        tv.setTextColor(white);
        tv.setBackgroundResource(R.color.goods_activities_theme);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(actSize, actSize);
        params.setMargins(0,actMargin,0,0);
        tv.setLayoutParams(params);
        return tv;
    }

}
