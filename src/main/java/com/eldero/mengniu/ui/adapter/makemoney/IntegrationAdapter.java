/*
 * Fills each list row from an Integration record, setting its where, time, amount and state texts,
 * and colours the amount by its sign.
 */
package com.eldero.mengniu.ui.adapter.makemoney;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.Integration;

public class IntegrationAdapter extends BaseQuickAdapter<Integration, BaseViewHolder> {


    public IntegrationAdapter() {
        super(R.layout.list_item_integration, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integration integration) {
        baseViewHolder.setText(R.id.item_integration_where, integration.getWhere())
                .setText(R.id.item_integration_time, integration.getTime())
                .setText(R.id.item_integration_number, integration.getIntegrationNum())
                .setText(R.id.item_integration_state, integration.getState());
        try {
            // The amount text is parsed as a double: "10" gives 10 > 0 and the first colour, while
            // "0" or "-5" gives the second. Text that is null or not a number throws, and the
            // catch below leaves the colour as it was.
            if (Double.valueOf(integration.getIntegrationNum())>0){
                baseViewHolder.setTextColor(R.id.item_integration_number, Color.parseColor("#cc6062"));
            }else {
                baseViewHolder.setTextColor(R.id.item_integration_number, Color.parseColor("#5fa547"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
