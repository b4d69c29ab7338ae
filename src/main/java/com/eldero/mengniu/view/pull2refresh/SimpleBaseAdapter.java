package com.eldero.mengniu.view.pull2refresh;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.widget.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter base for the lists of a RefreshRecyclerView. Subclasses only create the row
 * holder (a BaseViewHolder, which gets setData on bind); this class keeps the data, the header
 * views added above the rows and the load-more footer below them, and reports row clicks.
 */
public abstract class SimpleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both fixed types sit at the bottom of the int range, well away from the 0 that
     * getItemViewType gives data rows. Header types count up from one above this value.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /**
     * Header i gets view type TYPE_HEADER + i, so each header view has its own holder.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    protected Context context;
    private final List<T> data = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private View footer;
    private IOnItemClickListener<T> onItemClickListener;
    private RecyclerView recyclerView;

    public SimpleBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates the holder of a data row.
     */
    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FixedHolder(footer);
        }
        // Header i has type TYPE_HEADER + i. With 3 headers the types run from MIN_VALUE + 1 to
        // MIN_VALUE + 3. The footer's MIN_VALUE is caught above, so it never lands in this range.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new FixedHolder(headers.get(viewType - TYPE_HEADER));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer positions hold no data. Binding them only sets the full span of a
        // staggered grid.
        if (isFixedPosition(position)) {
            spanFullWidth(holder.itemView);
            return;
        }
        // Rows sit after the headers. With 2 headers, position 5 shows data index 3.
        final int index = position - headers.size();
        final T item = data.get(index);
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).setData(item, index);
        }
        // Set after setData, because BaseViewHolder puts its own click listener on the row there.
        if (onItemClickListener != null) {
            // A new listener is made on each bind and captures this bind's item and index, so a
            // recycled row reports the item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(item, index);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        // Positions past the headers and rows exist only when a footer is set, since getItemCount
        // counts it only then.
        if (position >= headers.size() + data.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + (footer != null ? 1 : 0);
    }

    /**
     * Header and footer rows span the whole width of a grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a layout manager already set when the adapter is attached gets wrapped here, so it
        // must be set before the adapter.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The previous lookup still sizes data rows. It receives adapter positions, headers
            // included.
            final GridLayoutManager.SpanSizeLookup rowLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedPosition(position) ? grid.getSpanCount() : rowLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so spanFullWidth does nothing while the adapter is not attached.
        this.recyclerView = null;
    }

    /**
     * A staggered grid reads the full-span flag from the row's layout params, so a header or
     * footer gets params of that type before it is laid out.
     */
    private void spanFullWidth(View view) {
        // Linear and plain grid layouts need no change here; grids get their span from the lookup
        // set on attach.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams params;
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            params = (StaggeredGridLayoutManager.LayoutParams) lp;
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            params = new StaggeredGridLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            params = new StaggeredGridLayoutManager.LayoutParams(lp);
        }
        params.setFullSpan(true);
        view.setLayoutParams(params);
    }

    /**
     * True for the positions of header views and of the footer.
     */
    boolean isFixedPosition(int position) {
        return position < headers.size() || position >= headers.size() + data.size();
    }

    void addHeaderView(View view) {
        headers.add(view);
        // Every row position shifts by one, so the whole list is rebound.
        notifyDataSetChanged();
    }

    void setFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    void setOnItemClickListener(IOnItemClickListener<T> listener) {
        onItemClickListener = listener;
        // Rows already bound get the new listener only when they are bound again.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // The live list is returned. Changes made through it show only after a notify call.
        return data;
    }

    /**
     * Appends a page of rows; a null page adds nothing.
     */
    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
        // The notify runs even for a null page, so observers always hear of the call.
        notifyDataSetChanged();
    }

    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Loads a network image into a row's image view; radius above 0 rounds the corners.
     */
    protected void displayImage(String url, ImageView imageView, int radius, @DrawableRes int loadingImg,
                                @DrawableRes int failedImg) {
        // Radius and both drawables are passed through unchanged.
        LoadImageFactory.getInstance().displayImage(url, imageView, radius, loadingImg, failedImg);
    }

    /**
     * Holder of a header or footer view; a view without layout params is given the full width.
     */
    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
            // Params the view already carries are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
