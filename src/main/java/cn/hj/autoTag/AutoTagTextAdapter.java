/*
 * Defaults every item to selected with no per-item style; subclasses supply text.
 */
package cn.hj.autoTag;

public abstract class AutoTagTextAdapter<T> implements AutoTagTextAdapterInterface<T> {

    public boolean isSelect(T bean) {
        return true;
    }

    public AutoTagStyle getItemStyle(T bean) {
        return null;
    }
}
