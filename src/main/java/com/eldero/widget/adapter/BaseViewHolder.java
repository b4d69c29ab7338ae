package com.eldero.widget.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base holder that binds an item and sends clicks on the whole row to onItemViewClick.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private final String TAG = "RecyclerView_BaseViewHolder";

    /**
     * Constructor for basic ViewHolder
     *
     * @param itemView
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Constructor for basic ViewHolder
     *
     * @param parent
     */
    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // Called from the constructor, so subclass overrides run before the subclass's own field
        // initializers.
        onInitializeView();
    }

    /**
     * Method that is called when the ViewHolder is created.
     */
    public void onInitializeView() {

    }

    /**
     * Optimizing way to find a view by its id
     *
     * @param id view id
     * @param <V> view will be targeted
     * @return view
     */
    @SuppressWarnings("UnusedDeclaration")
    public <V extends View> V findViewById(@IdRes int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller.
        return (V) itemView.findViewById(id);
    }

    /**
     * Defines the data for this ViewHolder
     *
     * @param object
     */
    public void setData(final T object) {
        // The listener is replaced on every bind so a recycled view reports the item bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(object);
            }
        });
    }

    /**
     * The position is ignored by default; override this overload when the position matters.
     */
    public void setData(final T object, int pos) {
        setData(object);
    }

    /**
     * Method that gets called when an item is clicked
     *
     * @param object
     */
    public void onItemViewClick(T object) {
        // Nothing to do here
    }
}
