/*
 * Contract for widgets that mark one item as selected by its position.
 */
package com.tencent.mirora.ui.widget;

public interface ISelectable {

    void setSelect(int position);
}
