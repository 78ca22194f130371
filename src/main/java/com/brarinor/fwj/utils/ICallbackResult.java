/*
 * Callback contract delivering one untyped result object to its implementer.
 */
package com.brarinor.fwj.utils;

public interface ICallbackResult {
    void OnBackResult(Object result);
}
