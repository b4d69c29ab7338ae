/*
 * Positions run header (0 or 1), then data rows, then footer (0 or 1); getHeaderCount is the
 * offset between an adapter position and a data index. getItemViewType gives the extras the
 * reserved types -1 and -2 and rows 0, onCreateViewHolder wraps the extra views in FixedHolder,
 * and onBindViewHolder fills only ViewHolder instances. addAll and remove send exact range notices
 * computed with the header offset, while header, footer and clear changes report a full change.
 */
package com.eldero.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter that leaves each row to the holder from onCreateBaseViewHolder, with an optional
 * header view at position 0 and footer view after the last item.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so they never clash with the 0 given to every data row.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    protected Context context;
    private final List<T> data = new ArrayList<>();
    private View header;
    private View footer;

    public RecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates the holder for an item row; viewType is the value of getItemViewType.
     */
    public abstract ViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedHolder(header);
        } else if (viewType == TYPE_FOOTER) {
            return new FixedHolder(footer);
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are skipped: they are FixedHolder, not ViewHolder, and show
        // their view as given.
        if (holder instanceof ViewHolder) {
            ViewHolder<T> viewHolder = (ViewHolder<T>) holder;
            // The data index is the position minus the header offset, e.g. with a header position
            // 3 binds data.get(2); the holder passes itself as the first argument.
            viewHolder.setData(viewHolder, data.get(position - getHeaderCount()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer, so with a header and nothing else position 0 is the header.
        if (header != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer is the last position, e.g. header, 5 rows and footer make 7 positions and
        // position 6 is the footer.
        if (footer != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + data.size() + (footer != null ? 1 : 0);
    }

    private int getHeaderCount() {
        return header != null ? 1 : 0;
    }

    public void addAll(Collection<? extends T> items) {
        // Null or empty input returns without notifying, so no zero-length insert is reported.
        if (items == null || items.isEmpty()) {
            return;
        }
        // New rows go after the existing ones but before the footer, e.g. a header and 4 rows give
        // start 5.
        int start = getHeaderCount() + data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(T item) {
        // indexOf matches by equals and takes the first match; an item not in the list changes
        // nothing.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            // The notice uses the adapter position, shifted past the header.
            notifyItemRemoved(getHeaderCount() + index);
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * A full change, because adding or dropping the header shifts every position.
     */
    public void setHeader(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    public void removeFooter() {
        // Notifies only when a footer was actually shown.
        if (footer != null) {
            footer = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for the header or footer; a view inflated without a parent is given full width.
     */
    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
            // Only a view with no params gets full width; params it already has are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
