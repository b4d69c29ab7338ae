package com.eldero.mengniu.ui.adapter.shop;

import android.widget.TextView;

/**
 * Holder for one group row; only the group-name text view is kept.
 */
class GroupHolder {
    public TextView tv_item_type_group_name;
}
