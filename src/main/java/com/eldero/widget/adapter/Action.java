package com.eldero.widget.adapter;

/**
 * Callback with no arguments and no result, run when an action fires.
 */
public interface Action {
  void onAction();
}
