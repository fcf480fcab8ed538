package com.tencent.gamermm.ui.widget.recyclerview.itemhelper;

/**
 * The drag-sort listener under the name gamermm's adapters use: ui.recycler.drag.DragListener.
 */
public interface DragListener extends ui.recycler.drag.DragListener {
}
