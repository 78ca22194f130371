/*
 * Maps an item to its tag text; null text shows as empty.
 */
package cn.hj.autoTag;

public interface AutoTagTextAdapterInterface<T> {

    String getShowText(T bean);
}
