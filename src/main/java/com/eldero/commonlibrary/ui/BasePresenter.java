/*
 * Minimal presenter contract with a single entry point, start().
 */
package com.eldero.commonlibrary.ui;

public interface BasePresenter {

    /**
     * Presenter集合类开始调用
     */
    void start();

}
