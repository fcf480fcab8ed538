/*
 * Adds a check-by-position call to the select-by-position contract of ISelectable.
 */
package com.tencent.mirora.ui.widget;

public interface ICheckable extends ISelectable {

    void setCheck(int position);
}
