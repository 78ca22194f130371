/*
 * View contract that receives its controller of type T through setController.
 */
package com.brarinor.fwj.base;

public interface BaseView<T> {
    void setController(T controller);
}
