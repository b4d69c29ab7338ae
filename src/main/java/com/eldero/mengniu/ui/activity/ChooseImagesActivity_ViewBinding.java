/*
 * Binds the optional view with id view to the activity's liv field, leaving it null when the
 * layout lacks that id. unbind clears the field and throws IllegalStateException if called a
 * second time.
 */
package com.eldero.mengniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;
import com.eldero.widget.picker.image.LocalImagesView;

public class ChooseImagesActivity_ViewBinding<T extends ChooseImagesActivity> implements Unbinder
{
  protected T target;

  @UiThread
  public ChooseImagesActivity_ViewBinding(T target, View source)
  {
    this.target = target;

    target.liv = Utils.findOptionalViewAsType(source, R.id.view, "field 'liv'", LocalImagesView.class);
  }

  @CallSuper
  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.liv = null;

    this.target = null;
  }
}
