package ua.com.britetro.mariupol.base;

import java.util.List;

/**
 * BaseInterface for adapter, support a selectable type
 */
public interface ISelectable<T>{

    //region Public methods
    int selectionCount();
    boolean isSelected(T key);
    /**
     * Selected keys; setSelected and setUnselected add or drop a single key.
     */
    List<T> getSelected();
    void setSelected(T key);
    void setUnselected(T key);
    void clear();
    //endregion
}
