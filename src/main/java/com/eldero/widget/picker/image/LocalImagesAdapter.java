/*
 * Binds grid cells for a local-image picker. A non-null row shows its thumbnail file with a
 * visible checkbox tagged with the row. A null row shows a camera drawable with the checkbox
 * hidden. Both the checkbox and the image are reported as child clicks.
 */
package com.eldero.widget.picker.image;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.widget.R;

public class LocalImagesAdapter extends BaseQuickAdapter<ImageModel, BaseViewHolder> {

    private int imageSize;

    public LocalImagesAdapter(Context context) {
        super(R.layout.table_images_item, null);
        // The side of a cell is a third of the screen width, minus a third of 16 dp. For example,
        // a 1080 px screen where 16 dp is 48 px gives 360 − 16 = 344 px.
        imageSize = SysUtil.getScreenWidth(context) / 3;
        imageSize -= PxConvertUtil.dip2px(context, 16) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageModel item) {
        helper.addOnClickListener(R.id.t_i_item_checked_checkBox).addOnClickListener(R.id.t_i_item_image_imageView);
        ImageView iv = helper.getView(R.id.t_i_item_image_imageView);
        // Assumes the image view sits in a RelativeLayout. Its params are changed in place, so
        // every cell becomes a square of imageSize.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        imageParams.width = imageSize;
        imageParams.height = imageSize;
        if (item != null) {
            helper.setVisible(R.id.t_i_item_checked_checkBox, true)
                    .setChecked(R.id.t_i_item_checked_checkBox, item.isChecked())
                    .setTag(R.id.t_i_item_checked_checkBox, item);
            LoadImageFactory.getInstance().displayImage("file://" + item.getThumbnail(), iv, false, 0, R.drawable.load_failed);
        } else {
            helper.setVisible(R.id.t_i_item_checked_checkBox, false);
            LoadImageFactory.getInstance().displayImage("drawable://" + R.drawable.cama, iv, false, 0, 0);
        }


    }

}
