/*
 * ViewHolder subclass that passes the parent and layout id to its superclass and keeps the given
 * Context in a private field.
 */
package com.eldero.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * ViewHolder 基类，保存所在的 Context
 */
public abstract class BaseAdapterHolder<T> extends ViewHolder<T> {

  private Context context;

  public BaseAdapterHolder(ViewGroup parent, Context context, int mLayoutId) {
    super(parent, mLayoutId);
    this.context = context;
  }
}
