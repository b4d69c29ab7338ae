/*
 * Binds goods that take part in promotions to rows built from goods_activities_item, showing the
 * image, the name, the standard in brackets, a price and a column of small promotion tags. setData
 * fills the text views and hands the item's promotion data to updateActs, which rebuilds the tag
 * column through getActTag and createAct. The tag colour and pixel sizes are resolved once in the
 * adapter's constructor and shared by every row.
 */
package com.eldero.mengniu.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.goods.GoodsActivities;
import com.eldero.mengniu.model.goods.GoodsActivitiesItem;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.mengniu.view.pull2refresh.SimpleBaseAdapter;
import com.eldero.widget.adapter.BaseViewHolder;

public class GoodsActivitiesAdapter extends SimpleBaseAdapter<GoodsActivitiesItem> {
    /**
     * Resolved colour and pixel sizes shared by every tag: a 17dp square side and a 5dp gap below
     * each tag.
     */
    private int white;
    private int actSize;
    private int dp5;

    public GoodsActivitiesAdapter(Context context) {
        super(context);
        white = context.getResources().getColor(R.color.white);
        actSize = PxConvertUtil.dip2px(context,17);
        dp5 = PxConvertUtil.dip2px(context,5);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<GoodsActivitiesItem>(parent, R.layout.goods_activities_item) {
            private TextView titleTv;
            private TextView guigeTv;
            private TextView priceTv;
            private ImageView imageIv;
            private LinearLayout activitiesLl;


            @Override
            public void onInitializeView() {
                super.onInitializeView();
                activitiesLl = findViewById(R.id.g_a_item_acitvities_linearlayout);
                titleTv = findViewById(R.id.g_a_item_title_textview);
                guigeTv = findViewById(R.id.g_a_item_guige_textview);
                priceTv = findViewById(R.id.g_a_item_price_textview);
                imageIv = findViewById(R.id.g_a_item_img_imageview);
            }

            @Override
            public void setData(GoodsActivitiesItem object) {
                super.setData(object);
                displayImage(object.getImage(), imageIv, 0, R.drawable.img_default, R.drawable.img_default);
                titleTv.setText(object.getGoodsName());
                guigeTv.setText("(" + object.getStandard() + ")");
                // The discount price comes from the promotion object, not from the item itself;
                // zero there falls back to the item's regular price.
                priceTv.setText(MoneyFormatUtil.getDf(object.getGoodsActivitys().getDiscountPrice() == 0 ? object.getPrice() : object.getGoodsActivitys().getDiscountPrice()));
                updateActs(activitiesLl, object.getGoodsActivitys());
            }
        };
    }

    private void updateActs(LinearLayout activitiesLl, GoodsActivities goodsActivities) {
        // Holders are reused for other rows, so old tags are cleared first; otherwise tags from
        // earlier items would pile up.
        activitiesLl.removeAllViews();
        String allTypes = goodsActivities.getAllTypes();
        if (!TextUtils.isEmpty(allTypes)) {
            String[] allTypesSp = allTypes.split(",");
            // split drops trailing empty strings, so a value made only of commas yields no entries
            // and the column stays empty.
            if (allTypesSp != null && allTypesSp.length != 0) {
                int size = allTypesSp.length;
                boolean hasMore = false;
                // At most four tags are drawn; with more types the fourth slot becomes an
                // ellipsis, so "0,1,2,3,2" shows 特, 减, 赠, ...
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
     * Maps a promotion type code to its one-character tag; any other code, including one with
     * spaces around it, gives an empty string, which still produces a blank coloured square.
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
                s = "券";
                break;
        }
        return s;
    }

    /**
     * Builds one tag: an actSize-by-actSize pixel square with 11sp white centred text on the theme
     * colour, spaced from the next tag by a bottom margin.
     */
    private TextView createAct() {
        TextView tv = new TextView(context);
        tv.setTextSize(11);
        tv.setTextColor(white);
        tv.setBackgroundResource(R.color.goods_activities_theme);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(actSize, actSize);
        params.setMargins(0, 0, 0, dp5);
        tv.setLayoutParams(params);
        return tv;
    }
}
