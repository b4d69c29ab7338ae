/*
 * Shows Evaluate records in a RecyclerView, one evaluate_item row per record with the user's name,
 * the comment time and the text. The holder built in onCreateItemViewHolder finds its three text
 * views in onInitializeView and copies the record's fields into them in setData. setData therefore
 * relies on onInitializeView having run first.
 */
package com.eldero.mengniu.ui.adapter.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.mengniu.R;
import com.eldero.mengniu.model.goods.Evaluate;
import com.eldero.mengniu.view.pull2refresh.SimpleBaseAdapter;
import com.eldero.widget.adapter.BaseViewHolder;

public class EvaluateAdapter extends SimpleBaseAdapter<Evaluate> {

    public EvaluateAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // A new anonymous holder is made for each created view, and its view fields are kept as
        // RecyclerView rebinds that holder to other records.
        return new BaseViewHolder<Evaluate>(parent, R.layout.evaluate_item) {
            private TextView nameTv;
            private TextView dateTv;
            private TextView contentTv;

            @Override
            public void setData(Evaluate object) {
                super.setData(object);
                nameTv.setText(object.getUserName());
                dateTv.setText(object.getCommentTime());
                contentTv.setText(object.getContent());
            }

            @Override
            public void onInitializeView() {
                super.onInitializeView();
                nameTv = findViewById(R.id.e_item_name_textview);
                dateTv = findViewById(R.id.e_item_date_textview);
                contentTv = findViewById(R.id.e_item_content_textview);
            }
        };
    }

}
