/*
 * Feeds an ExpandableListView with two levels of categories from two parallel lists. groups holds
 * the top categories, and children holds, at the same index, the list of sub-categories of each
 * one. Counts and items are read straight from these lists. Group and child rows are inflated once
 * and then reused through a holder kept in the row view's tag.
 */
package com.eldero.mengniu.ui.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ShopTypeInfo;

import java.util.List;

/**
 * Adapter of the goods category list: each top category is a group row and its sub-categories
 * (children.get(groupPosition)) are the child rows. Both rows show the category name.
 */
public class ShopTypeExpandableListView extends BaseExpandableListAdapter {

    private final Context context;
    private final List<ShopTypeInfo> groups;
    /**
     * children must have one entry per group, in the same order. getChildrenCount and getChildView
     * index it by group position, so a shorter list throws IndexOutOfBoundsException.
     */
    private final List<List<ShopTypeInfo.Children>> children;

    public ShopTypeExpandableListView(Context context, List<ShopTypeInfo> groups,
                                      List<List<ShopTypeInfo.Children>> children) {
        this.context = context;
        // The lists are kept by reference, not copied here, so changes to them show once the
        // adapter is told its data changed.
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever the lists change; hasStableIds returns
        // false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position within its group, so children of different groups share
        // ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A recycled row already carries its GroupHolder in the tag, so only a new row is inflated
        // and searched for its text view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_type_group, parent, false);
            holder = new GroupHolder();
            holder.tv_item_type_group_name = (TextView) convertView.findViewById(R.id.tv_item_type_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.tv_item_type_group_name.setText(groups.get(groupPosition).getClassifyName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_type_child, parent, false);
            holder = new ItemHolder();
            holder.tv_item_type_children_name = (TextView) convertView.findViewById(R.id.tv_item_type_children_name);
            convertView.setTag(holder);
        } else {
            // The tag set when this child row was inflated holds its text view, which saves a
            // findViewById on every bind.
            holder = (ItemHolder) convertView.getTag();
        }
        holder.tv_item_type_children_name.setText(children.get(groupPosition).get(childPosition).getClassifyName());
        return convertView;
    }

    /**
     * Child rows open the goods list of their category, so they must be clickable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
