/*
 * View contract that receives its presenter of type T.
 */
package com.eldero.commonlibrary.ui;

public interface BaseView<T> {

    /**
     * 给View设置Presenter
     */
    void setPresenter(T presenter);

}
