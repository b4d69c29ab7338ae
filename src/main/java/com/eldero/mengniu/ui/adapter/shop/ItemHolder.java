/*
 * Plain holder that keeps only the name text view of one child row.
 */
package com.eldero.mengniu.ui.adapter.shop;

import android.widget.TextView;

class ItemHolder {
    public TextView tv_item_type_children_name;
}
