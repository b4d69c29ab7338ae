package com.eldero.mengniu.ui.adapter.shop;

import android.widget.TextView;

/**
 * Holder for one group row; only the children-name text view is kept.
 */
class GroupHolder {
    public TextView tv_item_type_children_name;
}
