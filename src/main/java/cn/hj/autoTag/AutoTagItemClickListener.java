/*
 * Receives the item behind a tapped tag from AutoTagManager.
 */
package cn.hj.autoTag;

public interface AutoTagItemClickListener<T> {
    void onItemClick(T item);
}
