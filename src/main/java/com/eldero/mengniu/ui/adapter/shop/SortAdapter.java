/*
 * Lists CityModel entries by area name and shows a letter header above the first row of each
 * letter. getView finds a row's letter through letterOf, which maps a null sort letter to "#". It
 * shows the header only when getPositionForSection returns that very row for the letter's first
 * character. Rows are shown in the order given, so headers group correctly only when equal letters
 * sit next to each other.
 */
package com.eldero.mengniu.ui.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.mengniu.R;
import com.eldero.mengniu.model.CityModel;

import java.util.List;

/**
 * List of area names sorted by PinyinComparator. The first row of each letter shows the letter
 * above the name; rows without a sort letter are grouped under "#".
 */
public class SortAdapter extends BaseAdapter {

    private final Context context;
    private final List<CityModel> list;

    public SortAdapter(Context context, List<CityModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
            holder = new ViewHolder();
            holder.letterTv = (TextView) convertView.findViewById(R.id.sort_item_letter_textview);
            holder.nameTv = (TextView) convertView.findViewById(R.id.sort_item_name_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String letter = letterOf(position);
        // Example: for letters A, A, B, row 1 gets position 0 back for 'A', so only row 0 shows
        // "A"; row 2 gets 2 back for 'B' and shows "B".
        if (position == getPositionForSection(letter.charAt(0))) {
            holder.letterTv.setText(letter);
            holder.letterTv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a recycled row that once had a header does not keep
            // its space.
            holder.letterTv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(list.get(position).getAreaName());
        return convertView;
    }

    /**
     * Position of the first row filed under the letter, or -1 if there is none.
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each call costs up to the list's size, and getView makes
        // one call per bound row.
        for (int i = 0; i < list.size(); i++) {
            if (letterOf(i).charAt(0) == section) {
                return i;
            }
        }
        // Returned when no row's letter starts with the section character.
        return -1;
    }

    private String letterOf(int position) {
        String letters = list.get(position).getSortLetters();
        // A null sort letter files the row under "#", both for its header and for the section
        // search.
        return letters == null ? "#" : letters;
    }

    private static class ViewHolder {
        TextView letterTv;
        TextView nameTv;
    }
}
