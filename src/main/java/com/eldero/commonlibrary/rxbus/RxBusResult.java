/*
 * Callback through which an RxBus registrant receives a delivered object.
 */
package com.eldero.commonlibrary.rxbus;

/**
 * 如果想用RxBus组件，所有方法接口注册方法的类必须实现此接口
 */
public interface RxBusResult {

    void onRxBusResult(Object result);

}
