/*
 * Shortens BaseCallback for the common case where the body is exactly BaseResult<T>.
 */
package com.brarinor.fwj.utils.retrofit;

public abstract class NormalCallback<T> extends BaseCallback<T, BaseResult<T>> {
}
