package com.eldero.widget.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder used by RecyclerViewAdapter: inflates its row and offers setters that address child
 * views by id; found views are cached so a recycled row is searched only once per id.
 */
public class ViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. Each holder has its own cache.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(ViewGroup parent, int layoutId) {
        // The parent is passed only so the row gets its layout params. Attaching is left to the
        // RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * Called by the adapter on every bind with this holder itself; subclasses fill the row here.
     */
    public void setData(ViewHolder viewHolder, T object) {
    }

    public View getView(@IdRes int id) {
        View view = views.get(id);
        // An id not found in the row stores null, so it is searched again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public void setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public String getText(@IdRes int id) {
        return ((TextView) getView(id)).getText().toString();
    }

    /**
     * The view must be a TextView. The markup goes through Html.fromHtml before it is shown.
     */
    public void setHtmlfromHtml(@IdRes int id, String html) {
        ((TextView) getView(id)).setText(Html.fromHtml(html));
    }

    /**
     * GONE when hidden, so the row closes up around the view.
     */
    public void setVisible(@IdRes int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE when hidden, so the view keeps its place in the row.
     */
    public void setVisibility(@IdRes int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setChecked(@IdRes int id, boolean checked) {
        ((Checkable) getView(id)).setChecked(checked);
    }

    public void setImageResource(@IdRes int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setBackgroundColor(@IdRes int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setPadding(@IdRes int id, int left, int top, int right, int bottom) {
        getView(id).setPadding(left, top, right, bottom);
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnLongClickListener(@IdRes int id, View.OnLongClickListener listener) {
        getView(id).setOnLongClickListener(listener);
    }
}
